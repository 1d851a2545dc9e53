// Stand-in for the Torbebex ad servers (not reached here): a small HTTP server on the loopback address
// that the SDK reaches as its HTTP proxy (set http.proxyHost/http.proxyPort to it; the SDK's URLs stay).
// Each ad request (banner, interstitial, icon) is answered with an HTML creative made from the request's
// parameters; the creative's close link calls the page bridge tpmn_android.setClose.
package com.torbebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class TorbebexAdServer implements HttpHandler {
    private final HttpServer server;
    /** Parameters of the last request and the number of requests answered. */
    public volatile Map<String, String> lastParams = new LinkedHashMap<String, String>();
    public volatile int requestCount;
    /** Status to answer with instead of a creative (0: answer normally). */
    public volatile int failStatus;

    public TorbebexAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Makes this JVM's plain-HTTP requests go through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        lastParams = params;
        requestCount++;
        String path = exchange.getRequestURI().getPath();
        int status = failStatus != 0 ? failStatus : (path.startsWith("/adReq") ? 200 : 404);
        byte[] body = (status == 200 ? creative(path, params) : "error " + status).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/html; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String creative(String path, Map<String, String> p) {
        String kind = path.contains("Interstitial") ? "interstitial" : path.contains("Icon") ? "icon" : "banner";
        String size = p.containsKey("size") ? p.get("size") : kind.equals("icon") ? "100x100" : p.get("width") + "x80";
        String close = kind.equals("banner") && !"Y".equals(p.get("close_yn")) ? ""
                : "<a id=\"close\" href=\"javascript:tpmn_android.setClose('')\">X</a>";
        return "<html><body style=\"margin:0\"><div id=\"" + kind + "\" data-size=\"" + size + "\">"
                + "<a href=\"http://ad.adserver.example/click?ii=" + p.get("ii") + "\">Test " + kind + " ad #" + requestCount
                + " for " + p.get("package_name") + " " + p.get("version_name") + " (ii=" + p.get("ii") + ", pi=" + p.get("pi")
                + ", " + p.get("locale") + ", " + p.get("connect_type") + ", " + p.get("device_model") + ")</a>"
                + close + "</div></body></html>";
    }
}

// Stand-in for the Torbebex ad servers (not reached here): a small HTTPS server on the loopback address
// with a certificate made for the SDK's ad hosts, which the SDK reaches at its own https URLs through the
// loopback CONNECT proxy set as the JVM's HTTPS proxy (standin/LoopbackHttps; under Robolectric it needs
// @ConscryptMode(OFF)). Each ad request (banner, interstitial, icon) is answered with an HTML creative
// made from the request's parameters; the creative's close link calls the page bridge tpmn_android.setClose.
package com.torbebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.LoopbackHttps;

public class TorbebexAdServer implements HttpHandler {
    private final HttpsServer server;
    /** Parameters of the last request and the number of requests answered. */
    public volatile Map<String, String> lastParams = new LinkedHashMap<String, String>();
    public volatile int requestCount;
    /** Status to answer with instead of a creative (0: answer normally). */
    public volatile int failStatus;

    public TorbebexAdServer() throws Exception {
        server = LoopbackHttps.start("ad.adserver.example", "ads.example", "ad.tpmn.co.kr");
        server.createContext("/", this);
    }

    public void stop() {
        LoopbackHttps.stop(server);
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

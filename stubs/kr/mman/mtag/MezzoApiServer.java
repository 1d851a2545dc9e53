// Stand-in for the Mezzo ad API at https://mtag.mman.kr/get_ad.mezzo/ (not reachable here), for tests
// and the example. It answers on loopback over HTTPS with a certificate made for mtag.mman.kr, reached
// through the loopback CONNECT proxy set as the JVM's HTTPS proxy (standin/LoopbackHttps), so the
// adapters' URL stays as written. An ad request naming a publisher, media and section is answered
// with a plain placeholder HTML ad made from them (error_code "0"); one missing any of them with
// error_code "-1" and no ad. Under Robolectric it needs @ConscryptMode(OFF): the JDK's TLS fails with
// Conscrypt as first provider.
package kr.mman.mtag;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.LoopbackHttps;

public class MezzoApiServer {
    public static final String HOST = "mtag.mman.kr";
    public static final String PATH = "/get_ad.mezzo/";
    /** Tests may swap the handler of PATH. */
    public final HttpsServer server;

    public static MezzoApiServer start() throws Exception {
        return new MezzoApiServer();
    }

    private MezzoApiServer() throws Exception {
        server = LoopbackHttps.start(HOST);
        server.createContext(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, adAnswer(query(exchange.getRequestURI().getRawQuery())).toString());
            }
        });
    }

    public void stop() throws Exception {
        LoopbackHttps.stop(server);
    }

    static JSONObject adAnswer(Map<String, String> q) throws IOException {
        try {
            String p = q.get("a_publisher"), m = q.get("a_media"), s = q.get("a_section");
            JSONObject info = new JSONObject().put("ad", new JSONArray());
            if (p == null || p.isEmpty() || m == null || m.isEmpty() || s == null || s.isEmpty())
                return new JSONObject().put("adsinfo", info.put("error_code", "-1").put("ad_type", ""));
            String html = "<html><body style=\"margin:0;background:#6A1B9A;color:#fff;text-align:center\">"
                    + "<b>Mezzo AD</b><br>" + p + " / " + m + " / " + s + "</body></html>";
            info.put("error_code", "0").put("ad_type", "1").getJSONArray("ad").put(new JSONObject().put("html", html));
            return new JSONObject().put("adsinfo", info);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    public static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}

// Stand-in for the Mezzo ad API at https://mtag.mman.kr/get_ad.mezzo/ (not reachable here), for tests
// and the example. It answers on loopback over HTTPS with a certificate made for mtag.mman.kr;
// start() points the JVM's HTTPS proxy at a loopback CONNECT proxy that tunnels only to it and makes
// HttpsURLConnection trust only that certificate, so the adapters' URL stays as written. An ad
// request naming a publisher, media and section is answered with a plain placeholder HTML ad made
// from them (error_code "0"); one missing any of them with error_code "-1" and no ad. Under
// Robolectric it needs @ConscryptMode(OFF): the JDK's TLS fails with Conscrypt as first provider.
package kr.mman.mtag;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MezzoApiServer {
    public static final String HOST = "mtag.mman.kr";
    public static final String PATH = "/get_ad.mezzo/";
    /** Tests may swap the handler of PATH. */
    public final HttpsServer server;
    private final ServerSocket proxy;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public static MezzoApiServer start() throws Exception {
        char[] pass = "standin".toCharArray();
        File store = File.createTempFile("mezzo", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return new MezzoApiServer(tls);
    }

    private MezzoApiServer(SSLContext tls) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, adAnswer(query(exchange.getRequestURI().getRawQuery())).toString());
            }
        });
        server.start();
        proxy = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) tunnel(proxy.accept());
                } catch (Exception closed) {
                }
            }
        }, "mezzo-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    public void stop() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        proxy.close();
        server.stop(0);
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

    /** Answers one CONNECT: only HOST:443 is tunnelled, to the HTTPS server. */
    private void tunnel(final Socket client) throws Exception {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) break;
            head.append((char) b);
        }
        OutputStream out = client.getOutputStream();
        if (!head.toString().startsWith("CONNECT " + HOST + ":443 ")) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.close();
            return;
        }
        final Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        pipe(client, upstream);
        pipe(upstream, client);
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (Exception e) {
                }
                try {
                    from.close();
                    to.close();
                } catch (Exception e) {
                }
            }
        }, "mezzo-pipe");
        t.setDaemon(true);
        t.start();
    }
}

// The HTTPS side the stand-in servers share (kr/mman/mtag/MezzoApiServer, com/torbebex/server/TorbebexAdServer):
// start(hosts) gives an HTTPS server on loopback with a certificate made for those hosts with the JDK's
// keytool; a loopback CONNECT proxy, set as the JVM's HTTPS proxy, tunnels each host's port 443 to it,
// and HttpsURLConnection trusts only the certificates of the servers running, so the callers' https URLs
// stay as written. Under Robolectric it needs @ConscryptMode(OFF): the JDK's TLS fails with Conscrypt
// as first provider.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class LoopbackHttps {
    private static final char[] PASS = "standin".toCharArray();
    /** Key stores made so far, by their hosts (keytool takes a while); servers running, by host. */
    private static final Map<String, KeyStore> stores = new HashMap<>();
    private static final Map<String, HttpsServer> routes = new HashMap<>();
    private static final Map<HttpsServer, Certificate> trusted = new HashMap<>();
    private static ServerSocket proxy;
    private static SSLSocketFactory previousFactory;

    public static synchronized HttpsServer start(String... hosts) throws Exception {
        KeyStore keys = stores.get(String.join(",", hosts));
        if (keys == null) {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", hosts[0], "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + hosts[0],
                    "-ext", "SAN=dns:" + String.join(",dns:", hosts), "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
            keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASS);
            }
            store.delete();
            stores.put(String.join(",", hosts), keys);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, PASS);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.start();
        for (String host : hosts) routes.put(host, server);
        trusted.put(server, keys.getCertificate(hosts[0]));
        if (proxy == null) {
            final ServerSocket listening = proxy = new ServerSocket(0, 50, loopback);
            Thread acceptor = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) tunnel(listening.accept());
                    } catch (Exception closed) {
                    }
                }
            }, "standin-https-proxy");
            acceptor.setDaemon(true);
            acceptor.start();
            previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            System.setProperty("https.proxyHost", loopback.getHostAddress());
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        trust();
        return server;
    }

    public static synchronized void stop(HttpsServer server) {
        routes.values().removeIf(server::equals);
        trusted.remove(server);
        server.stop(0);
        if (!trusted.isEmpty()) {
            trust();
        } else if (proxy != null) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
            try {
                proxy.close();
            } catch (Exception e) {
            }
            proxy = null;
        }
    }

    private static void trust() {
        try {
            KeyStore certificates = KeyStore.getInstance("PKCS12");
            certificates.load(null, null);
            for (Map.Entry<HttpsServer, Certificate> server : trusted.entrySet())
                certificates.setCertificateEntry("server" + server.getKey().getAddress().getPort(), server.getValue());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
            tmf.init(certificates);
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized HttpsServer route(String host) {
        return routes.get(host);
    }

    /** Answers one CONNECT: host:443 of a server running is tunnelled to it, anything else refused. */
    private static void tunnel(final Socket client) throws Exception {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) break;
            head.append((char) b);
        }
        String[] request = head.toString().split(" ");
        HttpsServer server = request.length > 2 && request[0].equals("CONNECT") && request[1].endsWith(":443")
                ? route(request[1].substring(0, request[1].length() - 4)) : null;
        OutputStream out = client.getOutputStream();
        if (server == null) {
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
        }, "standin-https-pipe");
        t.setDaemon(true);
        t.start();
    }
}

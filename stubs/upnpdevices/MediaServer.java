// Stand-in for a UPnP MediaServer on the network (no real device here): its ContentDirectory
// answers Browse (BrowseDirectChildren) over a folder with DIDL-Lite: sub-folders as containers,
// media files as video/audio/image items whose res URL is served by a small loopback HTTP server.
// Object ids: "0" for the folder, else the path relative to it.
package upnpdevices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDN;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class MediaServer extends RemoteDevice {
    public MediaServer(String name, File folder) {
        super(new DeviceIdentity(new UDN(UUID.randomUUID().toString())), name, new ContentDirectory(folder));
    }

    static class ContentDirectory extends Service {
        static final String MIME = " mp4=video/mp4 mkv=video/x-matroska avi=video/x-msvideo 3gp=video/3gpp webm=video/webm"
                + " mp3=audio/mpeg m4a=audio/mp4 ogg=audio/ogg wav=audio/wav flac=audio/flac"
                + " jpg=image/jpeg jpeg=image/jpeg png=image/png gif=image/gif bmp=image/bmp ";
        final File root;
        final String base;

        ContentDirectory(File root) {
            super(new UDAServiceId("ContentDirectory"), "Browse");
            this.root = root;
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", this::serve);
                http.start();
                base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static String mimeOf(String name) {
            int at = MIME.indexOf(" " + name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) + "=");
            return at < 0 || name.indexOf('.') < 0 ? null : MIME.substring(MIME.indexOf('=', at) + 1, MIME.indexOf(' ', at + 1));
        }

        // The file an object id names, or null when it lies outside the folder.
        File fileOf(String id) throws IOException {
            File f = "0".equals(id) ? root : new File(root, id);
            String r = root.getCanonicalPath();
            String p = f.getCanonicalPath();
            return p.equals(r) || p.startsWith(r + File.separator) ? f : null;
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        public void execute(ActionInvocation invocation) throws ActionException {
            String id = (String) invocation.getInput("ObjectID").getValue();
            // Only the BrowseDirectChildren flag is served; a BrowseMetadata request, which the
            // UPnP ContentDirectory service also defines, gets error 720 here.
            if (!"BrowseDirectChildren".equals(invocation.getInput("BrowseFlag").getValue())) {
                throw new ActionException(720, "Cannot process the request");
            }
            File dir;
            try {
                dir = fileOf(id);
            } catch (IOException e) {
                dir = null;
            }
            if (dir == null || !dir.isDirectory()) {
                throw new ActionException(701, "No such object");
            }
            StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                    + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                String child = "0".equals(id) ? f.getName() : id + "/" + f.getName();
                String mime = mimeOf(f.getName());
                String head = "\" parentID=\"" + esc(id) + "\" restricted=\"1\"><dc:title>" + esc(f.getName()) + "</dc:title><upnp:class>";
                if (f.getName().startsWith(".")) {
                    continue;
                } else if (f.isDirectory()) {
                    didl.append("<container id=\"").append(esc(child)).append(head).append("object.container.storageFolder</upnp:class></container>");
                } else if (mime != null) {
                    String cls = mime.startsWith("video") ? "videoItem" : mime.startsWith("audio") ? "audioItem.musicTrack" : "imageItem.photo";
                    String url;
                    try {
                        url = base + new URI(null, null, "/" + child, null).toASCIIString();
                    } catch (URISyntaxException e) {
                        continue;
                    }
                    didl.append("<item id=\"").append(esc(child)).append(head).append("object.item.").append(cls)
                            .append("</upnp:class><res protocolInfo=\"http-get:*:").append(mime).append(":*\">")
                            .append(esc(url)).append("</res></item>");
                }
            }
            // Only Result is set, and every listed child comes back in one reply: StartingIndex,
            // RequestedCount, Filter and SortCriteria are never read. NumberReturned, TotalMatches
            // and UpdateID, which a UPnP ContentDirectory Browse also returns, are left out.
            invocation.setOutput("Result", didl.append("</DIDL-Lite>").toString());
        }

        void serve(HttpExchange exchange) throws IOException {
            File f = fileOf(exchange.getRequestURI().getPath().substring(1));
            if (f == null || !f.isFile() || mimeOf(f.getName()) == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", mimeOf(f.getName()));
                exchange.sendResponseHeaders(200, f.length());
                Files.copy(f.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        }
    }
}

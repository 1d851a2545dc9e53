/*
 * Each browse sends a Browse action through the control point; the DIDL-Lite reply is parsed on
 * the callback thread into Entry objects. Only after that, on the UI thread, are the adapter
 * contents and path replaced together. path is the state that navigation shares: a folder click
 * appends an id, and BACK drops the last one. Playing an item rewrites the shared queue and
 * currentIndex in Applications before the player screen starts.
 */
package unnamed;

import android.content.Intent;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lorvito.hotplayer.AudioPlayerActivity;
import com.lorvito.hotplayer.HotPlayerActivity;
import com.lorvito.hotplayer.PhotoAlbumActivity;
import com.lorvito.hotplayer.VideoPlayerActivity;
import com.lorvito.hotplayer.commonUtil.Applications;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The content list of a media server: browses its ContentDirectory a folder at a time (Browse,
 * BrowseDirectChildren, from ObjectID "0"), opens a folder on click and plays an item in the
 * video, audio or photo screen with the folder's items of its kind as the queue. BACK goes up
 * one folder.
 */
public class ContentBrowser extends ArrayAdapter<ContentBrowser.Entry> implements AdapterView.OnItemClickListener, View.OnKeyListener {
    /**
     * Indexed by Entry.kind(), with 0 video, 1 audio and 2 photo, so this order must match kind().
     */
    public static final Class<?>[] SCREENS = { VideoPlayerActivity.class, AudioPlayerActivity.class, PhotoAlbumActivity.class };

    /** A DIDL-Lite container or item; kind is -1 for a container or an item of another class. */
    public static class Entry {
        public String id, title, upnpClass, res, mimeType;
        public boolean container;

        public int kind() {
            // Containers and entries with no class get "", which matches no prefix and gives -1;
            // "object.item.audioItem.musicTrack", for example, gives 1.
            String c = upnpClass == null || container ? "" : upnpClass;
            return c.startsWith("object.item.videoItem") ? 0 : c.startsWith("object.item.audioItem") ? 1 : c.startsWith("object.item.imageItem") ? 2 : -1;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    public final HotPlayerActivity activity;
    public final Applications app;
    public final AndroidUpnpService upnpService;
    public final Service service;
    /** Object ids from "0" down to the folder shown. */
    public List<String> path = new ArrayList<>();

    public ContentBrowser(HotPlayerActivity activity, AndroidUpnpService upnpService, Service service) {
        super(activity, android.R.layout.simple_list_item_1);
        this.activity = activity;
        this.app = activity.app;
        this.upnpService = upnpService;
        this.service = service;
        // The root of a ContentDirectory is ObjectID "0"; path stays empty until this first browse
        // succeeds.
        ArrayList<String> top = new ArrayList<>();
        top.add("0");
        browse(top);
    }

    /** Lists the children of the last id of newPath, which becomes the path once they arrive. */
    public void browse(final List<String> newPath) {
        // newPath must not be empty, because the next line reads its last element.
        ActionInvocation invocation = new ActionInvocation(service.getAction("Browse"));
        invocation.setInput("ObjectID", newPath.get(newPath.size() - 1));
        invocation.setInput("BrowseFlag", "BrowseDirectChildren");
        // success and failure run on the control point's thread, which is why every UI change is
        // posted with runOnUiThread.
        upnpService.getControlPoint().execute(new ActionCallback(invocation) {
            public void success(ActionInvocation invocation) {
                final List<Entry> entries;
                try {
                    // A parse error goes through failure, so the user sees a toast and path stays
                    // as it was.
                    entries = parse((String) invocation.getOutput("Result").getValue());
                } catch (Exception e) {
                    failure(invocation, null, e.toString());
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // path changes only here, on success, so after a failed browse the list
                        // and BACK still refer to the current folder.
                        path = newPath;
                        clear();
                        addAll(entries);
                    }
                });
            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, final String defaultMsg) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // For a parse error the message is the exception text; otherwise it is the
                        // control point's default message.
                        app.showToast(defaultMsg);
                    }
                });
            }
        });
    }

    public static List<Entry> parse(String didl) throws Exception {
        List<Entry> entries = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(didl));
        Entry entry = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Strips any namespace prefix, so "dc:title" and "upnp:class" match as "title" and
            // "class".
            String name = parser.getName().substring(parser.getName().indexOf(':') + 1);
            if (name.equals("container") || name.equals("item")) {
                entry = new Entry();
                entry.container = name.equals("container");
                entry.id = parser.getAttributeValue(null, "id");
                // Each entry is added as soon as its tag opens; the title, class and res tags that
                // follow fill in the most recent entry, and any that come before the first entry
                // are ignored.
                entries.add(entry);
            } else if (entry != null && name.equals("title")) {
                entry.title = parser.nextText();
            } else if (entry != null && name.equals("class")) {
                entry.upnpClass = parser.nextText();
            } else if (entry != null && name.equals("res") && entry.res == null) {
                // protocolInfo is protocol:network:mime type:extra.
                String[] info = String.valueOf(parser.getAttributeValue(null, "protocolInfo")).split(":");
                // For example, "http-get:*:video/mp4:*" gives "video/mp4"; a missing attribute
                // becomes the string "null", a single part, so mimeType stays null.
                entry.mimeType = info.length > 2 ? info[2] : null;
                // Only the first res of an entry is kept, since that branch requires res to still
                // be null.
                entry.res = parser.nextText().trim();
            }
        }
        return entries;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Entry entry = getItem(position);
        if (entry.container) {
            // Browses a copy with the child appended, so the current path stays intact if the
            // browse fails.
            List<String> newPath = new ArrayList<>(path);
            newPath.add(entry.id);
            browse(newPath);
            return;
        }
        // A click on an item of another class, kind -1, does nothing.
        if (entry.kind() < 0) {
            return;
        }
        // The queue is rebuilt from the folder's items of the clicked kind, in list order. For
        // [folder, video A, audio B, video C], clicking C gives the queue [A, C] and a
        // currentIndex of 1.
        app.queue.clear();
        for (int i = 0; i < getCount(); i++) {
            Entry e = getItem(i);
            if (e.kind() != entry.kind()) {
                continue;
            }
            if (e == entry) {
                app.currentIndex = app.queue.size();
            }
            MediaItem item = new MediaItem();
            item.id = e.id;
            item.title = e.title;
            item.mimeType = e.mimeType;
            item.kind = e.kind();
            item.source = e.res;
            item.dataPath = e.res;
            // type 1 marks an http resource; anything else, including a missing res, is 0.
            item.type = e.res != null && e.res.startsWith("http") ? 1 : 0;
            app.queue.add(item);
        }
        // kind is 0 to 2 here, since negative kinds returned earlier.
        activity.startActivity(new Intent(activity, SCREENS[entry.kind()]));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // At the root, or before the first browse arrives, BACK is left unconsumed so that the
        // system handles it.
        if (keyCode != KeyEvent.KEYCODE_BACK || path.size() < 2) {
            return false;
        }
        // Browses a copy of the parent prefix; for example, ["0","A","B"] browses with ["0","A"].
        browse(new ArrayList<>(path.subList(0, path.size() - 1)));
        return true;
    }
}

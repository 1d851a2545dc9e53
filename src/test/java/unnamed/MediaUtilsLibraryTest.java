/*
 * Exercises MediaUtils.getPath on file URIs, plain content URIs, document URIs from the
 * external-storage, downloads and media providers, and a content URI with no _data column. It then
 * checks FontCallback's thread dispatch and appendln. Rows echoes the path and first selection
 * argument of each query, so every expected string shows the URI and argument that getPath built.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.*;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.*;
import android.provider.DocumentsContract;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsLibraryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Answers every query with one row. For /clips paths the column is named other instead of
     * _data.
     */
    static class Rows extends ContentProvider {
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{uri.getPath().startsWith("/clips") ? "other" : "_data"});
            // The value is /data plus the path, then ?arg when selection args exist. For example,
            // an image with id 5 gives /data/external/images/media?5.
            rows.addRow(new Object[]{"/data" + uri.getPath() + (args == null ? "" : "?" + args[0])});
            return rows;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Registers a documents provider under the authority so the built URI counts as a document
     * URI, then resolves it.
     */
    private String path(String authority, String id) {
        ProviderInfo info = new ProviderInfo();
        info.authority = info.name = authority;
        info.packageName = ctx.getPackageName();
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(ctx.getPackageManager()).addIntentFilterForProvider(new ComponentName(ctx.getPackageName(), authority), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return MediaUtils.getPath(ctx, DocumentsContract.buildDocumentUri(authority, id));
    }

    @Test
    public void getPathResolvesFileContentAndDocumentUris() throws Exception {
        for (String authority : new String[]{"lib.rows", "downloads", "media", "com.android.providers.downloads.documents"}) {
            ShadowContentResolver.registerProviderInternal(authority, new Rows());
        }
        assertEquals("/sdcard/a.mp4", MediaUtils.getPath(ctx, Uri.parse("file:///sdcard/a.mp4")));
        assertEquals("/data/items/9", MediaUtils.getPath(ctx, Uri.parse("content://lib.rows/items/9")));
        // A primary: id maps to the external storage directory plus the text after the colon.
        assertEquals(Environment.getExternalStorageDirectory() + "/Music/a.mp3", path("com.android.externalstorage.documents", "primary:Music/a.mp3"));
        // A numeric download id is queried under public_downloads on the downloads authority,
        // while an msf: id queries the document URI itself.
        assertEquals("/data/public_downloads/42", path("com.android.providers.downloads.documents", "42"));
        assertEquals("/data/document/msf:7", path("com.android.providers.downloads.documents", "msf:7"));
        // An id of the form type:5 selects images, audio or video and passes 5 as the selection
        // argument.
        for (String[] t : new String[][]{{"image", "images"}, {"audio", "audio"}, {"video", "video"}}) {
            assertEquals("/data/external/" + t[1] + "/media?5", path("com.android.providers.media.documents", t[0] + ":5"));
        }

        // With no _data column, getPath copies the stream into the files directory under the last
        // path segment and returns that file.
        Uri clip = Uri.parse("content://lib.rows/clips/c.mp4");
        shadowOf(ctx.getContentResolver()).registerInputStream(clip, new ByteArrayInputStream("clip".getBytes()));
        File copy = new File(MediaUtils.getPath(ctx, clip));
        assertEquals(new File(ctx.getFilesDir(), "c.mp4"), copy);
        assertEquals("clip", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void fontCallbackDispatchesOnTheGivenOrMainHandlerAndAppendlnEndsALine() {
        List<String> got = new ArrayList<>();
        MediaUtils.FontCallback callback = new MediaUtils.FontCallback() {
            public void onFontRetrieved(Typeface t) { got.add("font " + Thread.currentThread().getName()); }
            public void onRetrievalFailed(int reason) { got.add(reason + " " + Thread.currentThread().getName()); }
        };
        // dispatchError gets the fonts thread's handler and dispatchTypeface gets null, which
        // falls back to the main thread, so each entry records the thread it ran on.
        HandlerThread fonts = new HandlerThread("fonts");
        fonts.start();
        callback.dispatchTypeface(Typeface.DEFAULT, null);
        callback.dispatchError(3, new Handler(fonts.getLooper()));
        shadowOf(fonts.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("3 fonts", "font " + Thread.currentThread().getName()), got);
        fonts.quit();

        // appendln adds the platform line separator, and a null builder throws
        // NullPointerException.
        assertEquals("a" + System.lineSeparator(), MediaUtils.appendln(new StringBuilder("a")).toString());
        assertThrows(NullPointerException.class, () -> MediaUtils.appendln(null));
    }
}

/*
 * Android helpers for fonts, drawables and media storage. FontCallback hands a retrieved typeface
 * or a failure code to its subclass by posting to a Handler, defaulting to the main looper.
 * getDrawable picks the theme-aware lookup by API level. loadMediaItems fills a caller-owned list
 * from one MediaStore table, adding per-kind columns and, for audio, album art and genre from
 * extra queries. getPath turns a Uri into a filesystem path where it can, passing content lookups
 * to getDataColumn, which reads the _data column or else copies the content into the app's files
 * directory.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class MediaUtils {
    /**
     * Appends the platform line separator rather than a fixed newline, and returns the same
     * builder so calls can be chained.
     */
    public static StringBuilder appendln(StringBuilder builder) {
        builder.append(System.lineSeparator());
        return builder;
    }

    /**
     * Subclasses implement the two results; the final dispatch methods deliver either one
     * asynchronously, never inline in the caller.
     */
    public static abstract class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onRetrievalFailed(int reason);

        public final void dispatchTypeface(final Typeface typeface, Handler handler) {
            // With no handler given, the callback is posted to the main looper, so a background
            // caller still gets onFontRetrieved on the main thread.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FontCallback.this.onFontRetrieved(typeface);
                }
            });
        }

        public final void dispatchError(final int reason, Handler handler) {
            // Same posting rule as dispatchTypeface; the reason code is passed through unchanged.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FontCallback.this.onRetrievalFailed(reason);
                }
            });
        }
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) throws Resources.NotFoundException {
        // From Lollipop on, the overload that resolves themed attributes is used; on older
        // releases the theme argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(id, theme);
        }
        return resources.getDrawable(id);
    }

    /**
     * Clears items, then adds one MediaItem per row of the chosen table, newest first by
     * date_added. kind 0 selects video, 1 audio and 2 images; any other kind leaves the list
     * empty. Every item also carries the given tag and kind.
     */
    public static void loadMediaItems(int tag, int kind, ContentResolver contentResolver, ArrayList<MediaItem> items) {
        items.clear();
        Uri contentUri = null;
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 2) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
            } else {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = null;
        if (contentUri != null) {
            // A failing query is swallowed and leaves cursor null, so the loop below never runs
            // and items stays empty.
            try {
                cursor = contentResolver.query(contentUri, null, null, null, "date_added DESC");
            } catch (Exception ignored) {
            }
        }
        while (cursor != null && cursor.moveToNext()) {
            MediaItem mediaItem = new MediaItem();
            mediaItem.id = cursor.getString(cursor.getColumnIndex("_id"));
            mediaItem.data = cursor.getString(cursor.getColumnIndex("_data"));
            // data and filePath both hold the _data column.
            mediaItem.filePath = cursor.getString(cursor.getColumnIndex("_data"));
            mediaItem.displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
            mediaItem.title = cursor.getString(cursor.getColumnIndex("title"));
            mediaItem.size = cursor.getString(cursor.getColumnIndex("_size"));
            mediaItem.dateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
            mediaItem.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
            // The row's _id is appended to the table URI, so an _id of 42 gives the table URI
            // followed by "/42".
            mediaItem.contentUri = ContentUris.withAppendedId(contentUri, cursor.getLong(cursor.getColumnIndex("_id"))).toString();
            if (kind != 0) {
                if (kind != 1) {
                    if (kind == 2) {
                        mediaItem.path = cursor.getString(cursor.getColumnIndex("_data"));
                        mediaItem.dateTaken = cursor.getString(cursor.getColumnIndex("datetaken"));
                        mediaItem.description = cursor.getString(cursor.getColumnIndex("description"));
                        mediaItem.orientation = cursor.getString(cursor.getColumnIndex("orientation"));
                        mediaItem.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    }
                } else {
                    mediaItem.albumId = cursor.getString(cursor.getColumnIndex("album_id"));
                    mediaItem.album = cursor.getString(cursor.getColumnIndex("album"));
                    mediaItem.artist = cursor.getString(cursor.getColumnIndex("artist"));
                    mediaItem.year = cursor.getString(cursor.getColumnIndex("year"));
                    mediaItem.track = cursor.getString(cursor.getColumnIndex("track"));
                    mediaItem.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    // For audio, a second query fetches album_art for the row's album_id; with no
                    // matching album row, path becomes the empty string.
                    Cursor cursorAlbum = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"album_art"}, "_id=" + cursor.getInt(cursor.getColumnIndex("album_id")), null, null);
                    mediaItem.path = (cursorAlbum == null || !cursorAlbum.moveToFirst()) ? "" : cursorAlbum.getString(cursorAlbum.getColumnIndex("album_art"));
                    if (cursorAlbum != null) {
                        cursorAlbum.close();
                    }
                    // Genre comes from the per-track genres URI; only the first genre row is used,
                    // and genre stays unset when the track has none.
                    Cursor cursorGenre = contentResolver.query(MediaStore.Audio.Genres.getContentUriForAudioId("external", cursor.getInt(cursor.getColumnIndex("_id"))), new String[]{"name"}, null, null, null);
                    if (cursorGenre != null && cursorGenre.moveToFirst()) {
                        mediaItem.genre = cursorGenre.getString(cursorGenre.getColumnIndex("name"));
                    }
                    if (cursorGenre != null) {
                        cursorGenre.close();
                    }
                }
            } else {
                mediaItem.path = cursor.getString(cursor.getColumnIndex("_data"));
                mediaItem.duration = cursor.getString(cursor.getColumnIndex("duration"));
                mediaItem.resolution = cursor.getString(cursor.getColumnIndex("resolution"));
            }
            mediaItem.tag = tag;
            mediaItem.kind = kind;
            items.add(mediaItem);
        }
        // The main cursor is closed only after all rows are read; the album and genre cursors are
        // closed for each row inside the loop.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Document URIs are resolved by their provider authority; other content URIs go to
     * getDataColumn, file URIs return their path, and anything unmatched falls back to
     * uri.toString().
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id such as "primary:DCIM/a.jpg" splits at the colon; only the primary
                // volume is mapped, giving the external storage directory plus "/DCIM/a.jpg".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // An all-digit id such as "123" is appended to the public downloads table URI as
                // row 123 before the _data lookup.
                String id = DocumentsContract.getDocumentId(uri);
                // Newer platforms give ids such as "msf:12" or "raw:/path", which are no row number;
                // those documents are read through their own URI.
                return getDataColumn(context, TextUtils.isDigitsOnly(id) ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)) : uri, null, null);
            } else {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // A media id such as "image:57" splits into a type and a row id; the type
                    // picks the MediaStore table and "57" becomes the argument for "_id=?".
                    String[] split = docId.split(":");
                    String type = split[0];
                    Uri contentUri = null;
                    switch (type) {
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Reached for content URIs that are not document URIs, and for every content URI
            // before KitKat.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Reached for document authorities not handled above, non-primary storage volumes, and
        // schemes other than content and file.
        return uri.toString();
    }

    /**
     * Returns the _data value of the first matching row, or null when the query yields no row. If
     * the query or column read throws, the content is copied to a file named after the uri's last
     * path segment and that file's path is returned, or null when no name can be derived.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        File file;
        Cursor cursor = null;
        String columnName = "_data";
        String[] projection = {columnName};
        String fileName = null;
        try {
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                // A null cursor or empty result returns null directly; the copy below runs only
                // when this block throws.
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                int columnIndex = cursor.getColumnIndexOrThrow(columnName);
                return cursor.getString(columnIndex);
            } catch (Exception ex) {
                // The column could not be read, so the content is copied into app storage instead
            }
            if (uri != null) {
                fileName = uri.getPath();
            }
            int lastSlashIndex;
            // Keeps the text after the last slash, so "/document/report.pdf" gives "report.pdf"; a
            // path with no slash yields null.
            if (fileName != null && (lastSlashIndex = fileName.lastIndexOf('/')) != -1) {
                fileName = fileName.substring(lastSlashIndex + 1);
            } else {
                fileName = null;
            }
            // A path ending in a slash leaves an empty name, which returns null instead of writing
            // to the files directory itself.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            // A file of the same name in the files directory is overwritten by the
            // FileOutputStream below.
            file = new File(context.getFilesDir() + File.separator + fileName);
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    OutputStream outputStream = new FileOutputStream(file);
                    try {
                        // Copies in 4096-byte chunks until read reports end of stream with -1.
                        byte[] buffer = new byte[4096];
                        int bytesRead = 0;
                        while (bytesRead != -1) {
                            bytesRead = inputStream.read(buffer);
                            if (bytesRead != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        outputStream.flush();
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception ex) {
                    }
                    inputStream.close();
                    outputStream.close();
                }
            } catch (Exception ex) {
            }
            // Copy errors are caught above, so this path is returned in every case that reaches
            // here.
            return file.getAbsolutePath();
        } finally {
            // The finally closes the query cursor on every exit, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

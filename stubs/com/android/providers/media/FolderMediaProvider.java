// Stand-in for the device's media store (Android's MediaProvider, authority "media", is not part
// of the host runtime): answers MediaStore queries for video, audio and images, and the audio
// albums and genres tables, with rows made from the files of one folder, picked by file extension
// (a genre row has its genre's own id, 100 plus its ID3v1 number; a track's genre is at
// audio/media/ID/genres).
// Audio titles, artists, albums, years, tracks and genres come from an ID3v1 tag at the file's end
// (the title defaults to the file name); an image with an audio file's base name is its album art.
// Register it (tests, start): Robolectric.buildContentProvider(FolderMediaProvider.class).create("media").get().folder = dir;
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FolderMediaProvider extends ContentProvider {
    static final String[] TYPES = {"mp4", "video/mp4", "3gp", "video/3gpp", "mp3", "audio/mpeg", "ogg", "audio/ogg",
            "wav", "audio/x-wav", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png"};
    static final String[] GENRES = {"Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
            "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock"};
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "date_added", "mime_type",
            "duration", "resolution", "datetaken", "description", "orientation", "latitude", "album_id", "album", "artist",
            "year", "track", "album_art", "name"};
    static final Pattern ID_SELECTION = Pattern.compile("_id\\s*=\\s*(\\?|\\d+)");

    public File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments(); // external/{video|audio|images}/{media|albums|genres}[/id]
        String table = segments.size() > 2 ? segments.get(1) + "/" + segments.get(2) : "";
        String id = segments.size() > 3 ? segments.get(3) : null;
        Matcher m = selection == null ? null : ID_SELECTION.matcher(selection);
        if (m != null && m.find()) id = m.group(1).equals("?") ? selectionArgs[0] : m.group(1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : scan()) {
            String mime = (String) row.get("mime_type");
            boolean match = table.equals("video/media") && mime.startsWith("video/")
                    || table.equals("images/media") && mime.startsWith("image/")
                    || table.startsWith("audio/") && mime.startsWith("audio/");
            Object key = row.get(table.equals("audio/genres") ? "genre_id" : "_id");
            if (match && (id == null || id.equals(String.valueOf(key)))) rows.add(row);
        }
        if (sortOrder != null && sortOrder.startsWith("date_added")) {
            rows.sort(Comparator.comparing(r -> (Long) r.get("date_added")));
            if (sortOrder.endsWith("DESC")) Collections.reverse(rows);
        }
        if (projection == null) projection = COLUMNS;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** One row per media file of the folder, with the columns of all tables; ids follow file names. */
    List<Map<String, Object>> scan() {
        List<Map<String, Object>> rows = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) return rows;
        Arrays.sort(files);
        long id = 0;
        for (File file : files) {
            id++;
            String name = file.getName();
            String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            String mime = mimeOf(name);
            if (mime == null) continue;
            Map<String, Object> row = new HashMap<>();
            row.put("_id", id);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", base);
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("mime_type", mime);
            row.put("datetaken", file.lastModified());
            row.put("orientation", 0);
            row.put("album_id", id);
            for (String ext : new String[]{".jpg", ".png"}) {
                if (new File(folder, base + ext).exists()) row.put("album_art", new File(folder, base + ext).getAbsolutePath());
            }
            if (mime.startsWith("audio/")) readId3v1(file, row);
            rows.add(row);
        }
        return rows;
    }

    static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        for (int i = 0; i < TYPES.length; i += 2) {
            if (TYPES[i].equals(ext)) return TYPES[i + 1];
        }
        return null;
    }

    /** ID3v1: "TAG", title 30, artist 30, album 30, year 4, comment 30 (v1.1: track in its last byte), genre 1. */
    static void readId3v1(File file, Map<String, Object> row) {
        if (file.length() < 128) return;
        byte[] tag = new byte[128];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(file.length() - 128);
            in.readFully(tag);
        } catch (Exception e) {
            return;
        }
        if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') return;
        String title = text(tag, 3, 30);
        if (!title.isEmpty()) row.put("title", title);
        row.put("artist", text(tag, 33, 30));
        row.put("album", text(tag, 63, 30));
        row.put("year", text(tag, 93, 4));
        if (tag[125] == 0 && tag[126] != 0) row.put("track", tag[126] & 0xff);
        int genre = tag[127] & 0xff;
        if (genre < GENRES.length) {
            row.put("name", GENRES[genre]);
            row.put("genre_id", 100 + genre);
        }
    }

    static String text(byte[] b, int from, int length) {
        return new String(b, from, length, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

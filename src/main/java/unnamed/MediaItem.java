package unnamed;

/**
 * One media entry: a media-store row (local), a UPnP item (its resource URL in source and
 * dataPath) or a finished transfer. kind is 0 video, 1 audio, 2 image.
 */
public class MediaItem {
    public String id, data, filePath, displayName, title, size, dateAdded, mimeType, path;
    public String dateTaken, description, orientation, latitude;
    public String albumId, album, artist, year, track, duration, genre, resolution;
    public int tag, kind, type;
    public String source, contentUri, dataPath;
    public boolean hasDefaultThumbnail;
    public int thumbnailKey;
}

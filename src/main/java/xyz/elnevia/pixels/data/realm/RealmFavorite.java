/*
 * Stores one favorited wallpaper as a Realm record, with each private field held as a column.
 * RealmBridge fills a record through the assign methods and rebuilds a Wallpaper through the read
 * methods. Each of these only forwards to the matching setter or getter. Timestamp has an assign
 * method but no read method, so only getTimestamp exposes it, and copyToWallpaper does not restore
 * it.
 */
package xyz.elnevia.pixels.data.realm;

import io.realm.RealmObject;

public class RealmFavorite extends RealmObject {

    /**
     * Id and the two URLs are copied from the Wallpaper as they are. Title and artist are replaced
     * with "" when null, so copyToFavorite never leaves those two null.
     */
    private String id;
    private String title;
    private int downloadsCount;
    private String artist;
    private String imageUrl;
    private String thumbnailUrl;
    private float imageRatio;
    /**
     * All tags are joined with '|'; for example, [a, b] is stored as "a|b". A null tag list is
     * stored as "", which copyToWallpaper reads back as no tags.
     */
    private String tags;
    /**
     * Milliseconds since the epoch when copyToFavorite ran; it is not taken from the Wallpaper.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public void setImageRatio(float imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setDownloadsCount(int downloadsCount) {
        this.downloadsCount = downloadsCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDownloadsCount() {
        return downloadsCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArtist() {
        return artist;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public float getImageRatio() {
        return imageRatio;
    }

    public String getTags() {
        return tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void assignId(String i) {
        setId(i);
    }

    public void assignTitle(String t) {
        setTitle(t);
    }

    public void assignDownloadsCount(int d) {
        setDownloadsCount(d);
    }

    public void assignArtist(String a) {
        setArtist(a);
    }

    public void assignImageUrl(String i) {
        setImageUrl(i);
    }

    public void assignThumbnailUrl(String t) {
        setThumbnailUrl(t);
    }

    public void assignImageRatio(float i) {
        setImageRatio(i);
    }

    public void assignTags(String t) {
        setTags(t);
    }

    public void assignTimestamp(long t) {
        setTimestamp(t);
    }

    public String readId() {
        return getId();
    }

    public String readTitle() {
        return getTitle();
    }

    public int readDownloadsCount() {
        return getDownloadsCount();
    }

    public String readArtist() {
        return getArtist();
    }

    public String readImageUrl() {
        return getImageUrl();
    }

    public String readThumbnailUrl() {
        return getThumbnailUrl();
    }

    public float readImageRatio() {
        return getImageRatio();
    }

    public String readTags() {
        return getTags();
    }
}

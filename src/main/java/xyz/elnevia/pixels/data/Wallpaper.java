/*
 * Data for one wallpaper: ten fields with getters and setters, a no-argument constructor, helpers
 * that derive a colour int, the link's host and whether the image is local, and Parcelable support
 * so instances can travel in bundles and intents. Identity rests on the id alone, so sets and list
 * lookups treat two copies with the same id as one wallpaper.
 */
package xyz.elnevia.pixels.data;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A wallpaper as the server describes it (read by Jackson), or a downloaded file
 * (see GUtils.wallpaperFromFile). Two wallpapers with the same id are equal.
 */
public class Wallpaper implements Parcelable {

    private String id;
    private String title;
    private String artist;
    private int downloadsCount;
    private String imageUrl;
    private String thumbnailUrl;
    private float imageRatio;
    /**
     * Tag names as plain strings, not Tag objects.
     */
    private List<String> tagsList;
    /** Colour shown behind the image, e.g. "#RRGGBB". */
    private String color;
    private String link;

    public Wallpaper() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }

    public int getDownloadsCount() { return downloadsCount; }
    public void setDownloadsCount(int downloadsCount) { this.downloadsCount = downloadsCount; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

    public float getImageRatio() { return imageRatio; }
    public void setImageRatio(float imageRatio) { this.imageRatio = imageRatio; }

    public List<String> getTagsList() { return tagsList; }
    public void setTagsList(List<String> tagsList) { this.tagsList = tagsList; }

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }

    /** Colour behind the item; transparent when the wallpaper has none (downloaded files). */
    public int getColorInt() {
        // Color.parseColor throws IllegalArgumentException on an unrecognized string; "#FF0000"
        // gives opaque red, 0xFFFF0000.
        return color != null ? Color.parseColor(color) : Color.TRANSPARENT;
    }

    /** Host of the link, e.g. "example.com"; null without a link (favorites keep none). */
    public String getDomain() {
        // A link without a host, such as a relative path, also gives null.
        return link != null ? Uri.parse(link).getHost() : null;
    }

    /** Whether the image is a downloaded file ("file:" url). */
    public boolean isLocalFile() {
        // The prefix check is case-sensitive, and a null imageUrl counts as not local; a url built
        // by Uri.fromFile starts with "file:".
        return imageUrl != null && imageUrl.startsWith("file:");
    }

    @Override
    public boolean equals(Object o) {
        // Only this side's id is checked for null: a wallpaper with a null id equals nothing, not
        // even itself.
        return o instanceof Wallpaper && id != null && id.equals(((Wallpaper) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id gives 0.
        return id != null ? id.hashCode() : 0;
    }

    ///////////////////////////////////////////////////////////
    // PARCELABLE
    ///////////////////////////////////////////////////////////

    protected Wallpaper(Parcel in) {
        // Reads must follow writeToParcel field by field; swapping title and artist on one side
        // would swap them after unparceling.
        id = in.readString();
        title = in.readString();
        artist = in.readString();
        downloadsCount = in.readInt();
        imageUrl = in.readString();
        thumbnailUrl = in.readString();
        imageRatio = in.readFloat();
        // Pairs with writeStringList; a null list written there comes back as null.
        tagsList = in.createStringArrayList();
        color = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(downloadsCount);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeFloat(imageRatio);
        dest.writeStringList(tagsList);
        dest.writeString(color);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcel finds this static CREATOR field when it rebuilds a Wallpaper, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}

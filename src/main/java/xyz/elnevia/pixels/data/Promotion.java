/*
 * Plain bean for one promotion: five string fields, each with a getter and setter, with no checks
 * and no defaults, so every field stays null until set. AnalyticsManager.trackPromotion reads its
 * title.
 */
package xyz.elnevia.pixels.data;

/**
 * A promoted app or page: title, description, icon (thumbnail), cover and the url opened on tap.
 */
public class Promotion {

    private String title;
    private String description;
    private String thumbnail;
    private String cover;
    private String action;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}

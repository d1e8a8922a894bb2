package xyz.elnevia.pixels.data;

import xyz.elnevia.commons.utils.StringUtils;

/**
 * A wallpaper category with the number of wallpapers in it.
 */
public class Category {

    private String id;
    private String name;
    private int count;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    /** The count as shown, e.g. "1,234". */
    public String getCountText() {
        return StringUtils.formatCount(count);
    }
}

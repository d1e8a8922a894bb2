package xyz.elnevia.pixels.data;

import java.util.ArrayList;

/**
 * The list of tags a request returns.
 */
public class Tags {

    private ArrayList<Tag> tagsList = new ArrayList<>();

    public ArrayList<Tag> getTagsList() { return tagsList; }
    public void setTagsList(ArrayList<Tag> tagsList) { this.tagsList = tagsList; }
}

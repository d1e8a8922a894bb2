/*
 * Starts with an empty list, so getCategoriesList returns null only after setCategoriesList(null);
 * the getter returns the held list, not a copy.
 */
package xyz.elnevia.pixels.data;

import java.util.ArrayList;

/**
 * The list of categories a request returns.
 */
public class Categories {

    private ArrayList<Category> categoriesList = new ArrayList<>();

    public ArrayList<Category> getCategoriesList() { return categoriesList; }
    public void setCategoriesList(ArrayList<Category> categoriesList) { this.categoriesList = categoriesList; }
}

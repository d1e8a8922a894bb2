/*
 * Ties ListData to the Categories response: load parses answers as Categories, whose category list
 * becomes the items, read back by position.
 */
package xyz.elnevia.pixels.model;

import java.util.List;

import xyz.elnevia.pixels.data.Categories;
import xyz.elnevia.pixels.data.Category;

/**
 * Categories of the categories screen.
 */
public final class CategoriesData extends ListData<Category, Categories> {

    public CategoriesData() {
        super(Categories.class);
    }

    @Override
    protected List<Category> itemsOf(Categories response) {
        return response.getCategoriesList();
    }

    public Category getCategory(int position) {
        // Throws IndexOutOfBoundsException unless 0 <= position < getCount().
        return items.get(position);
    }

}

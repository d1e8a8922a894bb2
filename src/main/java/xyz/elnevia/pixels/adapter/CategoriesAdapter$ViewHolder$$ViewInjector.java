/*
 * Fills a category row holder's name and count text fields from the row views with ids name and
 * count, and nulls both on reset. findRequiredView fails if either view is missing from the row.
 */
package xyz.elnevia.pixels.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class CategoriesAdapter$ViewHolder$$ViewInjector<T extends CategoriesAdapter$ViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.nameView = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.countView = finder.castView(view, R.id.count, "field 'count'");
    }

    @Override
    public void reset(T target) {
        target.nameView = null;
        target.countView = null;
    }
}

/*
 * Binds a promotion row holder's title and description text views and its icon and cover image
 * views by id. Each view is required, and reset nulls all four so the holder drops its view
 * references.
 */
package xyz.elnevia.pixels.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class PromotionsAdapter$ViewHolder$$ViewInjector<T extends PromotionsAdapter$ViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.titleView = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.descriptionView = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.iconView = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.coverView = finder.castView(view, R.id.cover, "field 'cover'");
    }

    @Override
    public void reset(T target) {
        // Reset must clear every field that inject sets; a new field needs a line in both methods.
        target.titleView = null;
        target.descriptionView = null;
        target.iconView = null;
        target.coverView = null;
    }
}

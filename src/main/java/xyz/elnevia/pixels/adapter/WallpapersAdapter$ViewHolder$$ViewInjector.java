/*
 * Binds a wallpaper tile holder's container frame, image and favorite-mark views by id, all
 * required, and nulls them on reset. castView converts each found view to its field's type, so a
 * mismatched view type fails here at binding.
 */
package xyz.elnevia.pixels.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class WallpapersAdapter$ViewHolder$$ViewInjector<T extends WallpapersAdapter$ViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.containerView = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.imageView = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.favorite_sign, "field 'favoriteSign'");
        target.favoriteSignView = finder.castView(view, R.id.favorite_sign, "field 'favoriteSign'");
    }

    @Override
    public void reset(T target) {
        target.containerView = null;
        target.imageView = null;
        target.favoriteSignView = null;
    }
}

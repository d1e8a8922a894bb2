/*
 * Binds a tag search row's holder: the icon comes from the app's icon id, while the title and
 * count come from the platform ids text1 and text2, which the row layout must use. All three views
 * are required, and reset clears them.
 */
package xyz.elnevia.pixels.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class TagsSearchAdapter$ViewHolder$$ViewInjector<T extends TagsSearchAdapter$ViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
        target.titleView = finder.castView(view, android.R.id.text1, "field 'text1'");
        view = finder.findRequiredView(source, android.R.id.text2, "field 'text2'");
        target.countView = finder.castView(view, android.R.id.text2, "field 'text2'");
    }

    @Override
    public void reset(T target) {
        target.icon = null;
        target.titleView = null;
        target.countView = null;
    }
}

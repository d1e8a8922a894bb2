/*
 * Binds GalleryFragment's viewPager and tabs by view id in inject(). ButterKnife's
 * findRequiredView fails when either view is missing from the layout. reset() sets both references
 * back to null.
 */
package xyz.elnevia.pixels.fragment;

import butterknife.ButterKnife;

import xyz.elnevia.travel.R;

public class GalleryFragment$$ViewInjector<T extends GalleryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'm_viewPager'"), R.id.view_pager, "field 'm_viewPager'");
        target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'm_tabs'"), R.id.tabs, "field 'm_tabs'");
    }

    @Override public void reset(T target) {
        target.viewPager = null;
        target.tabs = null;
    }
}

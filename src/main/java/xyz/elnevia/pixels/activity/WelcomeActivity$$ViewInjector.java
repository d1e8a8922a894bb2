/*
 * Binds WelcomeActivity's pager and indicator fields to the views with ids view_pager and
 * indicator, and clears them again on reset. findRequiredView fails when either id is absent, so
 * inject must run after the welcome layout is set.
 */
package xyz.elnevia.pixels.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'm_viewPager'");
        target.m_viewPager = finder.castView(view, R.id.view_pager, "field 'm_viewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'm_indicatorView'");
        target.m_indicatorView = finder.castView(view, R.id.indicator, "field 'm_indicatorView'");
    }

    @Override
    public void reset(T target) {
        // Reset must null every field that inject sets, so a new binding needs a line in both
        // methods.
        target.m_viewPager = null;
        target.m_indicatorView = null;
    }
}

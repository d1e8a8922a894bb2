/*
 * Binds R.id.view_pager in the inflated pager layout to DetailsPagerFragment.viewPager when
 * onViewCreated calls ButterKnife.inject, failing if the id is absent; reset() nulls it again.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.ButterKnife;

import xyz.elnevia.travel.R;

public class DetailsPagerFragment$$ViewInjector<T extends DetailsPagerFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'm_viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'm_viewPager'");
  }

  @Override
  public void reset(T target) {
    target.viewPager = null;
  }
}

/*
 * Binds the fragment's views after its layout is inflated. inject finds each required view by id,
 * casts it to the field's type and stores it on the target. It also wires the retry button to
 * onClickRetry through a debouncing listener. reset nulls the four view fields again.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.ButterKnife;

import xyz.elnevia.travel.R;

public class CategoriesFragment$$ViewInjector<T extends CategoriesFragment>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted string only names
    // the member in that error.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'm_swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'm_swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'm_listView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'm_listView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'm_emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'm_progressView'");
    target.progressWheel = finder.castView(view, R.id.progress, "field 'm_progressView'");
    view = finder.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
    view.setOnClickListener(new CategoriesFragment$$ViewInjector$RetryClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.progressWheel = null;
  }
}

package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends retry-button clicks to onClickRetry. The debouncing base class drops rapid repeated
 * clicks.
 */
class CategoriesFragment$$ViewInjector$RetryClickListener extends DebouncingOnClickListener {

  final CategoriesFragment$$ViewInjector injector;
  final CategoriesFragment fragment;

  CategoriesFragment$$ViewInjector$RetryClickListener(CategoriesFragment$$ViewInjector injector,
      CategoriesFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickRetry(view);
  }
}

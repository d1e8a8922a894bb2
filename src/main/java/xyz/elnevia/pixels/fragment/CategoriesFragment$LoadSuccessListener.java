/*
 * Handles loaded categories only while the fragment is available. It hides the spinner and passes
 * the result to onCategoriesLoaded, which redraws the list. If a pull-to-refresh is running, it
 * stops the indicator and scrolls back to the top.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import com.android.volley.Response;

import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.pixels.data.Categories;

class CategoriesFragment$LoadSuccessListener implements Response.Listener<Categories> {

  final CategoriesFragment fragment;

  CategoriesFragment$LoadSuccessListener(CategoriesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(Categories response) {
    if (!FragmentUtils.isUnavailable(fragment)) {
      fragment.progressWheel.stopSpinning();
      fragment.progressWheel.setVisibility(View.GONE);
      fragment.onCategoriesLoaded(response);

      if (fragment.swipeRefreshLayout.isRefreshing()) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.recyclerView.smoothScrollToPosition(0);
      }
    }
  }
}

/*
 * Handles a failed categories request only while the fragment is available. It hides the spinner
 * and lets onError pick the empty state. If a pull-to-refresh is running, it stops the indicator
 * and scrolls back to the top.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import xyz.elnevia.commons.utils.FragmentUtils;

class CategoriesFragment$LoadErrorListener implements Response.ErrorListener {

  final CategoriesFragment fragment;

  CategoriesFragment$LoadErrorListener(CategoriesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (!FragmentUtils.isUnavailable(fragment)) {
      fragment.progressWheel.stopSpinning();
      fragment.progressWheel.setVisibility(View.GONE);
      fragment.onError(error);

      if (fragment.swipeRefreshLayout.isRefreshing()) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.recyclerView.smoothScrollToPosition(0);
      }
    }
  }
}

/*
 * Click listener the view injector puts on the remove view; each click calls confirmRemove(),
 * which only opens a confirmation dialog, and deletion waits for its positive button.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailsDownloadFragment$$ViewInjector$RemoveClickListener extends DebouncingOnClickListener {
  final DetailsDownloadFragment$$ViewInjector injector;
  final DetailsDownloadFragment target;
 
  DetailsDownloadFragment$$ViewInjector$RemoveClickListener(DetailsDownloadFragment$$ViewInjector injector, DetailsDownloadFragment fragment)
  {
    this.injector = injector;
    this.target = fragment;
  }
 
  @Override
  public void doClick(View view) {
    target.confirmRemove();
  }
}

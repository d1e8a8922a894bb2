/*
 * Click listener the view injector puts on the info view; each click passing the inherited
 * debouncing calls showInfo(), which opens InfoDialogFragment for the fragment's wallpaper.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailsDownloadFragment$$ViewInjector$InfoClickListener extends DebouncingOnClickListener {
  final DetailsDownloadFragment$$ViewInjector injector;
  final DetailsDownloadFragment target;
 
  DetailsDownloadFragment$$ViewInjector$InfoClickListener(DetailsDownloadFragment$$ViewInjector injector, DetailsDownloadFragment fragment)
  {
    this.injector = injector;
    this.target = fragment;
  }
 
  @Override
  public void doClick(View view) {
    target.showInfo();
  }
}

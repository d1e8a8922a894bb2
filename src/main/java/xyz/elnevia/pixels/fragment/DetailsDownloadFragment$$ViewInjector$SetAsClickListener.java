/*
 * Click listener the view injector puts on the download_and_set_as button; each click calls
 * setAsWallpaper(), which opens a chooser for an ACTION_ATTACH_DATA intent carrying the file's
 * Uri.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailsDownloadFragment$$ViewInjector$SetAsClickListener extends DebouncingOnClickListener {
  final DetailsDownloadFragment$$ViewInjector injector;
  final DetailsDownloadFragment target;
 
  DetailsDownloadFragment$$ViewInjector$SetAsClickListener(DetailsDownloadFragment$$ViewInjector injector, DetailsDownloadFragment fragment)
  {
    this.injector = injector;
    this.target = fragment;
  }
 
  @Override
  public void doClick(View view) {
    target.setAsWallpaper();
  }
}

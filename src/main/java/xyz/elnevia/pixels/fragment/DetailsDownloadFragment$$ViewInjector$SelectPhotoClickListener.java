/*
 * Click listener the view injector puts on the select_photo view; each click calls selectPhoto(),
 * which returns the file's Uri as the activity result and finishes the activity.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailsDownloadFragment$$ViewInjector$SelectPhotoClickListener extends DebouncingOnClickListener {
  final DetailsDownloadFragment$$ViewInjector injector;
  final DetailsDownloadFragment target;
 
  DetailsDownloadFragment$$ViewInjector$SelectPhotoClickListener(DetailsDownloadFragment$$ViewInjector injector, DetailsDownloadFragment fragment)
  {
    this.injector = injector;
    this.target = fragment;
  }
 
  @Override
  public void doClick(View view) {
    target.selectPhoto();
  }
}

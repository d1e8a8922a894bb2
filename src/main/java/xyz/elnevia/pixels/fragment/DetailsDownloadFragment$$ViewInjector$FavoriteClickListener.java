/*
 * Click listener the view injector puts on the favorite button; each click passing the inherited
 * debouncing calls onFavoriteClick(), which toggles the favorite and redraws its icon.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailsDownloadFragment$$ViewInjector$FavoriteClickListener extends DebouncingOnClickListener {
  final DetailsDownloadFragment$$ViewInjector injector;
  final DetailsDownloadFragment target;
 
  DetailsDownloadFragment$$ViewInjector$FavoriteClickListener(DetailsDownloadFragment$$ViewInjector injector, DetailsDownloadFragment fragment)
  {
    this.injector = injector;
    this.target = fragment;
  }
 
  @Override
  public void doClick(View view) {
    target.onFavoriteClick();
  }
}

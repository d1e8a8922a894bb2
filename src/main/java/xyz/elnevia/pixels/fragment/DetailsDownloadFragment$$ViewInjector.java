/*
 * Binds the views of the inflated fragment_details layout to DetailsDownloadFragment's
 * package-private fields and hooks up six click listeners, each forwarding to one fragment method.
 * inject() runs from onViewCreated through ButterKnife.inject(this, v), so every bound field is
 * null before then. reset() nulls the seven view fields again but leaves the listeners set on the
 * views.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class DetailsDownloadFragment$$ViewInjector<T extends DetailsDownloadFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it is reassigned before each setOnClickListener call
    // so the listener lands on the view just found.
    View view;
    // findRequiredView fails with an error naming the quoted description when source has no view
    // with this id, so each id below must exist in the inflated layout.
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.top_shadow, "field 'm_topShadow'");
    // castView converts to the field's declared type, ImageView here, and fails with the same
    // description if the view is of another type.
    target.topShadow = finder.castView(view, xyz.elnevia.travel.R.id.top_shadow, "field 'm_topShadow'");
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.info_container, "field 'm_infoContainer'");
    target.infoContainer = finder.castView(view, xyz.elnevia.travel.R.id.info_container, "field 'm_infoContainer'");
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.favorite, "field 'm_favorite' and method 'onClickFavorite'");
    target.favoriteButton = finder.castView(view, xyz.elnevia.travel.R.id.favorite, "field 'm_favorite'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$FavoriteClickListener(this, target));
    // Both this button and select_photo are wired here. DetailsDownloadFragment.onStart() decides which
    // one is visible.
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.download_and_set_as, "field 'm_setAndDownload' and method 'onClickSetAs'");
    target.setAsButton = finder.castView(view, xyz.elnevia.travel.R.id.download_and_set_as, "field 'm_setAndDownload'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$SetAsClickListener(this, target));
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.preview, "field 'm_previewView'");
    target.previewView = finder.castView(view, xyz.elnevia.travel.R.id.preview, "field 'm_previewView'");
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.title, "field 'm_titleView'");
    target.titleView = finder.castView(view, xyz.elnevia.travel.R.id.title, "field 'm_titleView'");
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.artist, "field 'm_artistView'");
    target.artistView = finder.castView(view, xyz.elnevia.travel.R.id.artist, "field 'm_artistView'");
    // These four views only receive listeners; no field keeps them, so reset() has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.info, "method 'onClickInfo'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$InfoClickListener(this, target));
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.share, "method 'onClickShare'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$ShareClickListener(this, target));
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.remove, "method 'onClickRemove'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$RemoveClickListener(this, target));
    view = finder.findRequiredView(source, xyz.elnevia.travel.R.id.select_photo, "method 'onClickSelectPhoto'");
    view.setOnClickListener(new DetailsDownloadFragment$$ViewInjector$SelectPhotoClickListener(this, target));
  }

  @Override
  public void reset(T target) {
    target.topShadow = null;
    target.infoContainer = null;
    target.favoriteButton = null;
    target.setAsButton = null;
    target.previewView = null;
    target.titleView = null;
    target.artistView = null;
  }
}

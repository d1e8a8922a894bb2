/*
 * Binds the details fragment's views to its fields and click handlers, and unbinds them. inject
 * looks up each view by id in source through finder, casts it into the matching field on target,
 * and gives five clickable views a debouncing click listener that calls the target's handler.
 * reset then clears the view fields again.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.ButterKnife;

import xyz.elnevia.travel.R;

/**
 * The type parameter lets one injector serve DetailsFragment or any subclass, since it only writes
 * the package-visible fields and calls the public handlers.
 */
public class DetailsFragment$$ViewInjector<T extends xyz.elnevia.pixels.fragment.DetailsFragment> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target,Object source) {
		// Every lookup here is required: a layout lacking any of these ids makes inject fail, and
		// the quoted text names the field in that failure.
		target.topShadowView = finder.castView(finder.findRequiredView(source, R.id.top_shadow, "field 'm_topShadow'"), R.id.top_shadow, "field 'm_topShadow'");
		target.previewView = finder.castView(finder.findRequiredView(source, R.id.preview, "field 'm_previewView'"), R.id.preview, "field 'm_previewView'");
		target.progressView = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'm_progressView'"), R.id.progress, "field 'm_progressView'");
		target.infoContainer = finder.castView(finder.findRequiredView(source, R.id.info_container, "field 'm_infoContainer'"), R.id.info_container, "field 'm_infoContainer'");
		target.titleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'm_titleView'"), R.id.title, "field 'm_titleView'");
		target.artistView = finder.castView(finder.findRequiredView(source, R.id.artist, "field 'm_artistView'"), R.id.artist, "field 'm_artistView'");
		// view is reused so each view that is both a field and a click target is looked up once,
		// then cast and given a listener.
		View view;
		view = finder.findRequiredView(source, R.id.download_and_set_as, "field 'm_downloadAndSetAsButton' and method 'onClickDownloadAndSetAs'");
		target.downloadAndSetAsButton = finder.castView(view, R.id.download_and_set_as, "field 'm_downloadAndSetAsButton'");
		// The debouncing listener drops rapid repeat clicks, so a double tap does not run the
		// handler twice.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
				  target.onClickDownloadAndSetAs();
				}
		});
		target.removeButton = finder.castView(finder.findRequiredView(source, R.id.remove, "field 'm_removeButton'"), R.id.remove, "field 'm_removeButton'");
		view = finder.findRequiredView(source, R.id.favorite, "field 'm_favoriteButton' and method 'onClickFavorite'");
		target.favoriteButton = finder.castView(view, R.id.favorite, "field 'm_favoriteButton'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
				  target.onClickFavorite();
				}
		});
		((View) finder.findRequiredView(source, R.id.select_photo, "method 'onClickSelectPhoto'"))
			.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					// select_photo, info and share get only a click binding; the fragment keeps no
					// field for them and finds select_photo by id when it needs it.
					target.onClickSelectPhoto();
				}
		});
		((View) finder.findRequiredView(source, R.id.info, "method 'onClickInfo'"))
			.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClickInfo();
				}
		});
		((View) finder.findRequiredView(source, R.id.share, "method 'onClickShare'"))
			.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClickShare();
				}
		});
	}

	@Override
	public void reset(T target) {
		// Clears the nine view fields set in inject; the click listeners installed there are left
		// on their views.
		target.topShadowView = null;
		target.previewView = null;
		target.progressView = null;
		target.infoContainer = null;
		target.titleView = null;
		target.artistView = null;
		target.downloadAndSetAsButton = null;
		target.removeButton = null;
		target.favoriteButton = null;
	}
}

/*
 * Glide request listener that reports a loaded preview's size in pixels, as a Point of width and
 * height, to the fragment's static onPreviewLoaded; failed loads pass through unreported.
 */
package xyz.elnevia.pixels.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DetailsDownloadFragment$PreviewLoadListener implements RequestListener<Object, Bitmap> {
	
	final DetailsDownloadFragment fragment;
 
	DetailsDownloadFragment$PreviewLoadListener(DetailsDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
		DetailsDownloadFragment.onPreviewLoaded(fragment, new Point(resource.getWidth(), resource.getHeight()));
		// Returning false lets Glide still set the bitmap on its target.
		return false;
	}

	@Override
	public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
		// Returning false leaves the failure to Glide's usual handling.
		return false;
	}
}

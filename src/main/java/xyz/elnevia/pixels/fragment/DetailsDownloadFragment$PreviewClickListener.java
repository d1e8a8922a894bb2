/*
 * Forwards every click on the view it is set on to the fragment's onPreviewClick; the clicked view
 * itself is not used.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

/**
 * Preview click handler, attached through Clicker in setupViews.
 */
class DetailsDownloadFragment$PreviewClickListener implements View.OnClickListener {
	
	final DetailsDownloadFragment fragment;
 
	DetailsDownloadFragment$PreviewClickListener(DetailsDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onPreviewClick();
	}
}

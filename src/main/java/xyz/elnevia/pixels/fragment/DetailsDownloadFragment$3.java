package xyz.elnevia.pixels.fragment;

import android.view.View;

/**
 * Preview click handler, attached through Clicker in setupViews.
 */
class DetailsDownloadFragment$3 implements View.OnClickListener {
	
	final DetailsDownloadFragment fragment;
 
	DetailsDownloadFragment$3(DetailsDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onPreviewClick();
	}
}

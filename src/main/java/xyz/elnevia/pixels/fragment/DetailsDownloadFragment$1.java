package xyz.elnevia.pixels.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Deletes the wallpaper when the remove dialog calls back through onPositive().
 */
class DetailsDownloadFragment$1 extends MaterialDialog.ButtonCallback {
  final DetailsDownloadFragment fragment;
 
  DetailsDownloadFragment$1(DetailsDownloadFragment fragment)
  {
    this.fragment = fragment;
  }

	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.deleteWallpaper();
	}
}

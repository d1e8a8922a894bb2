package xyz.elnevia.pixels.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Deletes the wallpaper when the remove dialog calls back through onPositive().
 */
class DetailsDownloadFragment$RemoveConfirmCallback extends MaterialDialog.ButtonCallback {
  final DetailsDownloadFragment fragment;
 
  DetailsDownloadFragment$RemoveConfirmCallback(DetailsDownloadFragment fragment)
  {
    this.fragment = fragment;
  }

	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.deleteWallpaper();
	}
}

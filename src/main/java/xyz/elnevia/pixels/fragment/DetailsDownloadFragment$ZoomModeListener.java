/*
 * Reacts to SmoothPhotoViewAttacher entering and leaving its attached zoom mode by hiding or
 * restoring the details chrome. onAttached fades the top shadow, info panel and toolbar to alpha 0
 * over 300 ms and locks the pager and the drawer, so swipes no longer change page or open the
 * drawer. onDetached runs the same steps in reverse.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.pixels.system.SmoothPhotoViewAttacher$OnModeChangeListener;
import xyz.elnevia.pixels.view.LockableViewPager;

class DetailsDownloadFragment$ZoomModeListener implements SmoothPhotoViewAttacher$OnModeChangeListener {
	
	final DetailsDownloadFragment fragment;
	final LockableViewPager pager;

	DetailsDownloadFragment$ZoomModeListener(DetailsDownloadFragment fragment, LockableViewPager pager) {
		this.fragment = fragment;
		this.pager = pager;
	}

	@Override
	public void onAttached() {
		// With applyOnEnd true the views stay VISIBLE while fading and turn INVISIBLE only once
		// the 300 ms animation ends.
		fragment.topShadow.animate()
                        .alpha(0)
                        .setDuration(300)
                        .setListener(new DetailsDownloadFragment$AnimationVisibilityChanger(fragment, fragment.topShadow, View.INVISIBLE, true))
                        .start();
		fragment.infoContainer.animate()
                        .alpha(0)
                        .setDuration(300)
                        .setListener(new DetailsDownloadFragment$AnimationVisibilityChanger(fragment, fragment.infoContainer, View.INVISIBLE, true))
                        .start();
                MainActionBarHelper.getInstance().animateToolbarAlpha(0f, 300);
                pager.setLocked(true);
                MainActionBarHelper.getInstance().setDrawerLocked(true);
	}

	@Override
	public void onDetached() {
		// Here visibility is set at animation start, so a view left INVISIBLE by onAttached is
		// shown before its alpha climbs back to 1.
		fragment.topShadow.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(new DetailsDownloadFragment$AnimationVisibilityChanger(fragment, fragment.topShadow, View.VISIBLE, false))
                        .start();
                fragment.infoContainer.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(new DetailsDownloadFragment$AnimationVisibilityChanger(fragment, fragment.infoContainer, View.VISIBLE, false))
                        .start();
                MainActionBarHelper.getInstance().animateToolbarAlpha(1f, 300);
                pager.setLocked(false);
                MainActionBarHelper.getInstance().setDrawerLocked(false);
	}
}

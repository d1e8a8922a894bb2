/*
 * Gives the welcome pages a parallax effect: while a page is partly on screen, its three pictures
 * slide sideways at different fractions of the scroll.
 */
package xyz.elnevia.pixels.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import xyz.elnevia.travel.R;

public class WelcomeActivity$WelcomePagerTransformer implements ViewPager.PageTransformer {

	@Override public void transformPage(View view, float position) {
		// Pages at -1 or beyond 1 are fully off screen and keep whatever offsets they last had.
		if (position > -1 && position < 1) {
			applyParallax(view, R.id.pic1, position, 0.5f);
			applyParallax(view, R.id.pic2, position, 0.3f);
			applyParallax(view, R.id.pic3, position, 0.1f);
		}
	}

	private void applyParallax(View pagerRoot, int elementId, float scrollPositionOffset, float parallaxFactor) {
		View childReference = pagerRoot.findViewById(elementId);
		// The shift is -position × width × factor: at position 0.5, a 400-pixel-wide pic1 moves
		// -100 pixels and pic3 only -20.
		if (childReference != null) childReference.setTranslationX(-scrollPositionOffset * childReference.getWidth() * parallaxFactor);
	}
}

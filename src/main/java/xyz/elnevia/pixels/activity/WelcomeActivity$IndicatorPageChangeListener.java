/*
 * Keeps the indicator image in step with the pager, so that each selected page index shows the
 * drawable at the same index of WelcomeActivity.indicatorIcons.
 */
package xyz.elnevia.pixels.activity;

import android.support.v4.view.ViewPager;

class WelcomeActivity$IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final WelcomeActivity activity;

	WelcomeActivity$IndicatorPageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	// page selected: show the matching indicator image
	@Override public void onPageSelected(int pos) {
		// The adapter reports 3 pages and the array holds 3 icons, which keeps pos in range.
		activity.m_indicatorView.setImageResource(WelcomeActivity.indicatorIcons[pos]);
	}
}

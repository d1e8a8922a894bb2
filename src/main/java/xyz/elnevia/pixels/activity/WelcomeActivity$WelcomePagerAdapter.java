/*
 * Serves the three welcome pages to the pager by finding views already inside the activity's
 * layout rather than inflating new ones. The pager uses each returned view directly as its page
 * key, and destroyItem leaves the views in place.
 */
package xyz.elnevia.pixels.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import xyz.elnevia.travel.R;

class WelcomeActivity$WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	WelcomeActivity$WelcomePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override public Object instantiateItem(ViewGroup container, int position) {
		View view;

		switch (position) {
			case 0: view = activity.findViewById(R.id.welcome_page_1); break;
			case 1: view = activity.findViewById(R.id.welcome_page_2); break;
			case 2: view = activity.findViewById(R.id.welcome_page_3); break;
			// Positions past 2 get null; getCount keeps the pager from asking for them.
			default: view = null; break;
		}

		return view;
	}

	@Override public void destroyItem(ViewGroup container, int position, Object object) {}

	@Override public int getCount() {
		return 3;
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity comparison matches them.
		return view == object;
	}
}

/*
 * Runs the WallpapersFragment behaviour with UrlFactory.recentUrl() as its data URL, and is
 * created through newInstance, which passes it to DataUtils.withNewKey.
 */
package xyz.elnevia.pixels.fragment;

import android.support.v4.app.Fragment;

import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.request.factory.UrlFactory;

public final class RecentFragment extends WallpapersFragment {

	@Deprecated
	public RecentFragment() {
	}

	public static Fragment newInstance() {
		return DataUtils.withNewKey(new RecentFragment());
	}

	@Override protected String getDataUrl() {
		return UrlFactory.recentUrl();
	}
}

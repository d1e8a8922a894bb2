/*
 * Network-fed wallpaper page. It gives WallpapersFragment the featured URL and marks data as
 * loaded each time results arrive, before the base class handles them.
 */
package xyz.elnevia.pixels.fragment;

import android.support.v4.app.Fragment;

import xyz.elnevia.pixels.data.Wallpapers;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.request.factory.UrlFactory;

/**
 * Featured fragment.
 */
public final class FeaturedFragment extends WallpapersFragment {

    @Override
    protected String getDataUrl() {
        return UrlFactory.featuredUrl();
    }

    @Override
    protected void onWallpapersLoaded(Wallpapers wallpapers) {

        data.setLoaded();

        super.onWallpapersLoaded(wallpapers);
    }

    @Deprecated
    public FeaturedFragment() {
    }

    public static Fragment newInstance() {
        return DataUtils.withNewKey(new FeaturedFragment());
    }

}

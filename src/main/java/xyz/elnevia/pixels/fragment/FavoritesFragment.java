/*
 * Shows the wallpapers held by FavoritesManager in the WallpapersFragment list, with the retry
 * button hidden and pull-to-refresh off. loadWallpapers() reads the favorites, stores them in data
 * and hands them on, wrapped in a Wallpapers, to onWallpapersLoaded(). onViewCreated() decides
 * whether to load again.
 */
package xyz.elnevia.pixels.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.data.Wallpapers;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.travel.R;

/**
 * Favorites fragment.
 */
public final class FavoritesFragment extends WallpapersFragment {

    @Override
    protected void loadWallpapers() {
        List<Wallpaper> list = FavoritesManager.getInstance().getFavorites();
        data.setItems(list);

        Wallpapers wallpapers = new Wallpapers();
        // FavoritesManager's list must be an ArrayList at runtime, or this cast throws.
        wallpapers.setWallpapersList((ArrayList<Wallpaper>) list);

        onWallpapersLoaded(wallpapers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActionBarHelper.getInstance().setToolbarTitle(R.string.top_favorites);

        ButterKnife.findById(view, R.id.retry).setVisibility(View.GONE);
        m_swipeRefreshLayout.setEnabled(false);

        // The first view always loads. After that, a reload happens only while the manager's
        // loaded flag is set, and that flag is cleared first.
        if (!data.isLoaded()) {
            loadWallpapers();
        } else if (FavoritesManager.getInstance().isLoaded()) {
            FavoritesManager.getInstance().setLoaded(false);
            loadWallpapers();
        }
    }

    @Deprecated
    public FavoritesFragment() {
    }

    public static Fragment newInstance() {
        return DataUtils.withNewKey(new FavoritesFragment());
    }

}

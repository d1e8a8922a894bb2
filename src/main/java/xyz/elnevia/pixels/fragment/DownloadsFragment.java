/*
 * Shows the wallpapers held by DownloadsManager in the WallpapersFragment list, with the retry
 * button hidden and pull-to-refresh off. loadWallpapers() reads the manager's list, stores it in
 * data and passes it, wrapped in a Wallpapers, to onWallpapersLoaded(). onViewCreated() decides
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
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.travel.R;

/**
 * Downloads fragment.
 */
public final class DownloadsFragment extends WallpapersFragment {

    @Override
    protected void loadWallpapers() {
        List<Wallpaper> list = DownloadsManager.getInstance().getWallpapers();
        data.setItems(list);

        Wallpapers wallpapers = new Wallpapers();
        // The manager's list must be an ArrayList at runtime, or this cast throws.
        wallpapers.setWallpapersList((ArrayList<Wallpaper>) list);

        onWallpapersLoaded(wallpapers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActionBarHelper.getInstance().setToolbarTitle(R.string.top_downloads);

        ButterKnife.findById(view, R.id.retry).setVisibility(View.GONE);
        m_swipeRefreshLayout.setEnabled(false);

        // The first view always loads. Later views reload only when the manager's loaded flag is
        // set, and the flag is cleared before the reload.
        if (!data.isLoaded()) {
            loadWallpapers();
        } else if (DownloadsManager.getInstance().isLoaded()) {
            DownloadsManager.getInstance().setLoaded(false);
            loadWallpapers();
        }
    }

    /**
     * Public no-argument constructor, needed for re-creation by reflection such as
     * Fragment.instantiate. Code creates instances through newInstance().
     */
    @Deprecated
    public DownloadsFragment() {
    }

    public static Fragment newInstance() {
        return DataUtils.withNewKey(new DownloadsFragment());
    }

}

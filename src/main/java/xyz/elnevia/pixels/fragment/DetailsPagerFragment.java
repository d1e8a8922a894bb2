/*
 * Hosts a ViewPager of wallpaper detail pages over a WallpapersData list. newInstance attaches the
 * data key taken from the launching fragment, onCreate loads the list from cache, onViewCreated
 * builds the adapter and returns to the stored index, and onPause saves the list and index back.
 * Child pages call refresh() after deleting a download, and key events and permission results are
 * passed on to visible children.
 */
package xyz.elnevia.pixels.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.model.WallpapersData;
import xyz.elnevia.pixels.system.HasDispatchKeyEvent;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.pixels.system.ParallaxPagerTransformer;
import xyz.elnevia.travel.R;

public final class DetailsPagerFragment extends Fragment implements HasDispatchKeyEvent {

    WallpapersData wallpapers = new WallpapersData();
    ViewPager viewPager;

    public static Fragment newInstance(Fragment initialFragment) {
        return DataUtils.attachKey(new DetailsPagerFragment(), DataUtils.getKey(initialFragment));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActionBarHelper.getInstance().setToolbarTitle(null);
        MainActionBarHelper.getInstance().setContentOverToolbar(true);
        return inflater.inflate(R.layout.fragment_details_pager, container, false);
    }

    public void refresh() {
        // Example: with three wallpapers at index 2, removal leaves two; setting the same adapter
        // again makes the pager rebuild its pages, and setCurrentItem(2) is clamped by ViewPager
        // to the last page, index 1.
        int index = viewPager.getCurrentItem();

        wallpapers.removeWallpaper(index);

        PagerAdapter adapter = viewPager.getAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(index, true);

        // When the list becomes empty the activity's back handling closes this screen, unless
        // FragmentUtils reports the fragment unavailable.
        if (adapter.getCount() == 0 && !FragmentUtils.isUnavailable(this)) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Propagate this to the visible child fragments
        FragmentManager manager = getChildFragmentManager();

        // Entries of getFragments() can be null and are skipped. Only children whose getUserVisibleHint() is true receive the
        // result.
        for (Fragment fragment : manager.getFragments()) {
            if ((fragment != null) && fragment.getUserVisibleHint()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated reads getIndex() and the adapter reads the list.
        wallpapers.loadFromCache(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The transformer is given R.id.preview, the preview view id inside each page.
        ParallaxPagerTransformer transformer = new ParallaxPagerTransformer(R.id.preview);
        viewPager.setPageTransformer(false, transformer);

        DetailsPagerFragment$PageAdapter adapter = new DetailsPagerFragment$PageAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(wallpapers.getIndex());
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Propagate this to the visible child fragments
        FragmentManager manager = getChildFragmentManager();

        // The first visible child that implements HasDispatchKeyEvent and returns true ends the
        // loop; false tells the caller nobody handled the event.
        for (Fragment fragment : manager.getFragments()) {
            if ((fragment instanceof HasDispatchKeyEvent && fragment.getUserVisibleHint())
                    && ((HasDispatchKeyEvent)fragment).dispatchKeyEvent(event)) {

                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with loadFromCache in onCreate(Bundle).
        wallpapers.saveToCache(this);
    }
}

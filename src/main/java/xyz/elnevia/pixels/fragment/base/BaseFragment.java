package xyz.elnevia.pixels.fragment.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import xyz.elnevia.commons.TabStackHelper$TabFragmentListener;
import xyz.elnevia.commons.utils.CallbackUtils;
import xyz.elnevia.pixels.fragment.DetailsPagerFragment;

/**
 * Base of the app's screens. It hears tab switches from TabStackHelper (nothing to do by default)
 * and navigates through the {@link Callback} of its parent fragment or activity.
 */
public abstract class BaseFragment extends Fragment implements TabStackHelper$TabFragmentListener {

    /**
     * Navigation the host (the main activity) offers to the screens; found by
     * CallbackUtils.findCallback.
     */
    public interface Callback {

        /**
         * Opens the wallpaper list of url under title.
         */
        void onNavigate(String url, String title);

        /**
         * Pushes fragment on the current tab.
         */
        void addFragment(Fragment fragment);
    }

    public LayoutInflater getActivityLayoutInflater() {
        return getActivity().getLayoutInflater();
    }

    protected void openCategory(String url, String title) {
        Callback callback = CallbackUtils.findCallback(this, Callback.class);
        if (callback != null) {
            callback.onNavigate(url, title);
        }
    }

    /**
     * Opens, on the current tab, the details pager over listFragment's wallpapers, at the index
     * listFragment saved in the cache under its data key.
     */
    protected void addFragment(Fragment listFragment) {
        Callback callback = CallbackUtils.findCallback(this, Callback.class);
        if (callback != null) {
            callback.addFragment(DetailsPagerFragment.newInstance(listFragment));
        }
    }

    @Override
    public void onTabDeselected() {
    }

    @Override
    public void onTabReselected() {
    }

}

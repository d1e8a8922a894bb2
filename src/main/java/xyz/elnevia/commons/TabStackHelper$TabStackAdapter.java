package xyz.elnevia.commons;

import android.support.v4.app.Fragment;

/**
 * Host callbacks for TabStackHelper: supply a tab's root fragment and the container id, show or
 * hide fragments, and receive tab switches and the empty-back-stack case.
 */
public interface TabStackHelper$TabStackAdapter {
    Fragment getTabFragment(int tab);

    int getContainerId();

    void setFragmentShown(Fragment fragment, boolean shown);

    void onBackStackEmpty();

    void onTabSwitched(int oldTab, int newTab, Fragment fragment);
}

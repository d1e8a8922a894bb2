/*
 * Keeps a per-tab fragment back stack inside one container. Pushing saves the shown fragment's
 * state into an Item at the front of backStack, then replaces the container's content. Switching
 * tabs or going back recreates a fragment from a stored Item's class name, arguments and saved
 * state. currentTab, currentItem, currentFragment and backStack form shared state that every
 * operation updates together. Pending fragment transactions are executed before each change so the
 * manager's state is current.
 */
package xyz.elnevia.commons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Iterator;
import java.util.LinkedList;

import xyz.elnevia.commons.utils.BundleUtils;

/**
 * A stack helper for used in tab content management.
 *
 */
public final class TabStackHelper {

    private FragmentActivity activity;
    private Fragment currentFragment;
    /**
     * Describes currentFragment; it is what gets saved onto backStack when another fragment
     * replaces it.
     */
    private TabStackHelper$Item currentItem;
    /**
     * Most recent entry first, with entries of all tabs interleaved.
     */
    private LinkedList<TabStackHelper$Item> backStack;
    /**
     * -1 means no tab has been selected yet.
     */
    private int currentTab;
    private TabStackHelper$TabStackAdapter adapter;

    public TabStackHelper(FragmentActivity activity) {
        this.currentTab = -1;
        this.backStack = new LinkedList<>();
        this.activity = activity;
        // If the activity does not implement the interface, adapter stays null, and selectTab,
        // back handling and restoreCurrentTab then throw NullPointerException.
        if (this.activity instanceof TabStackHelper$TabStackAdapter) {
            this.adapter = (TabStackHelper$TabStackAdapter) activity;
        }
    }

    /**
     * Restores the tab, current item and back stack, but not currentFragment; restoreCurrentTab
     * later finds that fragment in the container.
     */
    public void restoreState(Bundle savedState) {
        readState(savedState);
    }

    public void saveState(Bundle outState) {
        writeState(outState);
    }

    /**
     * Afterwards, any method that uses the activity or the back stack throws NullPointerException.
     */
    public void clear() {
        this.activity = null;
        this.currentItem = null;
        this.currentFragment = null;
        this.backStack = null;
    }

    /**
     * showFragment saves the previous fragment under the old currentItem, so currentItem must be
     * replaced only after it. The Item records how to rebuild this fragment later, keeping a
     * shallow copy of its arguments Bundle.
     */
    public void pushFragment(Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();

        showFragment(fm, fragment, true);

        this.currentItem = new TabStackHelper$Item();
        this.currentItem.tab = currentTab;
        this.currentItem.className = fragment.getClass().getName();
        Bundle fragmentArgs = fragment.getArguments();
        this.currentItem.arguments = (fragmentArgs == null ? null : new Bundle(fragmentArgs));
    }

    /**
     * Selecting a different tab, or the first one, restores that tab's latest entry or pushes the
     * adapter's root fragment when none exists, then notifies the adapter. Selecting the current
     * tab again pops all of that tab's entries back to its oldest one. onTabReselected is called
     * only when there was nothing to pop.
     */
    public void selectTab(int tab) {
        if (currentTab == -1 || currentTab != tab) {
            int oldTab = currentTab;
            currentTab = tab;

            if (!restoreTab(tab)) {
                Fragment fragment = adapter.getTabFragment(tab);
                if (fragment != null) {
                    pushFragment(fragment);
                }
            }

            adapter.onTabSwitched(oldTab, currentTab, currentFragment);
        } else if (!popToTab(tab) && (currentFragment instanceof TabStackHelper$TabFragmentListener)) {
            ((TabStackHelper$TabFragmentListener) currentFragment).onTabReselected();
        }
    }

    /**
     * Returns true when nothing could be popped, so the caller should handle the press itself;
     * false means an earlier entry was shown.
     */
    public boolean handleBackPress() {
        return !popBackStack();
    }

    /**
     * Handles three cases. With no tab yet, it asks the adapter to handle the empty stack. With a
     * known fragment, it passes it to setFragmentShown with false. Otherwise, after a state
     * restore, it looks up the fragment in the container and marks it shown.
     */
    public void restoreCurrentTab() {
        if (currentTab == -1) {
            adapter.onBackStackEmpty();
        } else if (currentFragment != null) {
            adapter.setFragmentShown(currentFragment, false);
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.executePendingTransactions();
            currentFragment = fm.findFragmentById(adapter.getContainerId());
            adapter.setFragmentShown(currentFragment, true);
        }
    }

    /**
     * Takes the tab's most recent entry and shows it, first saving the currently shown fragment
     * onto the back stack.
     */
    private boolean restoreTab(int tab) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();

        TabStackHelper$Item currentItem = removeItemByTab(tab, false);
        boolean tabRestored = false;
        if (currentItem != null) {
            showItem(fm, currentItem, true);
            tabRestored = true;
        }

        return tabRestored;
    }

    /**
     * Removes every entry for the tab and shows the oldest one without saving the current
     * fragment. Example: with stack [A2, B1, A1], tab A removes A2 and A1, shows A1 and leaves
     * [B1].
     */
    private boolean popToTab(int tab) {
        boolean poppedToTab = false;
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();

        TabStackHelper$Item currentItem = removeItemByTab(tab, true);
        if (currentItem != null) {
            showItem(fm, currentItem, false);
            poppedToTab = true;
        }


        return poppedToTab;
    }

    /**
     * True when no saved entry belongs to the current tab, meaning the shown fragment is the first
     * of its tab.
     */
    public boolean isRootTab() {
        for (TabStackHelper$Item item : this.backStack) {
            if (item.tab == currentTab) {
                return false;
            }
        }

        return true;
    }

    /**
     * Prefers the latest entry of the current tab; if the tab has none, it takes the newest entry
     * of any tab and switches to that tab. The replaced fragment is discarded, not saved, and the
     * adapter is told about the tab change.
     */
    private boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();

        fm.executePendingTransactions();

        currentItem = removeItemByTab(currentTab, false);
        if (currentItem == null) {
            currentItem = backStack.removeFirst();
        }

        int oldTab = currentTab; // keep old tab for adapter tab switch notification
        currentTab = currentItem.tab;
        showFragment(fm, createFragment(currentItem), false);

        adapter.onTabSwitched(oldTab, currentTab, currentFragment);

        return true;
    }

    /**
     * With removeAll false, removes and returns the first match, the most recent. With true,
     * removes every match and returns the last one visited, the oldest. Returns null when the tab
     * has no entry.
     */
    private TabStackHelper$Item removeItemByTab(int tab, boolean removeAll) {
        TabStackHelper$Item tabItem = null;

        Iterator<TabStackHelper$Item> iter = backStack.iterator();
        while (iter.hasNext()) {
            TabStackHelper$Item item = iter.next();
            if (item.tab == tab) {
                tabItem = item;
                iter.remove();
                if (!removeAll) {
                    break;
                }
            }
        }

        return tabItem;
    }

    private void showItem(FragmentManager fm, TabStackHelper$Item item, boolean add) {
        showFragment(fm, createFragment(item), add);
        this.currentItem = item;
    }

    /**
     * With saveCurrent, the shown fragment's instance state goes into currentItem, which is pushed
     * onto the front of the back stack, so currentItem must describe currentFragment here. Without
     * it, the old fragment only receives onTabDeselected. commit only schedules the transaction,
     * which is why callers execute pending transactions first.
     */
    private void showFragment(FragmentManager fm, Fragment fragment, boolean saveCurrent) {
        FragmentTransaction ft;

        if (saveCurrent) {
            if (currentFragment != null) {
                currentItem.savedState = fm.saveFragmentInstanceState(currentFragment);
                backStack.addFirst(currentItem);
            }
        } else {
            if ((currentFragment instanceof TabStackHelper$TabFragmentListener)) {
                ((TabStackHelper$TabFragmentListener) currentFragment).onTabDeselected();
            }
        }


        int containerId = adapter.getContainerId();
        this.currentFragment = fragment;
        ft = fm.beginTransaction();
        ft.replace(containerId, currentFragment);
        ft.commit();
        adapter.setFragmentShown(currentFragment, true);
    }

    /**
     * Rebuilds a fragment by class name with the stored arguments and saved state; the class needs
     * a public no-argument constructor.
     */
    private Fragment createFragment(TabStackHelper$Item item) {
        Fragment fragment = Fragment.instantiate(activity, item.className, item.arguments);
        fragment.setInitialSavedState(item.savedState);
        return fragment;
    }

    /**
     * A null bundle leaves the current state untouched; the keys must match those in writeState.
     */
    private void readState(Bundle savedState) {
        if (savedState != null) {
            this.currentTab = savedState.getInt("KEY_CURRENT_TAB", -1);
            this.currentItem = (TabStackHelper$Item) savedState.getParcelable("KEY_CURRENT_ITEM");
            this.backStack = BundleUtils.getParcelableList(savedState, "KEY_BACK_STACK");
        }
    }

    private void writeState(Bundle outState) {
        outState.putInt("KEY_CURRENT_TAB", currentTab);
        outState.putParcelable("KEY_CURRENT_ITEM", currentItem);
        BundleUtils.putParcelableList(outState, "KEY_BACK_STACK", backStack);
    }

}

/*
 * TabStackHelper keeps a fragment back stack per drawer tab and calls back into this activity, as
 * its adapter, for each tab's root fragment, the container id, and changes of the shown fragment
 * or tab. Fragments reach the activity through BaseFragment.Callback to push new screens onto the
 * current tab. The shared MainActionBarHelper is attached in onCreate and released in onDestroy,
 * and the drawer, toolbar and back handling go through it.
 */
package xyz.elnevia.pixels.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import xyz.elnevia.commons.TabStackHelper;
import xyz.elnevia.commons.TabStackHelper$TabStackAdapter;
import xyz.elnevia.pixels.fragment.DownloadsFragment;
import xyz.elnevia.pixels.fragment.FavoritesFragment;
import xyz.elnevia.pixels.fragment.GalleryFragment;
import xyz.elnevia.pixels.fragment.SettingsFragment;
import xyz.elnevia.pixels.fragment.WallpapersFragment;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.system.HasDispatchKeyEvent;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.pixels.system.ShareApp;
import xyz.elnevia.travel.R;

/**
 * Main activity: toolbar and drawer, each drawer entry a tab with its own back stack.
 */
public final class MainActivity extends AppCompatActivity
        implements TabStackHelper$TabStackAdapter, BaseFragment.Callback, AdapterView.OnItemClickListener {

    /** Drawer positions of the tabs; the entry after them shares the app. */
    static final int TAB_GALLERY = 0, TAB_FAVORITES = 1, TAB_DOWNLOADS = 2, TAB_SETTINGS = 3;

    private TabStackHelper tabStackHelper;

    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Attached before the listeners and tabs below can call it; it stays attached until
        // onDestroy releases it.
        MainActionBarHelper.getInstance().attach(this);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setOnItemClickListener(this);
        // a new helper has no tab: restoreCurrentTab then reports an empty stack (see onBackStackEmpty)
        tabStackHelper = new TabStackHelper(this);
        tabStackHelper.restoreState(savedInstanceState);
        tabStackHelper.restoreCurrentTab();
        // the welcome tour shows on the first launch only
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The null bundle limits this to a fresh start, so recreation after rotation never opens
        // the tour; the flag is written before the tour starts, so it counts as shown even if the
        // tour is left early.
        if (savedInstanceState == null && !preferences.getBoolean("WELCOME_SHOWN", false)) {
            preferences.edit().putBoolean("WELCOME_SHOWN", true).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab stacks go into the same bundle that onCreate passes back to restoreState.
        tabStackHelper.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        MainActionBarHelper.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer is closed for every entry, whether it opens a tab or shares the app.
        MainActionBarHelper.getInstance().closeDrawerIfOpen();
        // Drawer positions equal tab numbers: position 2 selects the downloads tab, and position 4
        // or higher shares the app.
        if (position > TAB_SETTINGS) {
            new ShareApp().shareApp(this);
        } else {
            tabStackHelper.selectTab(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper sees the item first; the superclass handles it only when the helper returns
        // false.
        return MainActionBarHelper.getInstance().handleMenuItem(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // the drawer first, then the shown fragment (zoom mode), then the tab stacks, then leave
        if (MainActionBarHelper.getInstance().closeDrawerIfOpen()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tab_content);
        // The fragment gets a synthetic back key release; if it returns true, the press is used up
        // here.
        if (fragment instanceof HasDispatchKeyEvent
                && ((HasDispatchKeyEvent) fragment).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            return;
        }
        // True passes the press to the default behaviour, which leaves the activity; false means
        // the helper has handled it.
        if (tabStackHelper.handleBackPress()) {
            super.onBackPressed();
        }
    }

    ///////////////////////////////////////////////////////////
    // TAB STACK ADAPTER
    ///////////////////////////////////////////////////////////

    @Override
    public Fragment getTabFragment(int tab) {
        // Each call builds a new root fragment; any number not matched below, TAB_GALLERY
        // included, gets the gallery.
        switch (tab) {
            case TAB_FAVORITES:
                return FavoritesFragment.newInstance();
            case TAB_DOWNLOADS:
                return DownloadsFragment.newInstance();
            case TAB_SETTINGS:
                return SettingsFragment.newInstance();
            default:
                return GalleryFragment.newInstance();
        }
    }

    @Override
    public int getContainerId() {
        // The same container that onBackPressed searches for the shown fragment.
        return R.id.tab_content;
    }

    @Override
    public void setFragmentShown(Fragment fragment, boolean shown) {
        // opaque toolbar with its shadow above the content unless the new screen changes it
        MainActionBarHelper.getInstance().setContentOverToolbar(false);
        // The drawer indicator is enabled only while isRootTab reports true.
        MainActionBarHelper.getInstance().setDrawerIndicatorEnabled(tabStackHelper.isRootTab());
    }

    @Override
    public void onBackStackEmpty() {
        // An empty stack, as on first launch, falls back to the gallery tab.
        tabStackHelper.selectTab(TAB_GALLERY);
    }

    @Override
    public void onTabSwitched(int oldTab, int newTab, Fragment fragment) {
        // Tab numbers equal drawer positions, so the check mark follows the new tab.
        drawerList.setItemChecked(newTab, true);
    }

    ///////////////////////////////////////////////////////////
    // NAVIGATION CALLBACK
    ///////////////////////////////////////////////////////////

    @Override
    public void onNavigate(String url, String title) {
        // The wallpaper list for this url and title opens as a new screen on the current tab's
        // stack.
        tabStackHelper.pushFragment(WallpapersFragment.newInstance(url, title));
    }

    @Override
    public void addFragment(Fragment fragment) {
        tabStackHelper.pushFragment(fragment);
    }
}

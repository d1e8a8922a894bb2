package xyz.elnevia.pixels.system;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import xyz.elnevia.commons.utils.ViewUtils;
import xyz.elnevia.travel.R;

/**
 * Helper class that handle the main activity action bar.
 *
 */
public final class MainActionBarHelper implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Unique instance of the class. */
    private static final MainActionBarHelper instance = new MainActionBarHelper();

    /** Toolbar used as the action bar of the activity. */
    Toolbar toolbar;

    /** Current activity associated with this helper. */
    private AppCompatActivity activity;

    /** Drawer layout of the activity. */
    private DrawerLayout drawerLayout;
    /** Toggle handling the side drawer state. */
    private ActionBarDrawerToggle drawerToggle;

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Private constructor to enforce singleton.
     */
    private MainActionBarHelper() {
    }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Method that returns the unique instance of this class.
     */
    public static MainActionBarHelper getInstance() {
        return instance;
    }


    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Set the toolbar for the current activity associated with the header.
     */
    private void setupToolbar() {
        this.toolbar = ButterKnife.findById(this.activity, R.id.toolbar);
        // use the toolbar as the action bar
        this.activity.setSupportActionBar(this.toolbar);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setHomeButtonEnabled(true);
        this.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // default title
        this.toolbar.setTitle(R.string.app_name);
    }

    /**
     * Configuration of the drawer layout.
     */
    private void setupDrawer() {
        this.drawerLayout = ButterKnife.findById(this.activity, R.id.drawer_layout);
        // shadow below drawer
        this.drawerLayout.setDrawerShadow(R.drawable.shadow_start_drawer,
                GravityCompat.START);
        // create and handle drawer toggle
        this.drawerToggle = new ActionBarDrawerToggle(this.activity, this.drawerLayout,
                this.toolbar, 0, 0);
        this.drawerToggle.setToolbarNavigationClickListener(this);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
    }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Called whenever the user clicks the back arrow of the toolbar.
     */
    @Override
    public void onClick(View v) {
        if (this.activity != null) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Modify the current alpha of the toolbar.
     */
    public void setToolbarAlpha(float alpha) {
        // hide the toolbar when it is fully transparent
        if (alpha > 0) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
        else {
            this.toolbar.setVisibility(View.INVISIBLE);
        }
        this.toolbar.setAlpha(alpha);
    }

    /**
     * Animate the toolbar alpha to recover/hide the toolbar,
     * only if it is required
     */
    public void animateToolbarAlpha(float alpha, int durationMillis) {
        // nothing to do if the toolbar is already transparent and stays so
        if (this.toolbar.getAlpha() != 0 || alpha != 0) {
            this.toolbar.setVisibility(View.VISIBLE);
            // hide the toolbar at the end if it fades out completely
            ToolbarAnimationListener listener = new ToolbarAnimationListener(this, alpha);
            this.toolbar.animate()
                    .setDuration(durationMillis)
                    .alpha(alpha)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * Set the resource string identifier of the current app bar.
     */
    public void setToolbarTitle(int resId) {
        this.toolbar.setTitle(resId);
    }

    /**
     * Attach the helper to the activity and configure the toolbar and drawer layout.
     * Required to be executed before any other methods.
     */
    public void attach(AppCompatActivity newActivity) {
        this.activity = newActivity;
        // initialize app bar
        setupToolbar();
        setupDrawer();
    }

    /**
     * Set the string title of the current app bar.
     */
    public void setToolbarTitle(String title) {
        this.toolbar.setTitle(title);
    }

    /**
     * Set the home button to behave as drawer toggle instead of arrow
     */
    public void setDrawerIndicatorEnabled(boolean enable) {
        this.drawerToggle.setDrawerIndicatorEnabled(enable);
        // set back arrow if required
        if (!enable) {
            this.drawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_arrow_back_white);
        }
        else {
            this.drawerToggle.syncState();
        }
    }

    /**
     * Function called by the activity before proceeding to handle all the menu
     * selections in it, letting the drawer toggle handle the item first.
     */
    public boolean handleMenuItem(MenuItem item) {
        return this.drawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Modify the current opacity of the toolbar background.
     */
    public void setToolbarOpacity(float percentage) {
        final int alpha = Math.round(255 * percentage);
        final Drawable background = this.toolbar.getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
        ViewUtils.setBackground(this.toolbar, background);
        // fade the title together with the background
        this.toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * Modify the relative layout parameters in the content: when overlay is set
     * the content is no longer placed below the toolbar and the toolbar background
     * becomes transparent.
     * The shadow below the toolbar shows only while the content is below it.
     */
    public void setContentOverToolbar(boolean overlay) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) this.activity.findViewById(R.id.tab_content).getLayoutParams();
        // place the content below the toolbar unless it overlays it
        layoutParams.addRule(RelativeLayout.BELOW, overlay ? 0 : R.id.toolbar);
        this.setToolbarOpacity(overlay ? 0f : 1f);
        this.setShadowVisible(!overlay);
    }

    /**
     * Show or hide the shadow below the toolbar.
     */
    public void setShadowVisible(boolean visible) {
        this.activity.findViewById(R.id.toolbar_shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Close the drawer layout if it is opened (return true if it was opened).
     */
    public boolean closeDrawerIfOpen() {
        boolean open = false;
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            open = true;
        }
        return open;
    }

    /**
     * Unregister the current activity associated with the action bar helper.
     */
    public void release() {
        this.activity = null;
        this.drawerLayout = null;
        this.drawerToggle = null;
    }

    /**
     * Modify the drawer lock mode.
     */
    public void setDrawerLocked(boolean locked) {
        if (locked) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}

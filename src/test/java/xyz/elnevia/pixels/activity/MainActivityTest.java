/*
 * Drives the whole MainActivity through Screens. Drawer entries act as tabs that keep their own
 * fragment stacks, and the toolbar's title, navigation icon, background alpha and placement follow
 * the shown screen. Back first closes the drawer, then pops within the tab, then moves to another
 * tab, and finally finishes the activity. The second test also recreates the activity and checks
 * that the opened category is shown again.
 */
package xyz.elnevia.pixels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import xyz.elnevia.pixels.Screens;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.fragment.DetailsPagerFragment;
import xyz.elnevia.pixels.fragment.DownloadsFragment;
import xyz.elnevia.pixels.fragment.FavoritesFragment;
import xyz.elnevia.pixels.fragment.GalleryFragment;
import xyz.elnevia.pixels.fragment.SettingsFragment;
import xyz.elnevia.pixels.fragment.WallpapersFragment;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerEntriesAreTabsThatKeepTheirStacks() throws Exception {
        MainActivity a = Screens.start(null);
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        assertTrue(Screens.shown(a) instanceof GalleryFragment);
        assertTrue(bar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertNotNull(bar.getMenu().findItem(R.id.action_search));

        // Categories then Beaches opens a wallpapers list titled Beaches; its first item pushes
        // DetailsPagerFragment, over which the toolbar background turns fully transparent (alpha
        // 0).
        Screens.click(a, "Categories");
        Screens.click(a, "Beaches");
        assertEquals("Beaches", bar.getTitle());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        Screens.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof DetailsPagerFragment);
        assertEquals(0, bar.getBackground().getAlpha());

        // Positions 1 to 3 each show that tab's root with its title and the drawer icon; position
        // 0 returns to the gallery tab at its top, the details pager, not at its root.
        assertTrue(Screens.drawer(a, 1) instanceof FavoritesFragment);
        assertEquals("Favorites", bar.getTitle());
        assertTrue(bar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertTrue(Screens.drawer(a, 2) instanceof DownloadsFragment);
        assertEquals("Downloads", bar.getTitle());
        assertTrue(Screens.drawer(a, 3) instanceof SettingsFragment);
        assertEquals("Settings", bar.getTitle());
        assertTrue(Screens.drawer(a, 0) instanceof DetailsPagerFragment);

        // Back pops the details pager. The Beaches list returns with an opaque toolbar (alpha
        // 255), a non-drawer icon because it is not a tab root, content laid out below the
        // toolbar, and the toolbar shadow visible.
        a.onBackPressed();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof WallpapersFragment);
        assertEquals("Beaches", bar.getTitle());
        assertFalse(bar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertEquals(255, bar.getBackground().getAlpha());
        assertEquals(R.id.toolbar, ((RelativeLayout.LayoutParams) a.findViewById(R.id.tab_content)
                .getLayoutParams()).getRule(RelativeLayout.BELOW));
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar_shadow).getVisibility());

        // The navigation button on a pushed screen pops back to the gallery root.
        navigationButton(bar).performClick();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof GalleryFragment);
        // the gallery's stack is empty: back goes to the newest screen of another tab
        a.onBackPressed();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof SettingsFragment);
    }

    @Test
    public void backClosesTheDrawerThenPopsTheTabThenLeavesAndStateSurvivesRecreation() throws Exception {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        Screens.click(a, "Categories");
        Screens.click(a, "Forests");
        // recreate saves state, destroys the activity and builds a new instance, so a must be read
        // again from the controller.
        controller.recreate();
        a = controller.get();
        assertTrue(Screens.shown(a) instanceof WallpapersFragment);
        assertEquals("Forests", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());

        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back only closes it and the shown fragment stays the
        // same.
        a.onBackPressed();
        settle(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(Screens.shown(a) instanceof WallpapersFragment);
        // The next back pops the Forests list, leaving the gallery root.
        a.onBackPressed();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof GalleryFragment);

        // From the favorites root, back returns to the gallery, and back at the gallery root then
        // finishes the activity.
        assertTrue(Screens.drawer(a, 1) instanceof FavoritesFragment);
        a.onBackPressed();
        Screens.idle();
        assertTrue(Screens.shown(a) instanceof GalleryFragment);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Lets the drawer's slide run: it advances as the window draws. */
    private static void settle(MainActivity a) {
        // Ten rounds of a half-second idle plus a draw into a 1 x 1 bitmap give the slide up to
        // five seconds of looper time.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            Screens.idle();
            a.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    private static View navigationButton(Toolbar bar) {
        // Returns the first ImageButton child, the button that carries the navigation icon; the
        // loop has no bound, so the toolbar must have one.
        for (int i = 0; ; i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
    }
}

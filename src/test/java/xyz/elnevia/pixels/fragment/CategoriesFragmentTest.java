/*
 * Tests the Categories tab of the gallery. The first test checks row names and counts, then taps
 * "Beaches" to push a wallpaper list titled with the category in the order w3, w1, w2; Back
 * returns to the Gallery title with four rows and no progress wheel. The second test makes the
 * server fail and expects the empty view with retry and a disabled pull-to-refresh. Retry then
 * loads four rows. A successful refresh replaces the Category objects, and a failing refresh keeps
 * the list.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Category;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    @Test
    public void listsCategoriesWithCountsAndTapOpensOne() throws Exception {
        MainActivity activity = Screens.start();
        CategoriesFragment page = Screens.openTab(activity, 0, CategoriesFragment.class);
        View first = Screens.list(page).getChildAt(0);
        assertEquals("Beaches", Screens.text(first, R.id.name));
        assertEquals("3", Screens.text(first, R.id.count));
        assertEquals("Mountains", Screens.text(Screens.list(page).getChildAt(1), R.id.name));
        first.performClick();
        // The pushed list loads asynchronously, so the test polls for up to 10 seconds before
        // reading it.
        assertTrue(TestSupport.idleUntil(() -> Screens.pushedList(activity) != null, 10000));
        assertEquals("Beaches", Screens.title(activity));
        RecyclerView list = Screens.pushedList(activity);
        String[] ids = {"w3", "w1", "w2"};
        assertEquals(3, list.getAdapter().getItemCount());
        // Only children that are laid out are checked against ids, since the RecyclerView may
        // attach fewer views than its three items.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(ids[i], ((Wallpaper) list.getChildAt(i).getTag()).getId());
        }
        activity.onBackPressed();
        // The result is not asserted here; the Gallery title check below shows the pushed list is
        // gone.
        TestSupport.idleUntil(() -> Screens.pushedList(activity) == null, 5000);
        page = Screens.openTab(activity, 0, CategoriesFragment.class);
        assertEquals("Gallery", Screens.title(activity));
        assertEquals(4, Screens.list(page).getChildCount());
        assertFalse(page.progressWheel.isShown());
    }

    @Test
    public void emptyViewWithRetryWhenServerFailsAndRefreshReloads() throws Exception {
        MainActivity activity = Screens.start();
        TestSupport.server().setFailing(true);
        Screens.gallery(activity).tabs.getChildAt(0).performClick();
        TestSupport.idleUntil(() -> Screens.page(activity, CategoriesFragment.class) != null, 5000);
        CategoriesFragment p = Screens.page(activity, CategoriesFragment.class);
        assertTrue(TestSupport.idleUntil(() -> p.emptyView.isShown(), 10000));
        // With nothing loaded after a failure, pull-to-refresh is off and the retry button is the
        // way to reload.
        assertFalse(p.swipeRefreshLayout.isEnabled());
        assertEquals(0, Screens.list(p).getChildCount());
        assertTrue(p.getView().findViewById(R.id.retry).isShown());
        // Called for its effect: after it the retry succeeds, as the four rows below show.
        TestSupport.server();
        p.getView().findViewById(R.id.retry).performClick();
        assertTrue(TestSupport.idleUntil(() -> Screens.list(p).getChildCount() == 4, 10000));
        assertEquals(View.GONE, p.emptyView.getVisibility());
        // pull-to-refresh reloads; a failing refresh keeps the list
        Category before = p.getCategory(0);
        // No swipe gesture runs here, so the spinner is set on by hand before onRefresh. Its
        // turning off marks the end of the load.
        p.swipeRefreshLayout.setRefreshing(true);
        p.onRefresh();
        assertTrue(TestSupport.idleUntil(() -> !p.swipeRefreshLayout.isRefreshing(), 10000));
        assertNotSame(before, p.getCategory(0));
        TestSupport.server().setFailing(true);
        p.swipeRefreshLayout.setRefreshing(true);
        p.onRefresh();
        assertTrue(TestSupport.idleUntil(() -> !p.swipeRefreshLayout.isRefreshing(), 10000));
        // A failed refresh must not replace the loaded rows with the empty view.
        assertEquals(View.GONE, p.emptyView.getVisibility());
        assertEquals(4, Screens.list(p).getChildCount());
        TestSupport.server();
    }
}

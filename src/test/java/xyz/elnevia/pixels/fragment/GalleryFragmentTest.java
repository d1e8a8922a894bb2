/*
 * Drives the main activity's gallery fragment under Robolectric, checking which pager page it
 * starts on, the label of each tab, that tapping a tab moves the pager, and that a page rebuilt
 * from saved state still loads its list. Both tests get the activity and the gallery through the
 * package's Screens helpers, which wait for a page to become visible and fill its list.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Test
    public void opensOnPromotionsAndTabsSwitchPages() throws Exception {
        MainActivity activity = Screens.start();
        GalleryFragment gallery = Screens.gallery(activity);
        assertEquals("Gallery", Screens.title(activity));
        // Index 3 is the last of the four tabs checked below, so the gallery opens on Promotions.
        assertEquals(3, gallery.viewPager.getCurrentItem());
        String[] names = {"Categories", "Recent", "Featured", "Promotions"};
        for (int i = 0; i < names.length; i++) {
            // Each tab child's R.id.name text must match the label at the same index, which fixes
            // both the labels and their order.
            assertEquals(names[i], Screens.text(gallery.tabs.getChildAt(i), R.id.name));
        }
        // openTab returns only after the page of that class is visible and its list has children,
        // so the pager index can be checked at once.
        Screens.openTab(activity, 0, CategoriesFragment.class);
        assertEquals(0, gallery.viewPager.getCurrentItem());
        Screens.openTab(activity, 2, FeaturedFragment.class);
        assertEquals(2, gallery.viewPager.getCurrentItem());
    }

    @Test
    public void pageRebuiltFromItsSavedStateLoads() throws Exception {
        MainActivity activity = Screens.start();
        GalleryFragment gallery = Screens.gallery(activity);
        // jumps as a settled pager does: a page two places away is destroyed, then rebuilt
        for (int page : new int[] {1, 3, 0}) {
            // Passing false skips the smooth scroll so the page changes at once, and the short
            // idle that follows lets the pager settle before the next jump.
            gallery.viewPager.setCurrentItem(page, false);
            TestSupport.idleUntil(() -> false, 100);
        }
        // After landing on 0, the categories page must come back, become visible and show at least
        // one list row within 10 seconds.
        assertTrue(TestSupport.idleUntil(() -> Screens.page(activity, CategoriesFragment.class) != null
                && Screens.list(Screens.page(activity, CategoriesFragment.class)).getChildCount() > 0, 10000));
    }
}

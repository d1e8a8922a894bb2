/*
 * Checks that SlidingTabLayout and ViewPager stay in step both ways on the main screen, and that
 * LockableViewPager ignores a swipe while locked but pages on the same swipe once unlocked. Each
 * test launches MainActivity through start; the swipe helper feeds the pager a synthetic drag and
 * then idles so paging can settle.
 */
package xyz.elnevia.pixels.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.elnevia.commons.utils.JsonUtils;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.data.Wallpapers;
import xyz.elnevia.pixels.fragment.DetailsPagerFragment;
import xyz.elnevia.pixels.fragment.WallpapersFragment;
import xyz.elnevia.pixels.model.WallpapersData;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class PagerViewsTest {

    @Test
    public void tappingATabSelectsItsPageAndPagingSelectsItsTab() throws Exception {
        MainActivity activity = start();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        // Looked up from the tabs' parent so the pager found is the one laid out beside these
        // tabs.
        ViewPager pager = (ViewPager) ((View) tabs.getParent()).findViewById(R.id.view_pager);
        // The main screen has four tabs and opens on the last one, index 3.
        assertEquals(4, tabs.getChildCount());
        assertEquals(3, pager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        // The condition is never met, so this only idles for the whole limit, letting the page
        // scroll finish.
        TestSupport.idleUntil(() -> false, 100);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // The selected tab's name is drawn in white.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(1).findViewById(R.id.name)).getCurrentTextColor());
        // Paging the other way must move the selection: tab 2 selected and tab 1 no longer.
        pager.setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(1).isSelected());
    }

    @Test
    public void lockedDetailsPagerIgnoresASwipe() throws Exception {
        MainActivity activity = start();
        // Three wallpapers with only ids a, b and c, read through the app's own mapper.
        List<Wallpaper> items = JsonUtils.objectMapper.readValue(
                "{\"wallpapersList\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"}]}", Wallpapers.class).getWallpapersList();
        // The list fragment holds the data: three items with index 0 are saved to its cache before
        // the details pager is built from it.
        Fragment list = WallpapersFragment.newInstance("http://127.0.0.1/none", "List");
        WallpapersData data = new WallpapersData();
        data.setItems(items);
        data.setIndex(0);
        data.saveToCache(list);
        activity.addFragment(DetailsPagerFragment.newInstance(list));
        TestSupport.idleUntil(() -> false, 300);
        LockableViewPager pager = (LockableViewPager) activity.findViewById(R.id.view_pager);

        // While locked the pager stays on item 0; after unlocking, the same swipe moves it to item
        // 1.
        pager.setLocked(true);
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setLocked(false);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Starts the test server first, then builds MainActivity through create, start and resume with
     * setup().
     */
    private static MainActivity start() throws Exception {
        TestSupport.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A fast right-to-left drag across most of the view. */
    private static void swipe(View view) throws Exception {
        // All events share one down time. The finger starts at 90% of the width, then moves 10%
        // left every 10 ms for eight steps (i = 8 gives 0.9 - 0.8 = 0.1), then lifts at 10% after
        // 90 ms, a drag of 80% of the width.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float width = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Idles 300 so the pager can finish settling on the page the swipe chose.
        TestSupport.idleUntil(() -> false, 300);
    }
}

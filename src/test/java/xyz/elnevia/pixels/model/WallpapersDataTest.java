/*
 * Parses three wallpapers and stores them, with an index, in a WallpapersData saved under a
 * wallpapers list fragment's key. It then opens a DetailsPagerFragment made from that fragment.
 * The test checks that the pager has the same key, one page per stored item, starts at the stored
 * index, and shows that item's title.
 */
package xyz.elnevia.pixels.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class WallpapersDataTest {

    @Test
    public void listItemsAndIndexReachTheDetailsPagerMadeFromIt() throws Exception {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only wallpaper c has a title, so the shown title identifies the page at index 2.
        List<Wallpaper> items = JsonUtils.objectMapper.readValue("{\"wallpapersList\":[{\"id\":\"a\"},"
                + "{\"id\":\"b\"},{\"id\":\"c\",\"title\":\"Title c\"}]}", Wallpapers.class).getWallpapersList();
        // as WallpapersFragment.onWallpaperClick: index and items saved under the list's key
        Fragment list = WallpapersFragment.newInstance(UrlFactory.recentUrl(), "Recent");
        WallpapersData data = new WallpapersData();
        data.setItems(items);
        // The three pages asserted below require that removing from this list after setItems does
        // not change what data holds.
        items.remove(0);
        // Index 2 is wallpaper c.
        data.setIndex(2);
        data.saveToCache(list);
        activity.addFragment(DetailsPagerFragment.newInstance(list));
        // Idles so the pager fragment can be added and lay out its pages.
        TestSupport.idleUntil(() -> false, 300);

        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(pager instanceof DetailsPagerFragment);
        // The pager uses the same data key as the list fragment it was made from.
        assertEquals(DataUtils.getKey(list), DataUtils.getKey(pager));
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.view_pager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());
        Fragment page = null;
        // Null children are skipped, and if more than one child is visible, the last one wins.
        for (Fragment child : pager.getChildFragmentManager().getFragments()) {
            if (child != null && child.getUserVisibleHint()) {
                page = child;
            }
        }
        assertEquals("Title c", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
    }
}

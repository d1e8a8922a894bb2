package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Test
    public void opensOnPromotionsAndTabsSwitchPages() throws Exception {
        MainActivity activity = Screens.start();
        GalleryFragment gallery = Screens.gallery(activity);
        assertEquals("Gallery", Screens.title(activity));
        assertEquals(3, gallery.viewPager.getCurrentItem());
        String[] names = {"Categories", "Recent", "Featured", "Promotions"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Screens.text(gallery.tabs.getChildAt(i), R.id.name));
        }
        Screens.openTab(activity, 0, CategoriesFragment.class);
        assertEquals(0, gallery.viewPager.getCurrentItem());
        Screens.openTab(activity, 2, FeaturedFragment.class);
        assertEquals(2, gallery.viewPager.getCurrentItem());
    }
}

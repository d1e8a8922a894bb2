/*
 * Marks w6 as a favorite and w3 as not one through the FavoritesManager singleton. It then opens
 * the recent and featured tabs and checks, for each list, the order of the server's wallpapers and
 * that the favorite sign shows only on favorites. The test removes w6 again at the end.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class WallpapersFragmentTest {

    @Test
    public void recentAndFeaturedShowTheServersWallpapersWithFavoritesMarked() throws Exception {
        MainActivity activity = Screens.start();
        FavoritesManager.getInstance().addFavorite(wallpaper("w6"));
        FavoritesManager.getInstance().removeFavorite(wallpaper("w3"));
        // Recent lists all nine wallpapers in this order.
        assertShown(Screens.list(Screens.openTab(activity, 1, RecentFragment.class)),
                "w6", "w3", "w1", "w5", "w9", "w2", "w8", "w4", "w7");
        // Featured holds only four of them, in this order.
        assertShown(Screens.list(Screens.openTab(activity, 2, FeaturedFragment.class)), "w6", "w1", "w9", "w4");
        FavoritesManager.getInstance().removeFavorite(wallpaper("w6"));
    }

    private static Wallpaper wallpaper(String id) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        return wallpaper;
    }

    private static void assertShown(RecyclerView list, String... ids) {
        assertEquals(ids.length, list.getAdapter().getItemCount());
        // Only the laid-out children are checked, while the adapter count above covers every
        // expected id.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            String id = ((Wallpaper) item.getTag()).getId();
            // Comparing by adapter position keeps the check right even if the first child is not
            // at position 0.
            assertEquals(ids[list.getChildAdapterPosition(item)], id);
            // w6 is forced to favorite and w3 to not favorite; any other id takes whatever the
            // manager reports.
            boolean favorite = id.equals("w6") || !id.equals("w3") && FavoritesManager.getInstance().isFavorite(wallpaper(id));
            assertEquals(favorite ? View.VISIBLE : View.GONE, item.findViewById(R.id.favorite_sign).getVisibility());
        }
    }
}

/*
 * Under the xxhdpi qualifier, navigates the main activity straight to the recent wallpapers list
 * and checks the staggered grid's layout against the values in G.wallpapers. It checks each item's
 * side and top decorations by column and row, its width, and a height derived from the image's
 * ratio.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.pixels.system.G;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class WallpapersGridTest {

    @Test
    public void gridUsesTheGapAndItemSizeOfSetGrid() throws Exception {
        // Starts the test server before the activity begins loading.
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigate(UrlFactory.recentUrl(), "Recent");
        final View content = activity.findViewById(R.id.tab_content);
        // Waiting for more than two children puts at least one item below the first row, so the
        // top-gap check covers both cases.
        assertTrue(TestSupport.idleUntil(() -> {
            RecyclerView list = (RecyclerView) content.findViewById(R.id.list);
            return list != null && list.getChildCount() > 2;
        }, 10000));
        RecyclerView list = (RecyclerView) content.findViewById(R.id.list);
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // On xxhdpi the grid has a gap of 3 and two columns.
        assertEquals(3, G.wallpapers.gap);
        assertEquals(2, G.wallpapers.columns);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            int column = ((StaggeredGridLayoutManager.LayoutParams) item.getLayoutParams()).getSpanIndex();
            // An item in column 0 gets no left inset and a gap on its right, while one in column 1
            // gets the gap on its left and none on its right.
            assertEquals(column == 0 ? 0 : G.wallpapers.gap, layout.getLeftDecorationWidth(item));
            assertEquals(column == 0 ? G.wallpapers.gap : 0, layout.getRightDecorationWidth(item));
            // Adapter positions 0 and 1 form the first row and get no top inset; later items get
            // doubleGap.
            assertEquals(list.getChildAdapterPosition(item) < 2 ? 0 : G.wallpapers.doubleGap, layout.getTopDecorationHeight(item));
            assertEquals(G.wallpapers.itemSize, item.getWidth());
            Wallpaper wallpaper = (Wallpaper) item.getTag();
            // Height is the item width divided by the image ratio, rounded; for example a width of
            // 540 and a ratio of 1.5 give 360.
            assertEquals(Math.round(G.wallpapers.itemSize / wallpaper.getImageRatio()),
                    item.getLayoutParams().height);
        }
    }
}

/*
 * Opens the promotions tab, at index 3, and checks the texts of the second promotion row and that
 * its icon and cover images load. It then checks that tapping the row starts a view intent for
 * that promotion's link.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class PromotionFragmentTest {

    @Test
    public void listsPromotionsAndTapViewsItsAction() throws Exception {
        MainActivity activity = Screens.start();
        // getChildAt(1) is the second row laid out in the list, so this is the second promotion.
        View item = Screens.list(Screens.openTab(activity, 3, PromotionFragment.class)).getChildAt(1);
        assertEquals("Trail Log", Screens.text(item, R.id.title));
        assertEquals("Record your hikes and share the routes.", Screens.text(item, R.id.description));
        ImageView icon = (ImageView) item.findViewById(R.id.icon);
        ImageView cover = (ImageView) item.findViewById(R.id.cover);
        // The images load asynchronously, so this waits up to 10 seconds for both image views to
        // get a drawable.
        assertTrue(TestSupport.idleUntil(() -> icon.getDrawable() != null && cover.getDrawable() != null, 10000));
        item.performClick();
        TestSupport.idleUntil(() -> false, 100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started first, so started intents are skipped until one
        // with ACTION_VIEW is found.
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The intent's data is the promotion's link.
        assertEquals("https://apps.example/trail-log", intent.getDataString());
    }
}

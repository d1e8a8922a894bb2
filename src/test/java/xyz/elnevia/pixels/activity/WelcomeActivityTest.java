/*
 * Checks the first-launch tour. The first start of the main screen launches WelcomeActivity and a
 * second start launches nothing. A simulated leftward drag across the three-page pager moves a
 * picture on page 2 partway through and lands on page 1 with the matching indicator drawable. Back
 * then finishes the tour.
 */
package xyz.elnevia.pixels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.Screens;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchShowsTheTourThatSwipesAndCloses() throws Exception {
        Intent tour = shadowOf(Screens.start(null)).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), tour.getComponent().getClassName());
        // A second start must start no activity, so the tour appears on the first launch alone.
        assertNull(shadowOf(Screens.start(null)).getNextStartedActivity());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, tour).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ImageView indicator = (ImageView) activity.findViewById(R.id.indicator);
        View pic = activity.findViewById(R.id.welcome_page_2).findViewById(R.id.pic1);
        assertEquals(3, pager.getAdapter().getCount());
        float before = pic.getTranslationX();

        int y = pager.getHeight() / 2;
        int x = pager.getWidth() - 10;
        // Eleven events start 10 pixels inside the right edge, 10 ms apart: one DOWN, then ten
        // MOVEs 25 pixels to the left each, 250 pixels in all.
        for (int i = 0; i <= 10; i++, x -= 25) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == 5) {
                // At i == 5 the finger has moved 125 pixels, and the picture's translation must
                // already differ from its start by more than 1 pixel.
                assertNotEquals(before, pic.getTranslationX(), 1f);
            }
        }
        // Lifting at the last x, 110 ms after the DOWN, lets the pager settle one page to the
        // right.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.welcome_indicator_2, shadowOf(indicator.getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

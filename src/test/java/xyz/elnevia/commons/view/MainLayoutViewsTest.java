/*
 * Inflates activity_main without a parent and checks two custom views in it: the
 * StatusBarFrameLayout that is the drawer's first child, and the RobotoToolbar. band gives the
 * layout window insets with the given top, measures and lays it out at 100 x 200, and draws it
 * into a Canvas whose drawRect override records the last rectangle and paint colour. If the layout
 * reports willNotDraw, band skips drawing and returns "nothing".
 */
package xyz.elnevia.commons.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.devspark.robototextview.util.RobotoTypefaceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutViewsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final DrawerLayout main = (DrawerLayout) activity.getLayoutInflater().inflate(R.layout.activity_main, null);

    /** The last rectangle drawn once insets report top, as "bounds colour". */
    private static String band(StatusBarFrameLayout layout, int top) {
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        final String[] last = {"nothing"};
        // "nothing" results either when the layout skips drawing or when its draw never calls
        // drawRect with a Rect and Paint.
        if (!layout.willNotDraw()) {
            layout.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
                @Override public void drawRect(Rect r, Paint paint) { last[0] = r.toShortString() + " " + Integer.toHexString(paint.getColor()); }
            });
        }
        return last[0];
    }

    @Test
    public void drawsTheStatusBarBandOnceInsetsReportOne() {
        StatusBarFrameLayout layout = (StatusBarFrameLayout) main.getChildAt(0);
        assertEquals("nothing", band(layout, 0));
        // With a 24 px top inset the band spans the full width from y 0 to 24, painted in the
        // primary colour.
        assertEquals("[0,0][100,24] " + Integer.toHexString(activity.getResources().getColor(R.color.primary)), band(layout, 24));
    }

    @Test
    public void givesTitleAndSubtitleRobotoTypefaces() {
        RobotoToolbar toolbar = (RobotoToolbar) main.findViewById(R.id.toolbar);
        toolbar.setTitle("Gallery");
        toolbar.setSubtitle("Recent");
        // Every child is cast to TextView, so any other child would fail here; the count of 2
        // afterward confirms title and subtitle are the only children, medium for the title and
        // regular for the subtitle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            TextView text = (TextView) toolbar.getChildAt(i);
            int style = "Gallery".contentEquals(text.getText()) ? RobotoTypefaceManager.Typeface.ROBOTO_MEDIUM : RobotoTypefaceManager.Typeface.ROBOTO_REGULAR;
            assertEquals(RobotoTypefaceManager.obtainTypeface(activity, style), text.getTypeface());
        }
        assertEquals(2, toolbar.getChildCount());
    }
}

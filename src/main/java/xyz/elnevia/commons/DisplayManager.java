/*
 * Converts density-independent pixel values to pixels through one shared instance. It reads the
 * default display's metrics on the first conversion and caches them. dpToPixels truncates the
 * float from dpToPixelSize, which delegates to applyDimension; applyDimension fills the cache if
 * needed and calls TypedValue.applyDimension.
 */
package xyz.elnevia.commons;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayManager {

    /**
     * Filled on the first conversion and kept afterwards, so later calls ignore the context passed
     * in and reuse the metrics read the first time.
     */
    private DisplayMetrics metrics;

    private static final DisplayManager instance = new DisplayManager();

    public static DisplayManager getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager(context).getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Example: on a display with density 2.0, a DIP value of 8 becomes 16.0.
     */
    private float applyDimension(Context context, int type, float value) {
        if (null == metrics) {
            metrics = getDisplayMetrics(context);
        }
        return TypedValue.applyDimension(type, value, metrics);
    }

    /**
     * The cast truncates toward zero, so 1.5 dp at density 1.5 gives 2.25 and returns 2.
     */
    public int dpToPixels(Context context, float dip) {
        return (int) dpToPixelSize(context, dip);
    }

    public float dpToPixelSize(Context context, float dip) {
        return applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dip);
    }

}

/*
 * Starts MainActivity against the shared wallpaper server and waits until a visible RecyclerView
 * inside the tab container has at least one item. It prints the toolbar title, the shown tab
 * titles and the shown texts of each list item, then draws the decor view into a bitmap saved as
 * target/first-screen.png. findShownList and textViews walk the view tree depth first: the first
 * returns the first shown RecyclerView, the second gathers every shown TextView in order.
 */
package xyz.elnevia.pixels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.view.SlidingTabLayout;
import xyz.elnevia.travel.R;

/**
 * The host's part of the README's start command: runs the main activity under Robolectric against
 * the wallpaper server stand-in, prints what the first screen shows and writes a PNG of the window.
 * Not a test: run it with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView[] list = new RecyclerView[1];
        // The wait's outcome is not checked: if no list fills within 10 seconds, list[0] may be
        // null or empty and the item loop prints nothing, while the tabs and the picture still
        // come out.
        TestSupport.idleUntil(() -> {
            list[0] = findShownList(activity.findViewById(R.id.tab_content));
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 10000);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (TextView name : textViews(tabs, new java.util.ArrayList<TextView>())) {
            titles.append(" [").append(name.getText()).append(']');
        }
        System.out.println("Tabs:" + titles);
        for (int i = 0; list[0] != null && i < list[0].getChildCount(); i++) {
            StringBuilder item = new StringBuilder();
            for (TextView text : textViews(list[0].getChildAt(i), new java.util.ArrayList<TextView>())) {
                item.append(text.getText()).append(" | ");
            }
            System.out.println("Item " + i + ": " + item);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Robolectric's NATIVE graphics mode is
        // what lets draw paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn to target/first-screen.png");
    }

    private static RecyclerView findShownList(View view) {
        // isShown is true only if the view and all its ancestors are visible and attached, so
        // lists on hidden pages or tabs are skipped.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findShownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * found is filled and returned, so each caller passes a fresh list.
     */
    private static java.util.List<TextView> textViews(View view, java.util.List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}

/*
 * Helpers that let tests drive MainActivity the way a user does. start makes sure the server is
 * running before the activity is built. drawer clicks a drawer entry and returns the fragment then
 * in the tab container, click waits for a visible text and clicks its nearest clickable ancestor,
 * and texts flattens the shown text. Actions end with idle, which advances the main looper by half
 * a second so posted transactions and short animations finish before the caller asserts.
 */
package xyz.elnevia.pixels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

/** The main activity as a user meets it: started against the stand-in, its drawer, what it shows. */
public final class Screens {

    public static MainActivity start(Intent intent) throws Exception {
        TestSupport.server();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    public static Fragment drawer(FragmentActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // The row view comes from the list's laid-out children and is null if that row is not laid
        // out; the position also serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return shown(activity);
    }

    /** Runs what is due within half a second of the looper's clock (animations, posted work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Fails the test if done does not hold within 10 seconds of real time.
        assertTrue(TestSupport.idleUntil(done, 10000));
    }

    /** Taps the clickable view around the shown text, once it shows. */
    public static void click(FragmentActivity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        until(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View view = found[0];
        // Climbs from the matched TextView to the first ancestor with a click listener; if none
        // exists, the walk reaches the window root and ends in an exception instead of a click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The shown texts under view, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The events AnalyticsManager recorded. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only messages logged under the "Analytics" tag are returned, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole text, so a view showing only part of it, or a hidden
        // view, never matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

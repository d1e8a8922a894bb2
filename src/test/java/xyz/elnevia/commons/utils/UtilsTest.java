/*
 * Exercises the static helpers in the utils package against a running FragmentActivity: toast
 * factories, count formatting, binding handlers by method name, callback lookup up the fragment
 * tree, fragment availability and version lookup. shown displays a toast, idles the looper and
 * reads back the message TextView's text and its background colour in hex. colour builds the same
 * " hex" suffix from a colour resource, so one string compares message and colour together.
 */
package xyz.elnevia.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.elnevia.commons.DisplayManager;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	/** Shows the toast; returns its message and colour. */
	private String shown(Toast toast) {
		toast.show();
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
		return message.getText() + " " + Integer.toHexString(((ColorDrawable) message.getBackground()).getColor());
	}

	private String colour(int id) { return " " + Integer.toHexString(activity.getResources().getColor(id)); }

	@Test
	public void toastsAndTextsShowTheirMessage() {
		// The trailing argument fills the string resource's placeholder, as activity.getString
		// with the same argument does.
		Toast info = ToastUtils.makeInfoToast(activity, Toast.LENGTH_LONG, R.string.perm_rejected, "Pixels");
		assertEquals(activity.getString(R.string.perm_rejected, "Pixels") + colour(R.color.toast_info), shown(info));
		assertEquals(Gravity.BOTTOM, info.getGravity());
		assertEquals(DisplayManager.getInstance().dpToPixels(activity, 55), info.getYOffset());
		// The error toast is built from the application context, not the activity, so both kinds
		// of context are covered.
		Toast error = ToastUtils.makeErrorToast(activity.getApplicationContext(), Toast.LENGTH_SHORT, R.string.p_clear_cache_complete);
		assertEquals(activity.getString(R.string.p_clear_cache_complete) + colour(R.color.toast_error), shown(error));
		// A null view gives back null instead of throwing.
		assertNull(TextViewUtils.setViewFormattedText(null, R.string.perm_rejected, "x"));
	}

	@Test
	public void formatsCountsAndValues() {
		// Values below 1000 stay as they are, larger ones get a comma per thousand, and a negative
		// sign is kept.
		assertEquals("999 -5000 1,234,567", StringUtils.formatCount(999) + " " + StringUtils.formatCount(-5000) + " " + StringUtils.formatCount(1234567));
		assertEquals("2,048", StringUtils.formatValue(2048L));
	}

	/**
	 * The handler methods are public and found by the names passed to ListenerUtils; onHold
	 * returns true so the long click counts as consumed.
	 */
	public static class Handler {
		public int clicks;
		public void onTap(View view) { clicks++; }
		public boolean onHold(View view) { return true; }
	}

	@Test
	public void bindsHandlersByName() {
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		View view = new View(activity);
		root.addView(view);
		Handler handler = new Handler();
		ListenerUtils.bindClickHandler(view, handler, "onTap");
		ListenerUtils.bindLongClickHandler(view, handler, "onHold");
		// a second click right after the first is dropped
		view.performClick();
		view.performClick();
		// Idling the looper between clicks lets the debounce reset, so the third click counts and
		// the total is 2.
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, handler.clicks);
		assertTrue(view.performLongClick());
		// With a name that matches no method, performLongClick returns false because nothing
		// consumes the long click.
		ListenerUtils.bindLongClickHandler(view, handler, "onMissing");
		assertFalse(view.performLongClick());
	}

	@Test
	public void findsCallbacksAndTellsUnavailableFragments() {
		Fragment parent = new ListFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
		Fragment child = new Fragment();
		parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
		// the parent fragment wins over the activity
		assertSame(parent, CallbackUtils.findCallback(child, Object.class));
		// For the top-level fragment the search ends at the activity; asking for a Fragment type
		// from there finds nothing and gives null.
		assertSame(activity, CallbackUtils.findCallback(parent, Object.class));
		assertNull(CallbackUtils.findCallback(parent, Fragment.class));
		assertFalse(FragmentUtils.isUnavailable(parent));
		// The child, added by tag alone, and null both count as unavailable, while the parent
		// counts as available until the activity finishes.
		assertTrue(FragmentUtils.isUnavailable(child) && FragmentUtils.isUnavailable(null));
		activity.finish();
		assertTrue(FragmentUtils.isUnavailable(parent));
	}

	@Test
	public void readsNoVersionOfAMissingPackage() {
		// Wrapping the activity with a package name the package manager does not know makes
		// getVersionName fall back to the empty string.
		assertEquals("", PackageUtils.getVersionName(new ContextWrapper(activity) {
			@Override public String getPackageName() { return "missing.package"; }
		}));
	}
}

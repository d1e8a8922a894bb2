package xyz.elnevia.commons.bs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetDrawerLayoutTest {

  private int outsideClicks;

  /** A 1000 px sheet in a 600 x 1200 layout: maxOffset 400, top 200 + offset. */
  private BottomSheetDrawerLayout sheet(SparseArray state) {
    BottomSheetDrawerLayout sheet = new BottomSheetDrawerLayout(RuntimeEnvironment.getApplication());
    sheet.addView(new View(sheet.getContext()), new ViewGroup.MarginLayoutParams(-1, 1000));
    sheet.setId(7);
    sheet.setOnClickOutsideListener(v -> outsideClicks++);
    if (state != null) sheet.restoreHierarchyState(state);
    sheet.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
    sheet.layout(0, 0, 600, 1200);
    return sheet;
  }

  /** Down, 4 moves to toY over millis, still for hold ms, up; returns the top before the up. */
  private static int gesture(BottomSheetDrawerLayout sheet, float fromY, float toY, long millis, long hold) {
    long t = SystemClock.uptimeMillis();
    sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, fromY, 0));
    for (int i = 1; i <= 4; i++) {
      sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, 300, fromY + (toY - fromY) * i / 4, 0));
    }
    sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + hold, MotionEvent.ACTION_MOVE, 300, toY, 0));
    int top = sheet.getChildAt(0).getTop();
    sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + hold + 5, MotionEvent.ACTION_UP, 300, toY, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + hold + 400));
    sheet.computeScroll();
    return top;
  }

  @Test
  public void dragsSettlesFlingsAndReportsOutsideClicks() {
    BottomSheetDrawerLayout sheet = sheet(null);
    View child = sheet.getChildAt(0);
    assertEquals(600, child.getTop());
    // a held drag follows the finger, then settles at the nearer end: offset 240 of 400 back down
    assertEquals(440, gesture(sheet, 700, 540, 200, 500));
    assertEquals(600, child.getTop());
    assertEquals(300, gesture(sheet, 700, 400, 200, 500));
    assertEquals(200, child.getTop());
    // flicks fling to the far end: down to offset 160, then up from offset 300
    gesture(sheet, 300, 460, 40, 0);
    assertEquals(600, child.getTop());
    gesture(sheet, 700, 600, 40, 0);
    assertEquals(200, child.getTop());
    gesture(sheet, 300, 400, 40, 0);
    assertEquals(0, outsideClicks);
    // a tap above the sheet, then a downward release past maxOffset
    gesture(sheet, 100, 100, 10, 0);
    assertEquals(1, outsideClicks);
    gesture(sheet, 700, 900, 40, 0);
    assertEquals(2, outsideClicks);
  }

  @Test
  public void keepsTheOpenSheetAcrossSaveAndRestore() {
    BottomSheetDrawerLayout sheet = sheet(null);
    gesture(sheet, 700, 300, 200, 500);
    SparseArray saved = new SparseArray();
    sheet.saveHierarchyState(saved);
    Parcel parcel = Parcel.obtain();
    parcel.writeSparseArray(saved);
    parcel.setDataPosition(0);
    assertEquals(200, sheet(parcel.readSparseArray(getClass().getClassLoader())).getChildAt(0).getTop());
  }
}

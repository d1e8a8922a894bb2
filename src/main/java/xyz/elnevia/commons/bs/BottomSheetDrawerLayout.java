/*
 * Stacks its children vertically, centred horizontally, as one sheet that can be dragged between
 * fully expanded (offset 0) and collapsed (maxOffset). dispatchTouchEvent routes every event
 * through handleTouch, which tracks the active pointer, velocity and dragging state and moves all
 * children through offsetSheetBy. On release the sheet settles through smoothScrollTo, and
 * computeScroll applies each OverScroller step. onMeasure derives maxOffset and the current
 * offset, and onLayout places the children starting at childTop. A scrollable child registered
 * through setScrollableChildView can take upward drags away from the sheet.
 */
package xyz.elnevia.commons.bs;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewHelper;

public final class BottomSheetDrawerLayout extends ViewGroup {
  /**
   * A factor of 2.5 makes the settling motion slow down sharply near its end.
   */
  private static final Interpolator scrollInterpolator = new DecelerateInterpolator(2.5f);

  private final OverScroller scroller;
  private final VelocityTracker velocityTracker;
  private final int touchSlop;
  private final float minFlingVelocity;

  /**
   * Invoked for taps that start and end outside every child, and for a downward fling released
   * while the sheet is below its collapsed position.
   */
  private View.OnClickListener outsideClickListener;

  private View scrollableChildView;
  /**
   * Pixels the sheet is pushed down from fully expanded. offsetSheetBy clamps it at 0, but a drag
   * can push it past maxOffset.
   */
  private int offset;
  /**
   * Top of the first child as used by onLayout; offsetSheetBy keeps it in step with offset so a
   * relayout does not undo a drag.
   */
  private int childTop;
  /**
   * Restored from saved state; only read by onMeasure before the first layout.
   */
  private boolean startExpanded;
  private int maxOffset;
  private float lastY;

  private float initialX;
  private float initialY;
  private boolean isDragging;
  private int activePointerId = MotionEvent.INVALID_POINTER_ID;

  /**
   * Action to write into the current event before it reaches the children; -1 means leave the
   * event unchanged.
   */
  private int pendingAction = -1;
  private boolean hasLaidOut;
  /**
   * True once the children have been sent ACTION_CANCEL for this gesture. A later hand-back to a
   * scrollable child then sends them ACTION_DOWN so they can start a fresh gesture.
   */
  private boolean actionPending = false;

  public BottomSheetDrawerLayout(Context context) {
    this(context, null);
  }

  public BottomSheetDrawerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomSheetDrawerLayout(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);

    scroller = new OverScroller(context, scrollInterpolator);
    velocityTracker = VelocityTracker.obtain();

    ViewConfiguration configuration = ViewConfiguration.get(context);
    touchSlop = configuration.getScaledTouchSlop();
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
  }

  /**
   * Descends from this layout to the topmost child under the point, shifting the point into each
   * child's coordinates by subtracting its translated x and y. Returns the first list,
   * RecyclerView or ScrollView on that path, or null on reaching an empty spot or a non-group
   * leaf.
   */
  private View findScrollableViewAt(float x, float y) {
    View point = findChildAt(this, x, y);

    while (true) {
      if (point == null) return null;
      x -= ViewHelper.getX(point);
      y -= ViewHelper.getY(point);

      if (point instanceof AbsListView) return point;
      if (point instanceof RecyclerView) return point;
      if (point instanceof ScrollView) return point;
      if (point instanceof ViewGroup) {
        point = findChildAt((ViewGroup) point, x, y);
      } else {
        return null;
      }
    }
  }

  /**
   * Truncates to int and clamps at 0. For example, offset 100 with dy -130.5 gives 0, so every
   * child moves by -100. With dy 2.7 it gives 102, and the fraction is dropped.
   */
  private void offsetSheetBy(float dy) {
    int newOffset = (int) Math.max(offset + dy, 0);
    if (newOffset != offset) {
      int offsetDelta = newOffset - offset;
      for (int i = getChildCount() - 1; i >= 0; --i) {
        View child = getChildAt(i);
        child.offsetTopAndBottom(offsetDelta);
      }
      this.offset = newOffset;
      this.childTop = this.childTop + offsetDelta;
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  /**
   * Scans from the last child so the topmost drawn child wins where children overlap.
   */
  private static View findChildAt(ViewGroup root, float x, float y) {
    for (int i = root.getChildCount() - 1; i >= 0; i--) {
      View child = root.getChildAt(i);
      if (isPointInView(child, x, y)) return child;
    }
    return null;
  }

  /**
   * Flings use a fixed 300 ms. Otherwise the duration is (1 + |dy| / height) * 100, capped at 300.
   * For example, height 1000 and dy 500 give 150 ms.
   */
  private void smoothScrollTo(int offset, float velocity) {
    scroller.abortAnimation();
    int dy = offset - this.offset;

    if (dy != 0) {
      int duration = 300;
      if (velocity == 0) {
        float d = 1f + (float) Math.abs(dy) / getHeight();
        float distanceFactor = Math.min(d * 100, duration);
        duration = (int) distanceFactor;
      }

      // The scroller animates offset values rather than view scroll; computeScroll turns them into
      // child movement.
      scroller.startScroll(0, this.offset, 0, dy, duration);
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  private static boolean isPointInView(View child, float x, float y) {
    float vx = ViewHelper.getX(child);
    float vy = ViewHelper.getY(child);
    float ex = vx + child.getWidth();
    float ey = vy + child.getHeight();
    return x >= vx && y >= vy && x < ex && y < ey;
  }

  private void handleTouch(MotionEvent e) {
    int action = e.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      // Clearing here keeps velocity from an earlier gesture out of this one's fling.
      velocityTracker.clear();
    }

    velocityTracker.addMovement(e);

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        onActionDown(e);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        onActionMove(e);
        break;
      }
      case MotionEvent.ACTION_UP: {
        onActionUp(e);
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        onActionCancel(e);
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        onActionPointerDown(e);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        onActionPointerUp(e);
        break;
      }
    }
  }

  private void resetTouch() {
    velocityTracker.clear();
    this.lastY = 0;
    this.initialY = 0;
    this.initialX = 0;
    this.activePointerId = MotionEvent.INVALID_POINTER_ID;
    this.isDragging = false;
    this.actionPending = false;
  }

  private void onActionDown(MotionEvent e) {
    float x = e.getX();
    float y = e.getY();

    this.initialX = x;
    this.initialY = this.lastY = y;

    this.activePointerId = e.getPointerId(0);
    // Stopping the settle animation lets the finger take over from the sheet's current position.
    this.scroller.abortAnimation();
    // Outside a scrollable view, dragging starts at once; over one, onActionMove waits for the
    // touch slop.
    if (this.findScrollableViewAt(x, y) == null) {
      this.isDragging = true;
    }
  }

  private void onActionMove(MotionEvent e) {
    // get next relevant y coordinate
    int activePointerIndex = e.findPointerIndex(this.activePointerId);
    // The active pointer is missing from this event, so pointer 0 is adopted and the baseline
    // reset to avoid a jump.
    if (activePointerIndex < 0) {
      activePointerIndex = 0;
      this.initialX = e.getX();
      this.initialY = this.lastY = e.getY();
      this.activePointerId = e.getPointerId(activePointerIndex);
    }

    float y = e.getY(activePointerIndex);

    // The scrollable child gets this move. If the children were already cancelled, the event is
    // rewritten as ACTION_DOWN.
    if (this.shouldIntercept(e)) {
      this.isDragging = false;
      if (this.actionPending) {
        this.pendingAction = MotionEvent.ACTION_DOWN;
        this.actionPending = false;
      }
    } else {
      if (!this.isDragging) {
        float d = Math.abs(y - this.initialY);

        // Past the touch slop the sheet takes over and the children receive ACTION_CANCEL, at most
        // once per gesture.
        if (d > touchSlop) {
          this.isDragging = true;
          if (!this.actionPending) {
            this.pendingAction = MotionEvent.ACTION_CANCEL;
            this.actionPending = true;
          }
        }
      }

      if (this.isDragging) {
        // Moves by the change since the last event; moving the finger down pushes the sheet down.
        this.offsetSheetBy(y - this.lastY);
      }
    }

    // Updated on intercepted moves as well, so shouldIntercept always compares against the
    // previous event.
    this.lastY = y;
  }

  /**
   * Reports whether the registered child has content above its top. For lists, that means the
   * first visible item is past position 0 or the first child's top lies above the top padding. An
   * empty list gives false; any other view checks scrollY.
   */
  private boolean canChildScrollUp() {
    if (this.scrollableChildView == null) return false;

    if (this.scrollableChildView instanceof AbsListView) {
      AbsListView absListView = (AbsListView) this.scrollableChildView;
      View child = absListView.getChildAt(0);
      return absListView.getChildCount() > 0
        && (absListView.getFirstVisiblePosition() > 0 || child.getTop() < absListView.getPaddingTop());
    } else if (this.scrollableChildView instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) this.scrollableChildView;
      View child = recyclerView.getChildAt(0);
      return recyclerView.getChildCount() > 0
        && (recyclerView.getLayoutManager().getPosition(child) > 0 || child.getTop() < recyclerView.getPaddingTop());
    } else {
      return this.scrollableChildView.getScrollY() > 0;
    }
  }

  private void onActionUp(MotionEvent e) {
    // A tap counts as outside only when both the down and up points miss every child. This path
    // skips settling.
    if (findChildAt(this, this.initialX, this.initialY) == null
      && findChildAt(this, e.getX(), e.getY()) == null
      && this.outsideClickListener != null) {

      // The user clicked outside of our ViewGroup
      this.outsideClickListener.onClick(this);
      this.resetTouch();
    } else {
      if (this.isDragging) {
        this.isDragging = false;

        // Velocity in pixels per second.
        this.velocityTracker.computeCurrentVelocity(1000);
        float vY = this.velocityTracker.getYVelocity(this.activePointerId);

        // A downward fling from below the collapsed position is treated as a dismissal.
        if (vY > 0f && this.offset > this.maxOffset && this.outsideClickListener != null) {
          this.outsideClickListener.onClick(this);
          this.resetTouch();
          return;
        }

        // A fast fling goes to the end it points at: upward (negative) expands, downward
        // collapses. A slow release snaps to the nearer end; for example, maxOffset 600 and offset
        // 320 collapse because 320 >= 300.
        if (Math.abs(vY) > this.minFlingVelocity) {
          this.smoothScrollTo(vY < 0f ? 0 : this.maxOffset, vY);
        } else {
          this.smoothScrollTo(this.offset >= this.maxOffset / 2 ? this.maxOffset : 0, 0);
        }
      }

      this.resetTouch();
    }
  }

  /**
   * A newly pressed pointer becomes the active one, with a fresh baseline so the sheet follows it
   * without a jump.
   */
  private void onActionPointerDown(MotionEvent e) {
    int index = e.getActionIndex();
    this.initialX = e.getX(index);
    this.initialY = this.lastY = e.getY(index);
    this.activePointerId = e.getPointerId(index);
  }

  private void onActionPointerUp(MotionEvent e) {
    int index = e.getActionIndex();
    if (e.getPointerId(index) == this.activePointerId) {
      // When the active pointer lifts, whichever of the first two pointers remains takes over.
      int newIndex = index == 0 ? 1 : 0;
      this.initialX = e.getX(newIndex);
      this.initialY = this.lastY = e.getY(newIndex);
      this.activePointerId = e.getPointerId(newIndex);
    }
  }

  private void onActionCancel(MotionEvent e) {
    if (this.isDragging) {
      // The sheet settles to the nearer end; exactly half way goes to the collapsed end, as in
      // onActionUp.
      this.smoothScrollTo(this.offset < this.maxOffset / 2 ? 0 : this.maxOffset, 0);
    }

    this.resetTouch();
  }

  /**
   * The child keeps the move only if a scrollable view is under the finger, the sheet is fully
   * expanded, and either the registered child can scroll up or the finger is moving up. At full
   * expansion with the list at its top, a downward drag therefore moves the sheet.
   */
  private boolean shouldIntercept(MotionEvent e) {
    float x = e.getX();
    float y = e.getY();

    return this.findScrollableViewAt(x, y) != null
      && !this.isSheetOpen()
      && (this.canChildScrollUp() || this.lastY > y);
  }

  /**
   * True whenever the sheet is below its fully expanded position, including when collapsed.
   */
  public boolean isSheetOpen() {
    return this.offset > 0;
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    if (!this.scroller.isFinished()) {
      boolean keepGoing = this.scroller.computeScrollOffset();
      // Applies the scroller's position as a delta from the current offset, and keeps requesting
      // frames while it runs.
      this.offsetSheetBy(this.scroller.getCurrY() - this.offset);
      if (keepGoing) ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent e) {
    // Every event is handled here before any child sees it, and the child may then receive the
    // rewritten action.
    this.handleTouch(e);

    if (this.pendingAction != -1) {
      e.setAction(this.pendingAction);
      this.pendingAction = -1;
    }

    super.dispatchTouchEvent(e);
    // Returning true keeps the rest of the gesture coming to this layout whatever the children do.
    return true;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // onMeasure and onLayout cast every child's params to MarginLayoutParams, so each generator
    // must return that type.
    return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MarginLayoutParams ? p : new MarginLayoutParams(p);
  }

  /**
   * Children are laid out top to bottom from childTop, each centred within the horizontal padding.
   * Top and bottom margins add spacing, side margins do not shift position, and GONE children take
   * no space.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childTop = this.childTop;
    int paddingLeft = getPaddingLeft();
    int availableWidth = this.getWidth() - this.getPaddingRight() - paddingLeft;

    for (int i = 0, count = getChildCount(); i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

      int w = child.getMeasuredWidth();
      childTop += params.topMargin;
      int bottom = childTop + child.getMeasuredHeight();

      int left = paddingLeft + (availableWidth - w) / 2;
      child.layout(left, childTop, left + w, bottom);

      childTop = bottom + params.bottomMargin;
    }

    // Once set, onMeasure keeps the current offset instead of choosing the starting one.
    this.hasLaidOut = true;
  }

  /**
   * Always takes the full size offered. Each child is measured with the height of earlier children
   * already counted as used, so later children get less room.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
    int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

    int widthSize = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
    int heightSize = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);

    int expandedChildWidthSize = getPaddingLeft() + getPaddingRight();
    int nonExpandedChildrenHeight = getPaddingTop() + getPaddingBottom();

    for (int i = 0, count = getChildCount(); i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;

      this.measureChildWithMargins(child, widthSize, expandedChildWidthSize, heightSize, nonExpandedChildrenHeight);
      final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      nonExpandedChildrenHeight += lp.topMargin;
      nonExpandedChildrenHeight += child.getMeasuredHeight();
      nonExpandedChildrenHeight += lp.bottomMargin;
    }

    // The sheet collapses until its content top reaches the middle. For example, height 1000 and
    // content 800 give maxOffset 300; childTop is 200 expanded and 500 collapsed. Content no
    // taller than half the layout gives 0.
    this.maxOffset = Math.max(0, nonExpandedChildrenHeight - availableHeight / 2);
    if (this.hasLaidOut) {
      // After layout, only clamp, so a shrinking sheet does not end up beyond its new collapsed
      // position.
      this.offset = Math.min(this.offset, this.maxOffset);
    } else {
      this.offset = this.startExpanded ? 0 : this.maxOffset;
    }

    // Content shorter than the layout sits at the bottom when expanded.
    this.childTop = Math.max(0, availableHeight - nonExpandedChildrenHeight) + this.offset;

    setMeasuredDimension(availableWidth, availableHeight);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    final BottomSheetDrawerLayout$SavedState savedState = (BottomSheetDrawerLayout$SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // Only takes effect if onMeasure runs before the first layout.
    this.startExpanded = savedState.expanded;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    final BottomSheetDrawerLayout$SavedState savedState = new BottomSheetDrawerLayout$SavedState(super.onSaveInstanceState());
    // Counts as expanded only if the sheet can collapse at all and sits at offset 0.
    savedState.expanded = this.maxOffset > 0 && this.offset == 0;
    return savedState;
  }

  public void setOnClickOutsideListener(View.OnClickListener listener) {
    this.outsideClickListener = listener;
  }

  /**
   * Only canChildScrollUp reads this view; shouldIntercept still separately requires some
   * scrollable view under the finger.
   */
  public void setScrollableChildView(View scrollableChildView) {
    this.scrollableChildView = scrollableChildView;
  }
}

/*
 * On API 21 and later, records the window's top system inset and paints a drawable band of that
 * height across the top, after the children. The drawable comes from styled attributes with a
 * default, and drawing is enabled only while the height is nonzero. Earlier versions pass insets
 * on and draw nothing extra.
 */
package xyz.elnevia.commons.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import xyz.elnevia.commons.R;

public final class StatusBarFrameLayout extends FrameLayout {
	
	private Drawable statusBarBackground;
	
	private int statusBarHeight;
	
	// Nasty buffer
	private Rect tempRect = new Rect();
	
	public StatusBarFrameLayout(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}
	
	public StatusBarFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}
	
	public StatusBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}
	
	/**
	 * Customization available only in Android L and later...
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		if (isLollipopOrLater()) {
			final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusBarFrameLayout,
					defStyleAttr, 0);
			
			statusBarBackground = array.getDrawable(R.styleable.StatusBarFrameLayout_sbStatusBarBackground);
			// Set default background if necessary
			if (statusBarBackground == null) {
				statusBarBackground = new ColorDrawable(0x44000000);
			}
			
			array.recycle();
			
			setWillNotDraw(true);
		}
	}
	
	private static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
		if (isLollipopOrLater()) {
			// On API 21+ super is not called, so children never receive these insets; the same
			// insets are returned unchanged.
			statusBarHeight = insets.getSystemWindowInsetTop();
			// While willNotDraw is set, the framework can skip this view's own draw(), so the flag
			// is cleared whenever there is a band to paint.
			setWillNotDraw(statusBarHeight == 0);
			
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			insets = super.dispatchApplyWindowInsets(insets);
		}
		return insets;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (isLollipopOrLater()) {
			if (statusBarHeight != 0 && statusBarBackground != null) {
				int saveCount = canvas.save();
				// Translating by the scroll offset keeps the band at the visible top even when the
				// layout is scrolled.
				canvas.translate(getScrollX(), getScrollY());
				
				// A 1080 px wide view with a 63 px inset gets a band from (0,0) to (1080,63).
				tempRect.set(0, 0, getWidth(), statusBarHeight);
				statusBarBackground.setBounds(tempRect);
				statusBarBackground.draw(canvas);
				
				canvas.restoreToCount(saveCount);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isLollipopOrLater()) {
			if (statusBarBackground != null) {
				// Being the drawable's callback lets it request redraws; the link is dropped on
				// detach so the drawable keeps no reference to the view.
				statusBarBackground.setCallback(this);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (isLollipopOrLater()) {
			if (statusBarBackground != null) {
				statusBarBackground.setCallback(null);
			}
		}
	}
	
}

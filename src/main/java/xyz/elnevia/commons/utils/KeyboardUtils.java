package xyz.elnevia.commons.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public final class KeyboardUtils {
	
	/**
	 * The part of the window hidden below the visible frame: the keyboard's height when one shows,
	 * otherwise at most the navigation bar's.
	 */
	public static int getKeyboardHeight(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		return root.getHeight() - visible.bottom;
	}
	
}

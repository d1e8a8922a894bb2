/*
 * Sets a view's background drawable through View.setBackground; null removes it.
 */
package xyz.elnevia.commons.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtils {
	
	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
	
}

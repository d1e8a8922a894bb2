/*
 * Sets plain or resource-formatted text on views found by id, returning the TextView, or null when
 * the view is absent or not a TextView.
 */
package xyz.elnevia.commons.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

public final class TextViewUtils {
	
	public static TextView setActivityText(Activity activity, int viewId, int resId, Object... args) {
		// findViewById can return null; setViewFormattedText then returns null without touching
		// resources.
		View view = activity.findViewById(viewId);
		return setViewFormattedText(view, resId, args);
	}
	
	public static TextView setViewTextById(View parentView, int viewId, CharSequence text) {
		View view = parentView.findViewById(viewId);
		return setTextViewText(view, text);
	}
	
	public static TextView setViewFormattedText(View view, int formatId, Object... args) {
		TextView textView = null;
		if (view != null) {
			Resources resources = view.getResources();
			// The arguments fill the resource's placeholders, e.g. "%1$d items" with 3 gives "3
			// items".
			String text = resources.getString(formatId, args);
			textView = setTextViewText(view, text);
		}
		return textView;
	}
	
	public static TextView setTextViewText(View view, CharSequence text) {
		TextView textView = null;
		if (view instanceof TextView) {
			textView = (TextView) view;
			textView.setText(text);
		}
		return textView;
	}
	
}

/*
 * Builds info and error toasts with custom layouts: the message is resolved from a string
 * resource, the layout inflated, its android.R.id.message view filled, and, for an Activity
 * context, the toast lifted above the keyboard. Toasts are returned unshown, so callers must call
 * show().
 */
package xyz.elnevia.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import xyz.elnevia.commons.DisplayManager;
import xyz.elnevia.commons.R;

public final class ToastUtils {
	
	private static LayoutInflater getLayoutInflater(Context ctx) {
		return (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public static Toast makeToast(Context ctx, int layout, int duration, int formatId, Object... args) {
		return ToastUtils.makeToast(ctx, layout, duration, getFormattedString(ctx, formatId, args));
	}
	
	private static Toast makeToast(Context ctx, int layout, int duration, String message) {
		LayoutInflater inflater = getLayoutInflater(ctx);
		// With no parent, the layout root's layout_ attributes are ignored when inflating.
		View layoutView = inflater.inflate(layout, null);
		return ToastUtils.configureToast(ctx, layoutView, duration, message);
	}
	
	public static Toast makeInfoToast(Context ctx, int duration, int formatId, Object... args) {
		return makeToast(ctx, R.layout.simple_toast_info, duration, formatId, args);
	}
	
	private static Toast configureToast(Context ctx, View layoutView, int duration, String message) {
		Toast toast = new Toast(ctx);
		toast.setDuration(duration);
		toast.setView(layoutView);
		
		// Configure message
		TextViewUtils.setViewTextById(layoutView, android.R.id.message, message);
		
		// If applicable for computing gravity, always place it above the keyboard if available. Also don't crash...
		if (ctx instanceof Activity) {
			final Activity activity = (Activity) ctx;
			try {
				int minOffset = DisplayManager.getInstance().dpToPixels(activity, 55.0F);
				// The bottom offset is whichever is larger, the keyboard height or the minimum:
				// with no keyboard (height 0) the minimum wins. Any failure here keeps the toast's
				// default placement.
				toast.setGravity(Gravity.BOTTOM, 0, Math.max(KeyboardUtils.getKeyboardHeight(activity), minOffset));
			} catch (Exception e) {
				// Do nothing
			}
		}
		
		return toast;
	}
	
	private static String getFormattedString(Context ctx, int formatId, Object... args) {
		String message;
		// Without arguments the plain getString is used, so literal % signs in the resource are
		// not treated as format specifiers.
		if (args == null || args.length == 0) {
			message = ctx.getString(formatId);
		} else {
			message = ctx.getString(formatId, args);
		}
		return message;
	}
	
	public static Toast makeErrorToast(Context ctx, int duration, int messageFormatId, Object... args) {
		return makeToast(ctx, R.layout.simple_toast_error, duration, messageFormatId, args);
	}
	
}

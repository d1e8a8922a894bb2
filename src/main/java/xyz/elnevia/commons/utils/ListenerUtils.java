/*
 * Binds click and long-click listeners that call, by reflection, a named public method taking one
 * View on a handler object. Lookup and call errors are logged, not thrown, and null views are
 * skipped.
 */
package xyz.elnevia.commons.utils;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Method;

import xyz.elnevia.commons.Log;

public final class ListenerUtils {
	
	public static void bindClickHandler(View view, final Object handler, final String handlerName) {
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				final Object target = handler;
				
				final String methodName = handlerName;
				
				private Method method;
				
				@Override
				public void doClick(View view) {
					if (method == null) {
						try {
							// getMethod sees only public methods; a found method is cached, while
							// a failed lookup is retried on every click.
							method = target.getClass().getMethod(methodName, View.class);
						} catch (Exception e) {
							Log.logException(e);
						}
					}
					
					if (method != null) {
						try {
							method.invoke(target, view);
						} catch (Exception e) {
							Log.logException(e);
						}
					}
				}
			});
		}
	}
	
	public static void bindLongClickHandler(View view, final Object handler,
			final String handlerName) {
		if (view != null) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				final Object target = handler;
				
				final String methodName = handlerName;
				
				private Method method;
				
				@Override
				public boolean onLongClick(View view) {
					if (method == null) {
						try {
							method = target.getClass().getMethod(methodName, View.class);
						} catch (Exception e) {
							Log.logException(e);
						}
					}
					
					if (method != null) {
						try {
							// The Boolean result decides whether the long click is consumed; a
							// void or non-Boolean handler throws here, which is logged and yields
							// false.
							return (Boolean) method.invoke(target, view);
						} catch (Exception e) {
							Log.logException(e);
						}
					}
					return false;
				}
			});
		}
	}
	
}

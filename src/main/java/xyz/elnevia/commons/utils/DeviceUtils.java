/*
 * Reports whether the context's current resource configuration has landscape orientation.
 */
package xyz.elnevia.commons.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
	
	public static boolean isLandscape(Context ctx) {
		return ctx.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE;
	}
	
}

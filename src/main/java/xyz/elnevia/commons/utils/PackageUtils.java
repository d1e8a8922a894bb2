package xyz.elnevia.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import xyz.elnevia.commons.Log;

public final class PackageUtils {
	
	private static boolean initialized = false;
	
	/**
	 * Retrieve overall information about this application's package.
	 * 
	 * @param ctx
	 *            The context of the application
	 * @param flags
	 *            Additional option flags to modify the data returned.
	 * @return Returns a PackageInfo object containing information about the
	 *         package.
	 * @throws PackageManager.NameNotFoundException
	 *             if the package is not found
	 */
	private static PackageInfo getPackageInfo(Context ctx, int flags)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = ctx.getPackageManager();
		return packageManager.getPackageInfo(ctx.getPackageName(), flags);
	}
	
	/**
	 * Get the {@link PackageInfo#versionName} field.
	 */
	public static String getVersionName(Context ctx) {
		// Stays empty when the package can't be found.
		String version = "";
		try {
			PackageInfo pInfo = PackageUtils.getPackageInfo(ctx, 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.logException(e);
		}
		return version;
	}
	
}

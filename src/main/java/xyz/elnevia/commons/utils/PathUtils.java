/*
 * Locates the shared external storage Pictures directory.
 */
package xyz.elnevia.commons.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PathUtils {
	
	/**
	 * Global date-time format.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
			Locale.US);
	
	/**
	 * Retrieve the public external 'Pictures' directory.
	 */
	public static File getPicturesDirectory() {
		// The directory is shared, not app-private, and may not exist yet, so create it before
		// writing files.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}
	
}

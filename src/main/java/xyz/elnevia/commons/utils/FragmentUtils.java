/*
 * A fragment counts as unavailable if null, without an activity, its activity finishing, or
 * without a view.
 */
package xyz.elnevia.commons.utils;

import android.support.v4.app.Fragment;

public final class FragmentUtils {
	
	/*
	 * Checkers
	 */
	public static boolean isUnavailable(Fragment f) {
		return f == null || f.getActivity() == null || f.getActivity().isFinishing() || f.getView() == null;
	}
	
}

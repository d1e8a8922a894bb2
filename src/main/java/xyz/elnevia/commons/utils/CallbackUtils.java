package xyz.elnevia.commons.utils;

import android.support.v4.app.Fragment;

public final class CallbackUtils {
	
	/**
	 * Casts the fragment's {@code getParentFragment()} result or, failing that, its activity to the given
	 * callback type if possible; returns null otherwise.
	 */
	public static <T> T findCallback(Fragment fragment, Class<T> type) {
		// The getParentFragment() result is checked before the activity, so it wins when both implement the type.
		if (type.isInstance(fragment.getParentFragment())) {
			return type.cast(fragment.getParentFragment());
		} else if (type.isInstance(fragment.getActivity())) {
			return type.cast(fragment.getActivity());
		}
		
		return null;
	}
	
}

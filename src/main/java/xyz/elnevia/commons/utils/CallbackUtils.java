package xyz.elnevia.commons.utils;

import android.support.v4.app.Fragment;

public final class CallbackUtils {
	
	/**
	 * Casts the fragment's {@code getParentFragment()} result or, failing that, its activity to the given
	 * callback type if possible; returns null otherwise.
	 */
	public static <T> T findCallback(Fragment parentFragment, Class<T> type) {
		// The getParentFragment() result is checked before the activity, so it wins when both implement the type.
		if (type.isInstance(parentFragment.getParentFragment())) {
			return type.cast(parentFragment.getParentFragment());
		} else if (type.isInstance(parentFragment.getActivity())) {
			return type.cast(parentFragment.getActivity());
		}
		
		return null;
	}
	
}

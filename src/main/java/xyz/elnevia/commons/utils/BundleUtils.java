/*
 * Converts between the LinkedList callers hold and the ArrayList form a Bundle stores, so
 * parcelable lists can be saved into and restored from instance state.
 */
package xyz.elnevia.commons.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;

public final class BundleUtils {
	
	public static <T extends Parcelable> LinkedList<T> getParcelableList(Bundle savedInstanceState,
			String key) {
		ArrayList<T> arrayList = savedInstanceState.getParcelableArrayList(key);
		// A key with no stored list yields null rather than an empty list.
		return arrayList == null ? null : new LinkedList<T>(arrayList);
	}
	
	public static <T extends Parcelable> void putParcelableList(Bundle savedInstanceState, String key,
			LinkedList<T> collection) {
		savedInstanceState.putParcelableArrayList(key, new ArrayList<T>(collection));
	}
	
}

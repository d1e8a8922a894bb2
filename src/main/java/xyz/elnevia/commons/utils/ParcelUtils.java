/*
 * Writes string sets and booleans to a Parcel and reads them back; each read must come in the same
 * order as its write.
 */
package xyz.elnevia.commons.utils;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ParcelUtils {
	
	public static Set<String> readStringSet(Parcel src) {
		List<String> list = new ArrayList<String>();
		src.readStringList(list);
		
		return new HashSet<String>(list);
	}
	
	public static void writeStringSet(Parcel dest, Set<String> set) {
		dest.writeStringList(set != null ? new ArrayList<String>(set) : null);
	}
	
	public static void writeBoolean(Parcel dest, boolean b) {
		dest.writeByte((byte) (b ? 1 : 0));
	}
	
	public static boolean readBoolean(Parcel src) {
		// Any byte other than 1 reads as false, matching the 0/1 encoding that writeBoolean
		// produces.
		return src.readByte() == 1;
	}
	
}

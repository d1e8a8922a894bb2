/*
 * Formats integers with digit grouping and turns Base64 text back into a string by XORing its
 * decoded bytes with a key.
 */
package xyz.elnevia.commons.utils;

import android.util.Base64;

import java.text.DecimalFormat;

import xyz.elnevia.commons.NPE;

public final class StringUtils {
	
	private static final DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
	
	// Placeholder key
	private static final byte[] xorKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	private StringUtils() {
	}
	
	public static String formatCount(int value) {
		String str;
		
		// Values under 1000, negatives included, skip the formatter; 1234567 comes out grouped in
		// threes, as 1,234,567 under a US locale.
		if (value < 1000) {
			str = Integer.toString(value);
		} else {
			str = decimalFormat.format(value);
		}
		
		return str;
	}
	
	public static String formatValue(Object value) {
		return decimalFormat.format(value);
	}
	
	public static String decode(String source) {
		return decode(source, null);
	}
	
	public static String decode(String source, String key) {
		return decode(source, key, Base64.DEFAULT);
	}
	
	public static String decode(String source, String key, int flags) {
		new NPE().checkNotNull(source, "source");
		
		byte[] _key;
		if (key == null) {
			_key = xorKey;
		} else {
			// A supplied key's bytes come from the platform default charset.
			_key = key.getBytes();
		}
		
		return new String(xor(Base64.decode(source, flags), _key));
	}
	
	private static byte[] xor(byte[] source, byte[] key) {
		final byte[] decrypted = new byte[source.length];
		
		for (int idx = 0; idx < source.length; idx++) {
			// The key repeats cyclically: with a 3-byte key, source byte 4 uses key[1], since 4 %
			// 3 is 1.
			decrypted[idx] = (byte) (source[idx] ^ key[idx % key.length]);
		}
		
		return decrypted;
	}
	
}

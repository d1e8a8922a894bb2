/*
 * Holds one shared Jackson ObjectMapper, built once in a static initializer so that unknown JSON
 * properties are ignored.
 */
package xyz.elnevia.commons.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtils {
	
	public static final ObjectMapper objectMapper;
	
	static {
		objectMapper = new ObjectMapper();
		
		// Applying configs
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Invalid polymorphic subtype ids also no longer make deserialization fail.
		objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
	}
	
}

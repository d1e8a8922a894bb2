/*
 * Sleeps the current thread, returning early without error if interrupted.
 */
package xyz.elnevia.commons.utils;

public final class ThreadUtils {
	
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Do nothing
		}
	}
	
}

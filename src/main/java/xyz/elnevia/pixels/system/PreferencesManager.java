/*
 * Process-wide singleton holding the rating prompt counter. The SharedPreferences come from the
 * Context passed on the first call and are reused for every later call.
 */
package xyz.elnevia.pixels.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferencesManager {
    private static final PreferencesManager INSTANCE = new PreferencesManager();
    private SharedPreferences preferences;

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public int getRateChance(Context context) {
        // Yields 0 when the key has never been written, so a fresh install starts counting from
        // zero.
        return getPreferences(context).getInt("RATE_CHANCE", 0);
    }

    public void setRateChance(Context context, int value) {
        // apply() commits in the background, so the caller does not wait for the disk write.
        getPreferences(context).edit().putInt("RATE_CHANCE", value).apply();
    }

}

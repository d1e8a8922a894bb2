package xyz.elnevia.pixels.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.UUID;

/**
 * Data keys of the list screens. A fragment's key, kept in its arguments, names its entry in the
 * process-wide cache of {@link ListData}, so a recreated fragment, or another fragment given the
 * same key, finds the same items.
 */
public final class DataUtils {

    /** Argument holding the data key. */
    private static final String KEY_DATA_KEY = "KEY_DATA_KEY";

    private DataUtils() { }

    /**
     * Gives the fragment a new data key, creating its arguments when absent, and returns it.
     */
    public static <T extends Fragment> T withNewKey(T fragment) {
        return attachKey(fragment, UUID.randomUUID().toString());
    }

    /**
     * Stores key as the fragment's data key, creating its arguments when absent, and returns it.
     */
    public static <T extends Fragment> T attachKey(T fragment, String key) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putString(KEY_DATA_KEY, key);
        return fragment;
    }

    public static String getKey(Fragment fragment) {
        return fragment.getArguments().getString(KEY_DATA_KEY);
    }

}

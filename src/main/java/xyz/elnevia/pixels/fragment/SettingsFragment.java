/*
 * Shows the app's preference screen: the preferences XML is added in a Runnable posted to the
 * current thread's looper after creation, only if the fragment is still available then, and the
 * toolbar title is set to the settings string once the view exists.
 */
package xyz.elnevia.pixels.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import xyz.elnevia.commons.preference.PreferenceFragment;
import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.travel.R;

public final class SettingsFragment extends PreferenceFragment {

    @Deprecated
    public SettingsFragment() {
    }

    /**
     * Factory used to build the fragment in place of the deprecated constructor.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!FragmentUtils.isUnavailable(SettingsFragment.this)) {
                    SettingsFragment.this.addPreferencesFromResource(R.xml.preferences);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActionBarHelper.getInstance().setToolbarTitle(R.string.top_settings);
    }
}

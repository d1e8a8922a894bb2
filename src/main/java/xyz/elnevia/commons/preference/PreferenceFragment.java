package xyz.elnevia.commons.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support-library Fragment showing android.preference preferences in a list. The platform keeps
 * the PreferenceManager calls that inflate them hidden, so they are reached by reflection, as its
 * own PreferenceFragment reaches them directly.
 */
public class PreferenceFragment extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        return listView;
    }

    /**
     * Inflates the XML with the activity as the preferences' context and binds it to the list, so
     * a tap reaches the preference's onClick. Call it once the view exists.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            PreferenceManager manager = constructor.newInstance(getActivity(), 100);
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            PreferenceScreen screen = (PreferenceScreen) inflate.invoke(manager, getActivity(), preferencesResId, null);
            screen.bind(listView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}

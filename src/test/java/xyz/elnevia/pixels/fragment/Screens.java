package xyz.elnevia.pixels.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

/** Test support of the gallery tests: the main activity against the stand-in, its pages and lists. */
final class Screens {

    static MainActivity start() throws Exception {
        return xyz.elnevia.pixels.Screens.start(null);
    }

    static GalleryFragment gallery(MainActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    /** Taps the gallery's tab at index and returns its page once its list shows items. */
    static <T extends Fragment> T openTab(MainActivity activity, int index, Class<T> type) throws Exception {
        gallery(activity).tabs.getChildAt(index).performClick();
        assertTrue(TestSupport.idleUntil(() -> page(activity, type) != null
                && list(page(activity, type)).getChildCount() > 0, 10000));
        return page(activity, type);
    }

    /** The gallery's page of that type the user sees. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : gallery(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The list of the wallpapers screen pushed on the tab, once it shows items. */
    static RecyclerView pushedList(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        return f instanceof WallpapersFragment && f.getView() != null && list(f).getChildCount() > 0 ? list(f) : null;
    }

    static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.list);
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    static String title(MainActivity activity) {
        return String.valueOf(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }
}

/*
 * Drives TabStackHelper through a small host activity, Tabs, whose adapter returns a new Page
 * named "root" plus the tab index as each tab's root and uses one FrameLayout with id 1 as the
 * container. The single test pushes screens onto two tabs, saves the activity's and the helper's
 * state into one Bundle, sends it through a Parcel and builds a fresh activity from it. It then
 * checks which Page the container shows after tab switches, back presses and a reselect. Page
 * keeps a note in its own saved state, so the test can tell a restored fragment from a newly built
 * one.
 */
package xyz.elnevia.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabStackHelperTest {

    public static class Tabs extends FragmentActivity implements TabStackHelper$TabStackAdapter {
        TabStackHelper helper;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(1);
            setContentView(content);
            helper = new TabStackHelper(this);
            // restoreState receives the saved Bundle (null on first start) before
            // restoreCurrentTab shows a tab; after recreation the test expects b1 on tab 1 from
            // this pair of calls, not tab 0's root.
            helper.restoreState(savedInstanceState);
            helper.restoreCurrentTab();
        }

        /**
         * The name put in the arguments is what the assertions read to tell which tab's screen is
         * in the container.
         */
        @Override public Fragment getTabFragment(int tab) { return Page.of("root" + tab); }
        @Override public int getContainerId() { return 1; }
        @Override public void setFragmentShown(Fragment fragment, boolean shown) {}
        @Override public void onBackStackEmpty() { helper.selectTab(0); }
        @Override public void onTabSwitched(int oldTab, int newTab, Fragment fragment) {}
    }

    /**
     * reselected counts onTabReselected calls; note is set by the test directly on the shown
     * fragment and comes back only through onSaveInstanceState and onCreate.
     */
    public static class Page extends Fragment implements TabStackHelper$TabFragmentListener {
        String note;
        int reselected;

        static Page of(String name) {
            Page page = new Page();
            page.setArguments(new Bundle());
            page.getArguments().putString("name", name);
            return page;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On first creation savedInstanceState is null, so note stays null; after restoration
            // it holds the saved value, which is how "typed" reappears on a1.
            note = savedInstanceState == null ? null : savedInstanceState.getString("note");
        }

        @Override public void onSaveInstanceState(Bundle outState) { outState.putString("note", note); }
        @Override public void onTabDeselected() {}
        @Override public void onTabReselected() { reselected++; }
    }

    private static Page shown(Tabs a) {
        // Flushing pending transactions first makes the lookup see every fragment change the
        // helper has committed, not the previous fragment.
        a.getSupportFragmentManager().executePendingTransactions();
        return (Page) a.getSupportFragmentManager().findFragmentById(1);
    }

    private static String name(Tabs a) { return shown(a).getArguments().getString("name"); }

    @Test
    public void keepsAStackPerTabAcrossSwitchesBackAndRecreation() {
        ActivityController<Tabs> controller = Robolectric.buildActivity(Tabs.class).setup();
        Tabs a = controller.get();
        assertEquals("root0", name(a));
        a.helper.pushFragment(Page.of("a1"));
        shown(a).note = "typed";
        a.helper.selectTab(1);
        assertEquals("root1", name(a));
        a.helper.pushFragment(Page.of("b1"));
        // recreated from its parcelled state
        Bundle out = new Bundle();
        // The activity and its fragments write their state first, then the helper adds its own
        // stacks to the same Bundle, which onCreate later hands to restoreState.
        controller.saveInstanceState(out);
        a.helper.saveState(out);
        // Writing and reading the Bundle through a Parcel forces every value in it to be
        // parcelled; the test's class loader is passed so classes inside can be found on reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(out);
        parcel.setDataPosition(0);
        a = Robolectric.buildActivity(Tabs.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        assertEquals("b1", name(a));
        // a tab comes back at its top, with saved state
        a.helper.selectTab(0);
        assertEquals("a1", name(a));
        assertEquals("typed", shown(a).note);
        // back pops in the tab, then across tabs
        assertFalse(a.helper.handleBackPress());
        assertEquals("root0", name(a));
        assertTrue(a.helper.isRootTab());
        // From tab 0's root, back moves to tab 1, whose top b1 is still on its stack.
        assertFalse(a.helper.handleBackPress());
        assertEquals("b1", name(a));
        // reselect pops to the root, then tells it
        a.helper.selectTab(1);
        assertEquals("root1", name(a));
        a.helper.selectTab(1);
        assertEquals(1, shown(a).reselected);
        // screens left by back are gone
        assertTrue(a.helper.handleBackPress());
    }
}

/*
 * Exercises the search dialog opened from the toolbar. Typing filters saved history and server
 * tags into a merge adapter's list. Picking a tag, or pressing the search key on an exact name,
 * pushes a wallpapers screen titled with that tag and records the name in a "tags" JSON file in
 * the app's files dir. Helpers open the dialog and wait for its tags, set the query and idle, read
 * Tag rows out of the merge adapter while skipping its other items, and write or read the history
 * file through JsonUtils' object mapper.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.elnevia.commons.utils.JsonUtils;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Tag;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogFragmentTest {

    @Test
    public void typedTagOpensItsWallpapersAndIsRemembered() throws Exception {
        MainActivity activity = Screens.start();
        SearchDialogFragment search = open(activity);
        type(search, "sunset");
        // Only one tag contains "sunset", and with no history file written, its row is the only
        // one.
        assertEquals(Arrays.asList("sunset beach"), rows(search, android.R.id.text1));
        row(search, 0, true).performClick();
        // Done means the dialog is no longer added and a WallpapersFragment whose list has rows
        // has taken the tab content.
        assertTrue(TestSupport.idleUntil(() -> !search.isAdded() && Screens.pushedList(activity) != null, 10000));
        assertEquals("Sunset Beach", Screens.title(activity));
        RecyclerView list = Screens.pushedList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each child's view tag is the Wallpaper it shows, so the first laid-out item must be w3.
        assertEquals("w3", ((Wallpaper) list.getChildAt(0).getTag()).getId());
        // The picked tag's name is now the only history entry.
        assertEquals(Arrays.asList("sunset beach"), history(activity));
    }

    @Test
    public void filterOrdersHistoryThenTagsByCountExactFirstAndClearAndDeleteWork() throws Exception {
        MainActivity activity = Screens.start();
        // The history is written before the dialog opens, so the dialog reads these three names.
        writeHistory(activity, "street", "snow", "fog");
        SearchDialogFragment search = open(activity);
        // With an empty query the clear action is hidden.
        assertFalse(search.toolbar.getMenu().findItem(R.id.action_clear).isVisible());
        type(search, "ee");
        // "ee" matches the history entry "street" first, then the tags "trees" and "street"
        // ordered by count, 2 before 1, as text2 shows.
        assertEquals(Arrays.asList("street", "trees", "street"), rows(search, android.R.id.text1));
        assertEquals(Arrays.asList("1", "2", "1"), rows(search, android.R.id.text2));
        // Builds 40 tags "a0" to "a39" with counts 0 to 6 from i % 7, then inserts an exact "a"
        // with count 0 at index 5 and "b" with count 9 at the front, so that count alone would not
        // put "a" first.
        ArrayList<Tag> tags = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            tags.add(tag("a" + i, i % 7));
        }
        tags.add(5, tag("a", 0));
        tags.add(0, tag("b", 9));
        // Replacing allTags makes the next filter run against this list instead of the server's
        // tags.
        search.allTags = tags;
        type(search, "a");
        List<String> names = rows(search, android.R.id.text1);
        List<String> counts = rows(search, android.R.id.text2);
        // 41 tags contain "a" and no history name does, yet only 30 rows appear, so the list is
        // capped at 30.
        assertEquals(30, names.size());
        assertEquals("a", names.get(0));
        assertFalse(names.contains("b"));
        // Starting at 2 leaves out the exact match at index 0, which ranks first despite its count
        // of 0; every later count must not exceed the one before it.
        for (int i = 2; i < counts.size(); i++) {
            assertTrue(Integer.parseInt(counts.get(i - 1)) >= Integer.parseInt(counts.get(i)));
        }
        type(search, "zzz");
        assertEquals(0, rows(search, android.R.id.text1).size());
        // With no matches, the merge adapter's empty view is shown and the clear action appears
        // for the non-empty query.
        assertEquals(View.VISIBLE, search.mergeAdapter.findViewById(R.id.empty).getVisibility());
        assertTrue(search.toolbar.getMenu().findItem(R.id.action_clear).isVisible());
        // Clearing empties the query, hides the clear action and the empty view, and shows the
        // whole history again in its saved order.
        search.toolbar.getMenu().performIdentifierAction(R.id.action_clear, 0);
        TestSupport.idleUntil(() -> false, 100);
        assertEquals("", search.queryEditText.getText().toString());
        assertFalse(search.toolbar.getMenu().findItem(R.id.action_clear).isVisible());
        assertEquals(View.GONE, search.mergeAdapter.findViewById(R.id.empty).getVisibility());
        assertEquals(Arrays.asList("street", "snow", "fog"), rows(search, android.R.id.text1));
        // Row 1 is the visible view of "snow"; a long click is consumed and asks for confirmation
        // naming the tag in quotes.
        assertTrue(row(search, 1, true).performLongClick());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().contains("\"snow\""));
        // Confirming removes "snow" from the list and from the history file.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idleUntil(() -> false, 100);
        assertEquals(Arrays.asList("street", "fog"), rows(search, android.R.id.text1));
        assertEquals(Arrays.asList("street", "fog"), history(activity));
    }

    @Test
    public void searchKeySelectsOnlyAnExactMatchAndHistoryKeepsTheNewestTen() throws Exception {
        MainActivity activity = Screens.start();
        // The history starts full at ten names.
        writeHistory(activity, "h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9");
        SearchDialogFragment search = open(activity);
        // "se" is not an exact tag name, so the search key leaves the dialog open.
        type(search, "se");
        search.queryEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> false, 100);
        assertTrue(search.isAdded());
        // "sea" equals a tag name, so the search key selects it and pushes its screen.
        type(search, "sea");
        search.queryEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.idleUntil(() -> !search.isAdded() && Screens.pushedList(activity) != null, 10000));
        assertEquals("Sea", Screens.title(activity));
        // The new name goes first and the oldest, "h9", is dropped, keeping ten.
        assertEquals(Arrays.asList("sea", "h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8"), history(activity));
    }

    @Test
    public void aFailedTagRequestEndsTheProgressRowAndADismissedDialogIgnoresIt() throws Exception {
        MainActivity activity = Screens.start();
        // Every server request now fails, including the dialog's tag request.
        TestSupport.server().setFailing(true);
        // This dialog is dismissed at once; idling for a second afterwards checks that its failed
        // request shows no toast.
        SearchDialogFragment.show(Screens.gallery(activity).getChildFragmentManager()).dismiss();
        TestSupport.idleUntil(() -> false, 1000);
        assertEquals(0, ShadowToast.shownToastCount());
        SearchDialogFragment search = SearchDialogFragment.show(Screens.gallery(activity).getChildFragmentManager());
        // A dialog that stays shown reports the same failure with exactly one toast.
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000));
        View progress = search.mergeAdapter.findViewById(R.id.progress);
        // The progress row is hidden after the failure and stays hidden when typing filters the
        // list.
        assertEquals(View.GONE, progress.getVisibility());
        type(search, "sea");
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static Tag tag(String name, int count) {
        Tag tag = new Tag();
        tag.setName(name);
        tag.setCount(count);
        return tag;
    }

    /**
     * Taps the toolbar's search action, then waits until the dialog under tag
     * "SEARCH_DIALOG_FRAGMENT" is in the gallery's child fragment manager and reports hasTags.
     */
    private static SearchDialogFragment open(MainActivity activity) throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        // The one-element array lets the lambda hand back the found fragment, since a captured
        // local must be effectively final.
        final SearchDialogFragment[] search = new SearchDialogFragment[1];
        assertTrue(TestSupport.idleUntil(() -> {
            search[0] = (SearchDialogFragment) Screens.gallery(activity).getChildFragmentManager()
                    .findFragmentByTag("SEARCH_DIALOG_FRAGMENT");
            return search[0] != null && search[0].hasTags();
        }, 10000));
        return search[0];
    }

    private static void type(SearchDialogFragment search, String text) throws Exception {
        // The idle after setting the text gives the filter time to run and update the list.
        search.queryEditText.setText(text);
        TestSupport.idleUntil(() -> false, 100);
    }

    /** The tagRow-th tag's row as the adapter makes it (shown: as the list shows it, to tap it). */
    private static View row(SearchDialogFragment search, int tagRow, boolean shown) {
        // Walks every adapter position and counts tagRow down only at Tag items. For example, with
        // items [header, Tag, header, Tag] and tagRow 1, it returns position 3.
        for (int i = 0; i < search.mergeAdapter.getCount(); i++) {
            if (search.mergeAdapter.getItem(i) instanceof Tag && tagRow-- == 0) {
                // Subtracting the first visible position turns the adapter position into a child
                // index of the list view.
                return shown ? search.listView.getChildAt(i - search.listView.getFirstVisiblePosition())
                        : search.mergeAdapter.getView(i, null, search.listView);
            }
        }
        // Null when there are fewer Tag items than tagRow + 1, which is how rows knows to stop.
        return null;
    }

    private static List<String> rows(SearchDialogFragment search, int textId) {
        List<String> texts = new ArrayList<>();
        // Asks for Tag row texts.size() on each round, so it reads rows 0, 1, 2 and so on until
        // row returns null.
        for (View row; (row = row(search, texts.size(), false)) != null; ) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void writeHistory(MainActivity activity, String... names) throws Exception {
        List<Tag> tags = new ArrayList<>();
        for (String name : names) {
            // History entries are written with count 0; only their names and order matter here.
            tags.add(tag(name, 0));
        }
        JsonUtils.objectMapper.writeValue(new File(activity.getFilesDir(), "tags"), tags);
    }

    private static List<String> history(MainActivity activity) throws Exception {
        List<String> names = new ArrayList<>();
        // Names come back in file order, so index 0 is the newest entry.
        for (Tag tag : JsonUtils.objectMapper.readValue(new File(activity.getFilesDir(), "tags"), Tag[].class)) {
            names.add(tag.getName());
        }
        return names;
    }
}

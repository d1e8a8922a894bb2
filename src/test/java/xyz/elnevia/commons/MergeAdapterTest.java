/*
 * Robolectric tests of the two merging adapters. The first builds a MergeAdapter from two
 * ArrayAdapters and a header view, then checks positions, items, ids, view types and change
 * notices. The second builds a MergeRecyclerAdapter from two recycler adapters and a
 * StaticViewAdapter, checks how inserts are shifted into merged positions, then lays the result
 * out in a RecyclerView to see which view lands at each position.
 */
package xyz.elnevia.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Notices from the merged adapter's observers in arrival order; JUnit makes a fresh instance
     * per test, so each test starts empty.
     */
    private final List<String> notices = new ArrayList<>();

    private static String text(View view) { return ((TextView) view).getText().toString(); }

    @Test
    public void mergesListAdaptersAndViewsInOrder() {
        // A growable ArrayList, since ArrayAdapter.add on the fixed-size list from Arrays.asList
        // would throw.
        ArrayAdapter<String> first = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
        TextView header = new TextView(context);
        MergeAdapter merge = new MergeAdapter();
        merge.addAdapter(first);
        merge.addViews(header);
        merge.addAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"c"}));
        merge.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { notices.add("changed"); }
        });
        assertSame(header, merge.getItem(2));
        // Merged positions are a=0, b=1, header=2, c=3, so 4 is past the end and reads as null and
        // disabled; getItemId(3) is c's id in its own adapter, position 0.
        assertEquals("4 b c null 0 false", merge.getCount() + " " + merge.getItem(1) + " " + merge.getItem(3) + " " + merge.getItem(4) + " " + merge.getItemId(3) + " " + merge.isEnabled(4));
        // later adapters' types are shifted past earlier ones
        assertEquals("0 1 2 of 3", merge.getItemViewType(1) + " " + merge.getItemViewType(2) + " " + merge.getItemViewType(3) + " of " + merge.getViewTypeCount());
        assertEquals("c", text(merge.getView(3, null, null)));
        first.add("x");
        // ArrayAdapter notifies on add by default, the merge passes that on as one onChanged, and
        // the count grows from 4 to 5.
        assertEquals("[changed] 5", notices + " " + merge.getCount());
    }

    /** count items of one type, each a TextView "type:position". */
    private class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final, so a test can grow it before notifying an insert.
         */
        int count;
        final int type;

        Items(int count, int type) { this.count = count; this.type = type; }

        @Override public int getItemCount() { return count; }
        @Override public int getItemViewType(int position) { return type; }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { ((TextView) holder.itemView).setText(type + ":" + position); }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new TextView(context)) {}; }
    }

    @Test
    public void mergesRecyclerAdaptersAndStaticViews() {
        MergeRecyclerAdapter merge = new MergeRecyclerAdapter();
        merge.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Records each insert as start+count in merged positions.
            @Override public void onItemRangeInserted(int start, int count) { notices.add(start + "+" + count); }
        });
        Items three = new Items(3, 2);
        TextView footer = new TextView(context);
        merge.addAdapter(new Items(5, 1));
        merge.addAdapter(three);
        merge.addAdapter(new StaticViewAdapter(footer));
        // Grows three to 5 items first, so the notified range 1..2 lies within its count.
        three.count = 5;
        three.notifyItemRangeInserted(1, 2);
        // Each addAdapter reports its whole range inserted at the running total (0+5, 5+3, then
        // the footer at 8); three's own insert at 1 is shifted by the 5 items before it to 6+2.
        assertEquals("[0+5, 5+3, 8+1, 6+2]", notices.toString());
        // each static view adapter gets its own static type
        int footerType = merge.getItemViewType(10);
        // Position 10 is the footer, after 5 + 5 adapter items; type 0 is an ordinary type.
        assertTrue(StaticViewAdapter.isStaticViewType(footerType) && !StaticViewAdapter.isStaticViewType(0));
        // A second adapter over the same view still gets a different type.
        assertNotEquals(footerType, new StaticViewAdapter(footer).getItemViewType(0));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(merge);
        // 4000 px of height fits all 11 rows, so every item is laid out and each child index
        // equals its merged position.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 4000);
        assertEquals(11, list.getChildCount());
        // Child 4 is the first adapter's last item, child 6 the second adapter's position 1.
        assertEquals("1:4 2:1", text(list.getChildAt(4)) + " " + text(list.getChildAt(6)));
        // The static adapter shows the very view it wraps.
        assertSame(footer, list.getChildAt(10));
    }
}

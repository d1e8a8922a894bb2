/*
 * Presents several ListAdapters and standalone views as one vertical list, in the order they were
 * added. Each position lookup walks the children from the start, subtracting each child's count
 * until the position falls inside one, then delegates with that local position. View types are
 * shifted by the type counts of earlier children, so two children never share a type number.
 * Observers registered on the children cascade their notifications to this adapter.
 */
package xyz.elnevia.commons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Mix various ListAdapters or Views into one ListAdapter. Combine them all
 * together in a vertically-sequenced list.
 *
 */
public class MergeAdapter extends BaseAdapter {

    /**
     * Feeds only findViewById. Each addViews call also wraps its views in a ViewsAdapter appended
     * to adapters.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Children in display order; this order decides how global positions map to child positions.
     */
    private ArrayList<ListAdapter> adapters = new ArrayList<>();

    /**
     * Returning false makes the list ask isEnabled for every position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Searches the added views' hierarchies in the order they were added and returns the first
     * match, or null when none contains the id.
     */
    public View findViewById(int id) {
        View result = null;
        if (this.views != null) {
            Iterator<View> it = this.views.iterator();
            while (it.hasNext()) {
                View view = it.next();
                result = view.findViewById(id);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    public void addViewFromLayout(LayoutInflater inflater, int layoutId) {
        // inflate the view from layout layoutId
        View view = inflater.inflate(layoutId, null);
        this.addViews(view);
    }

    /**
     * Each call registers a new observer, so adding the same adapter twice shows its items twice
     * and cascades its notifications twice.
     */
    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
        adapter.registerDataSetObserver(new MergeAdapter$CascadeDataSetObserver(this));
    }

    /**
     * Records the views for findViewById, then wraps the views passed in one call as a single
     * child adapter placed at the end of the list.
     */
    public void addViews(View... views) {
        List<View> viewList = Arrays.asList(views);
        this.views.addAll(viewList);

        this.addAdapter(new ViewsAdapter(viewList));
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter adapter : adapters) {
            total += adapter.getCount();
        }
        return total;
    }

    /**
     * Example: with children of 3 and 5 items, position 4 skips the first child (4 - 3 = 1) and
     * returns the second child's item 1; positions 8 and above return null.
     */
    @Override
    public Object getItem(int position) {
        for (ListAdapter adapter : adapters) {
            int size = adapter.getCount();

            if (position < size) {
                return adapter.getItem(position);
            }

            position -= size;
        }
        return null;
    }

    /**
     * Uses the same walk as getItem and returns -1 for positions past the end.
     */
    @Override
    public long getItemId(int position) {
        for (ListAdapter adapter : adapters) {
            int size = adapter.getCount();

            if (position < size) {
                return adapter.getItemId(position);
            }

            position -= size;
        }
        return -1;
    }

    /**
     * Example: the first child has 3 items and 2 view types, the second has 1 type. Position 3
     * maps to the second child's position 0, and its type 0 is shifted to 2, keeping types unique
     * across children. Out-of-range positions fall back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        int result = 0;

        for (ListAdapter adapter : adapters) {
            int size = adapter.getCount();

            if (position < size) {
                result = typeOffset + adapter.getItemViewType(position);
                break;
            }

            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }

        return result;
    }

    /**
     * convertView is passed straight through; a recycled view only reaches the matching child
     * because getItemViewType keeps types distinct.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : adapters) {
            int size = adapter.getCount();

            if (position < size) {
                return adapter.getView(position, convertView, parent);
            }

            position -= size;
        }
        return null;
    }

    /**
     * The sum matches the offsets used in getItemViewType, so every shifted type stays below this
     * count.
     */
    @Override
    public int getViewTypeCount() {
        int total = 0;

        for (ListAdapter adapter : adapters) {
            total += adapter.getViewTypeCount();
        }

        // At least 1, because ListView rejects a type count below one; this lets the adapter be
        // set on the list before anything is added.
        return Math.max(total, 1); // needed for setListAdapter() before
        // content add'
    }

    /**
     * Positions past the end count as disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter adapter : adapters) {
            int size = adapter.getCount();

            if (position < size) {
                return adapter.isEnabled(position);
            }

            position -= size;
        }

        return false;
    }
}

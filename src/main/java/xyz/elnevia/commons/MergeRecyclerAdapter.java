/*
 * Chains several RecyclerView adapters into one, in the order they were added, mapping a global
 * position to a child by subtracting earlier children's item counts. getItemViewType records which
 * child returned each view type, and onCreateViewHolder looks the type up there. Holder creation
 * therefore depends on getItemViewType having already run for that type, as RecyclerView does
 * before creating a holder. View types are not offset, so children must return distinct types.
 */
package xyz.elnevia.commons;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Merges several RecyclerView adapters into one sequential adapter.
 */
@SuppressWarnings("rawtypes")
public class MergeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<RecyclerView.Adapter> adapters;
    /**
     * Holds the child that last reported each view type; if two children return the same type, the
     * later lookup overwrites the earlier.
     */
    private final SparseArrayCompat<RecyclerView.Adapter> typeToAdapter;


    public MergeRecyclerAdapter() {
        adapters = new ArrayList<>();
        typeToAdapter = new SparseArrayCompat<>();
    }

    /**
     * Example: if the existing children hold 4 items and the new one holds 3, getItemCount is then
     * 7, so the insertion is reported at position 4 for 3 items.
     */
    public void addAdapter(RecyclerView.Adapter adapter) {
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(new MergeRecyclerAdapter$ForwardingDataObserver(this, adapter));
        int addedCount = adapter.getItemCount();
        notifyItemRangeInserted(getItemCount() - addedCount, addedCount);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (RecyclerView.Adapter adapter : adapters) {
            int adapterItemCount = adapter.getItemCount();
            if (position < adapterItemCount) {
                int type = adapter.getItemViewType(position);
                typeToAdapter.put(type, adapter);
                return type;
            }
            position -= adapterItemCount;
        }


        // Positions past the end get type 0, and nothing is recorded for them.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null if getItemViewType never returned this type, in which case the next line throws
        // NullPointerException.
        RecyclerView.Adapter adapter = typeToAdapter.get(viewType);
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The raw adapter type makes this call unchecked. The holder was created by the same child
     * through typeToAdapter, so the types line up. Positions past the end bind nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        for (RecyclerView.Adapter adapter : adapters) {
            int adapterItemCount = adapter.getItemCount();
            if (position < adapterItemCount) {
                adapter.onBindViewHolder(viewHolder, position);
                return;
            }
            position -= adapterItemCount;
        }
    }

    /**
     * Returns the sum of the item counts of the children ahead of the given one, matching children
     * by identity.
     */
    int getAdapterOffset(RecyclerView.Adapter adapter) {
        int adapterOffset = 0;
        for (RecyclerView.Adapter current : adapters) {
            if (current == adapter) {
                return adapterOffset;
            }
            adapterOffset += current.getItemCount();
        }
        throw new IllegalStateException("m_adaptersList DOES NOT contain targetAdapter");
    }


}

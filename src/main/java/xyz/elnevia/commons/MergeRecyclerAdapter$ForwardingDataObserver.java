/*
 * Forwards one child RecyclerView adapter's notifications to the merged adapter. A full change
 * becomes a full refresh of the merged adapter. An insertion is shifted by the child's offset,
 * which is the total item count of the children before it. Other notification kinds keep the base
 * class behaviour.
 */
package xyz.elnevia.commons;

import android.support.v7.widget.RecyclerView;

public class MergeRecyclerAdapter$ForwardingDataObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter adapter;
    final MergeRecyclerAdapter recyclerAdapter;

    public MergeRecyclerAdapter$ForwardingDataObserver(MergeRecyclerAdapter recyclerAdapter, RecyclerView.Adapter adapter) {
        super();
        this.recyclerAdapter = recyclerAdapter;
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Throws IllegalStateException if this child is not in the merged adapter's list.
        int adapterOffset = recyclerAdapter.getAdapterOffset(adapter);
        recyclerAdapter.notifyItemRangeInserted(adapterOffset + positionStart, itemCount);
    }
}

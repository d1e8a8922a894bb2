/*
 * Relays change and invalidation events from one child list adapter to the MergeAdapter that
 * registered it. As a result, the merged list refreshes whenever any child's data changes.
 */
package xyz.elnevia.commons;

import android.database.DataSetObserver;

class MergeAdapter$CascadeDataSetObserver extends DataSetObserver {
    final MergeAdapter mergeAdapter;

    MergeAdapter$CascadeDataSetObserver(MergeAdapter mergeAdapter) {
        super();
        this.mergeAdapter = mergeAdapter;
    }

    public void onChanged() {
        mergeAdapter.notifyDataSetChanged();
    }

    public void onInvalidated() {
        mergeAdapter.notifyDataSetInvalidated();
    }
}

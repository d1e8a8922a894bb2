/*
 * A plain RecyclerView holder that only wraps the given view.
 */
package xyz.elnevia.commons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StaticViewAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public StaticViewAdapter$ViewHolder(View view) {
        super(view);
    }
}

package xyz.elnevia.commons;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter for static View
 *
 */
public class StaticViewAdapter extends RecyclerView.Adapter {

    /**
     * The single item this adapter ever shows.
     */
    private View view;
    private int viewType;

    /**
     * Static view types sit at or below this value, 1000 above Integer.MIN_VALUE, far from the
     * usual non-negative types.
     */
    private static int viewTypeBase = Integer.MIN_VALUE + 1000;
    private static int nextViewType = viewTypeBase;

    /**
     * Each adapter takes the next static type, counting down from viewTypeBase.
     */
    public StaticViewAdapter(View view) {
        this.view = view;
        this.viewType = nextViewType--;
    }

    /***
     * Check the view type belong to static view type
     *
     * @param viewType the view type to be checked
     * @return true if the view type belong to static view type.
     */
    public static boolean isStaticViewType(int viewType) {
        return viewType <= viewTypeBase;
    }

    @Override
    public int getItemCount() {
        // Always exactly one item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStaticViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes the holder came from createStaticViewHolder.
        bindViewHolder((StaticViewAdapter$ViewHolder) holder, position);
    }

    public void bindViewHolder(StaticViewAdapter$ViewHolder holder, int position) {
    }

    public StaticViewAdapter$ViewHolder createStaticViewHolder(ViewGroup parent, int viewType) {
        // Every holder wraps the same view instance.
        return new StaticViewAdapter$ViewHolder(view);
    }
}

package com.wellatra.jx.frame.view.ExRecyclerView.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Holder of an item that takes one column of a multi-column ExRecyclerView; width is the screen
 * width in px, for sizing the item to its column.
 */
public class DynamicRecyclerViewHolder extends BaseRecyclerViewHolder {

    protected View layout;
    protected int width;

    public DynamicRecyclerViewHolder(View itemView) {
        this(itemView, itemView.getContext());
    }

    public DynamicRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        layout = itemView;
        // This is the full screen width, not the column's width. With 1080 px and 2 columns, each
        // item gets 540 px.
        width = context.getResources().getDisplayMetrics().widthPixels;
    }
}

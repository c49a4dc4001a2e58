/*
 * Base RecyclerView holder that keeps a Context for binding, taken from the item view unless the
 * caller passes one.
 */
package com.wellatra.jx.frame.view.ExRecyclerView.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表ViewHolder基类, keeps the context the adapter builds it with.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses read this when binding, for example to get display metrics.
     */
    protected Context context;

    public BaseRecyclerViewHolder(View itemView) {
        this(itemView, itemView.getContext());
    }

    public BaseRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }
}

/*
 * Row holder with no views of its own; it just passes the item view and context to
 * SingleLineRecyclerViewHolder.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

public class EmptyViewHolder extends SingleLineRecyclerViewHolder {
    public EmptyViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}

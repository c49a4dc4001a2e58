package com.wellatra.jx.frame.view.ExRecyclerView.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;

/**
 * Holder of an item that spans every column of an ExRecyclerView (one item per line).
 */
public class SingleLineRecyclerViewHolder extends BaseRecyclerViewHolder {

    /**
     * This is the same object as itemView. setCompoentInfo does nothing unless a subclass
     * overrides it.
     */
    protected View layout;

    public SingleLineRecyclerViewHolder(View itemView) {
        this(itemView, itemView.getContext());
    }

    public SingleLineRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        layout = itemView;
    }

    /**
     * Binds a page component to the line; nothing to bind by default.
     */
    public void setCompoentInfo(ComponentInfoVO componentInfoVO, Object data) {
    }
}

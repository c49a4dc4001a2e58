package com.wellatra.jx.frame.view.ExRecyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * 列表Adapter基类 for ExRecyclerView.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whether items of viewType stay pinned at the top while the list scrolls past them (only
     * when the list has pinnedEnable(true)).
     */
    public abstract boolean isPinnedItem(int viewType);
}

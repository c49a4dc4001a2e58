/*
 * Holds the row for the trade evaluation item; it binds no data, since setData is empty and the
 * row shows its layout as inflated.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

public class TradeEvaluateViewHolder extends SingleLineRecyclerViewHolder {
    public TradeEvaluateViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setData(){
    }
}

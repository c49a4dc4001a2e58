/*
 * Binds a header with one text link that shows the order's appraisal message, or a default label
 * when that message is empty. Tapping the link routes to the finish-pay URL and closes the current
 * activity.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;

public class TradeHeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener{
    private TextView evaluateTxt;
    private ConfirmOrderTransferData data;

    public TradeHeaderViewHolder(View itemView, Context context) {
        super(itemView, context);
        evaluateTxt = (TextView) itemView.findViewById(R.id.evaluateTxt);
    }

    /**
     * data must be non-null, and it must be set before any tap, since onClick reads its URL.
     */
    public void setData(ConfirmOrderTransferData data){
        this.data = data;
        this.evaluateTxt.setText(Util.isEmpty(data.getAppraiseMessage())?"评价晒单":data.getAppraiseMessage());
        evaluateTxt.setOnClickListener(this);
    }

    /**
     * The host context must be an Activity for both the cast and the finish call.
     */
    @Override
    public void onClick(View v) {
        //跳转到晒单评价页面
        RouterUtil.navigation((Activity)context,data.getFinishPayUrl());
        ((Activity) context).finish();
    }
}

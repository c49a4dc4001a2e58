/*
 * Binds the two actions of the payment-success header: one opens the detail of the paid order, and
 * the other returns to the main screen on its Home tab. Each click first records a tap statistic
 * carrying the order number. It then navigates and finishes the host activity, so the success
 * screen does not stay on the back stack.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderInfoDetailActivity;

import java.util.HashMap;

public class PaySuccessHeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener{

    private TextView goGoodsDetail;
    private TextView goHome;
    private OrderInfo orderInfo;
    private Context context;

    public PaySuccessHeaderViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        goGoodsDetail = (TextView) itemView.findViewById(R.id.goGoodsDetail);
        goHome = (TextView) itemView.findViewById(R.id.goHome);
    }

    /**
     * Must be called before either action is tapped, since both read orderInfo; the listeners are
     * attached here rather than in the constructor.
     */
    public void setData(OrderInfo orderInfo){
        this.orderInfo = orderInfo;

        goGoodsDetail.setOnClickListener(this);
        goHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches cast the context to Activity, so the holder must be created with an
        // Activity context.
        switch (v.getId()){
            case R.id.goGoodsDetail:
                //统计分析
                HashMap<String, String> hashMap=new HashMap<>();
                hashMap.put("orderid", orderInfo.getOrderNo());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"seeorder", hashMap);
                //打开订单详情页
                ConfirmOrderTransferData param = new ConfirmOrderTransferData();
                param.setOrderNo(orderInfo.getOrderNo());
                RouterUtil.navigation((Activity) context, -1, BuyerOrderInfoDetailActivity.class, param, null);
                ((Activity) context).finish();
                break;
            case R.id.goHome:
                HashMap<String, String> map=new HashMap<>();
                map.put("tabContain", "Cart");
                map.put("orderid",orderInfo.getOrderNo());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"home", map);
                //打开首页
                HashMap<String, Object> homeParam = new HashMap<>();
                homeParam.put("tabContain", "Home");
                // Passes tabContain set to Home as the main screen's navigation parameter.
                RouterUtil.navigation((Activity) context, -1, MainActivity.class, homeParam, null);
                ((Activity) context).finish();
                break;
        }
    }
}

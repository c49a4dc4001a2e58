/*
 * Shows one order message in a list row, and its bottom action bar logs an order event and, when
 * the message has a router action, navigates there. setData fills the marker icon, time, title,
 * first image with its caption, order number line, footer and action label. It then tags the bar
 * with the message and attaches a fresh listener that carries it. Logging depends only on a
 * message being present, while navigation also needs a non-empty router action.
 */
package com.wellatra.jx.module.messagecenter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.message.Message;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.messagecenter.adapter.MessageListAdapter;

import java.util.HashMap;

/**
 * MessageOrderViewHolder
 * 消息--订单
 */
public class MessageOrderViewHolder extends SingleLineRecyclerViewHolder {

    ImageView iv_icon_time;// 左侧点点
    TextView tv_datetime;//时间
    TextView tv_top_title;

    SimpleDraweeView iv_img_prod;//商品图片
    TextView tv_center_title;//商品标题
    TextView tv_center_sub_title;//订单编号

    TextView tv_bottom_title;

    LinearLayout layout_bottom_click;
    TextView tv_bottom_click_label;
    String parentChannelId;


    public MessageOrderViewHolder(View itemView, Context context,String parentChannelId) {
        super(itemView, context);
        this.parentChannelId = parentChannelId;
        iv_icon_time = (ImageView) itemView.findViewById(R.id.iv_icon_time);
        tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        tv_top_title = (TextView) itemView.findViewById(R.id.tv_top_title);

        iv_img_prod = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_prod);
        tv_center_title = (TextView) itemView.findViewById(R.id.tv_center_title);
        tv_center_sub_title = (TextView) itemView.findViewById(R.id.tv_center_sub_title);

        tv_bottom_title = (TextView) itemView.findViewById(R.id.tv_bottom_title);

        layout_bottom_click = (LinearLayout) itemView.findViewById(R.id.layout_bottom_click);
        tv_bottom_click_label = (TextView) itemView.findViewById(R.id.tv_bottom_click_label );


    }

    /**
     * Returns null when the message already has a show time; otherwise returns the text computed
     * from getCtime, which the row displays as well.
     */
    public String setData(int position, Message msg) {
        if (position == 0) {//首条消息显示时钟图标
            iv_icon_time.setBackground(ContextCompat.getDrawable(context, R.drawable.adapter_msg_list_clock));
        } else {
            iv_icon_time.setBackground(ContextCompat.getDrawable(context, R.drawable.adapter_msg_list_point));
        }

        String showTime = null;
        if (!Util.isEmpty(msg.getShowTime())){
            tv_datetime.setText(msg.getShowTime());
        }else {
            showTime = MessageListAdapter.getShowTime(msg.getCtime());
            tv_datetime.setText(showTime);
        }


        tv_top_title.setText(msg.getMsgBody().getTitle());//总标题

        // Reads only the first image entry, which must exist or binding throws.
        FrescoUtil.display(context,iv_img_prod,msg.getMsgBody().getImg().get(0).getUrl());
        tv_center_title.setText(msg.getMsgBody().getImg().get(0).getTitle());
        // 中间显示订单号
        if (!Util.isEmpty(msg.getMsgBody().getOrderNO())){
            tv_center_sub_title.setText("订单编号:"+msg.getMsgBody().getOrderNO());
        } else {
            tv_center_sub_title.setText("");
        }

        // The footer is read from the body with no null check, as are the title and image list
        // above it.
        tv_bottom_title.setText(msg.getMsgBody().getFooter());

        // Like the click handler, this allows for a missing router; the label is then left
        // empty.
        tv_bottom_click_label.setText(msg.getMsgBody().getRouter() != null ? msg.getMsgBody().getRouter().getTitle() : "");
        // The message is attached to the bar as its tag, alongside the copy held by the listener.
        layout_bottom_click.setTag(msg);

        // A fresh listener per bind ties the bar to the message currently shown rather than to one
        // from a previous position.
        OnSelectedClickListener listener = new OnSelectedClickListener();
        listener.setPosition(position);
        listener.setMsg(msg);
        layout_bottom_click.setOnClickListener(listener);

        return showTime;
    }



    class OnSelectedClickListener implements View.OnClickListener{
        private Message msg;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setMsg(Message msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            // 点击了消息
            if (msg != null){

                        // 消息点击埋点
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid",msg.getMsgBody().getOrderNO());
                        // The page name is set before tapStatistic reads it back, so the event is
                        // filed under ordermessage and the name stays set afterwards.
                        JXApplication.getInstance().setPageName("ordermessage");
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "ordermessage",param);
                        // Navigation is gated separately from logging, so a message without a
                        // usable action records the tap but stays on the current page.
                        if (msg.getMsgBody().getRouter() != null && !Util.isEmpty(msg.getMsgBody().getRouter().getAction())){
                            RouterUtil.navigation(context, msg.getMsgBody().getRouter().getAction());
                        }
            }

        }
    }


}

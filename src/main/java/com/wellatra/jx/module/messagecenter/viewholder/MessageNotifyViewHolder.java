/*
 * Shows one notification message in a list row, with a marker icon, time, title, an image and its
 * caption. Its click area logs a notification event and follows the message's router action.
 * setData binds the views and gives the click area a fresh listener holding the message, and
 * onClick reads that message when tapped.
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
 * MessageNotifyViewHolder
 * 消息--通知
 */
public class MessageNotifyViewHolder extends SingleLineRecyclerViewHolder {

    ImageView  iv_icon_time;// 左侧点点
    TextView tv_datetime;//时间
    LinearLayout layout_click;//点击的区域

    TextView tv_top_title;
    TextView tv_center_title;
    SimpleDraweeView iv_img_prod;


    public MessageNotifyViewHolder(View itemView, Context context) {
        super(itemView, context);
        iv_icon_time = (ImageView) itemView.findViewById(R.id.iv_icon_time);
        tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        layout_click = (LinearLayout) itemView.findViewById(R.id.layout_click);
        tv_top_title = (TextView) itemView.findViewById(R.id.tv_top_title);
        tv_center_title = (TextView) itemView.findViewById(R.id.tv_center_title);
        iv_img_prod = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_prod);

    }

    /**
     * Returns null if the message supplied its own show time; otherwise returns the time text
     * computed from getCtime, which is also the text the row displays.
     */
    public String setData(int position, Message msg) {

        // The icon depends only on the position argument, so a message moved to index 0 switches
        // to the clock on its next bind.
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
        // The listener is rebuilt on each bind so the click area follows whichever message the
        // recycled row now shows.
        OnSelectedClickListener listener = new OnSelectedClickListener();
        listener.setMsg(msg);
        listener.setPosition(position);
        layout_click.setOnClickListener(listener);

        tv_top_title.setText(msg.getMsgBody().getTitle());
        // Uses only the first image entry; an empty or missing image list throws.
        FrescoUtil.display(context,iv_img_prod,msg.getMsgBody().getImg().get(0).getUrl());
        // The caption comes from the same first entry whose URL fed the image, so picture and text
        // stay paired.
        tv_center_title.setText(msg.getMsgBody().getImg().get(0).getTitle());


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

        /**
         * A tap is logged and routed only when the message has a router with a non-empty action;
         * otherwise it is ignored.
         */
        @Override
        public void onClick(View v) {
            // 点击了消息
            if (msg != null && msg.getMsgBody().getRouter() != null && !Util.isEmpty(msg.getMsgBody().getRouter().getAction())){
                // 消息点击埋点
                HashMap<String, String> param = new HashMap<>();
                param.put("messageid",msg.getMsgId());
                param.put("url",msg.getMsgBody().getRouter().getAction());
                // The page name is stored on the application before tapStatistic reads it back, so
                // the event is filed under notification.
                JXApplication.getInstance().setPageName("notification");
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "notification",param);
                // The destination is the same action string recorded as url in the event
                // parameters.
                RouterUtil.navigation(context, msg.getMsgBody().getRouter().getAction());

            }

        }
    }
}

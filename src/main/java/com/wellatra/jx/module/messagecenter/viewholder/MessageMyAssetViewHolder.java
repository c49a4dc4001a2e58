/*
 * Shows one asset message in a message-center list row and turns a tap on its bottom bar into a
 * statistics event followed by router navigation. setData fills the marker icon, time, title and
 * footer, then attaches a fresh OnSelectedClickListener that holds the message. That listener's
 * onClick later reads the same message to build the event and pick the destination.
 */
package com.wellatra.jx.module.messagecenter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.message.Message;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.messagecenter.adapter.MessageListAdapter;

import java.util.HashMap;

/**
 * MessageMyAssetViewHolder
 * 消息--我的资产
 */
public class MessageMyAssetViewHolder extends SingleLineRecyclerViewHolder {

    ImageView iv_icon_time;
    TextView tv_datetime;//时间
    TextView tv_top_title;//总标题
    TextView tv_body_content;
    RelativeLayout layout_click;//底部点击栏


    public MessageMyAssetViewHolder(View itemView, Context context) {
        super(itemView, context);
        iv_icon_time = (ImageView) itemView.findViewById(R.id.iv_icon_time);
        tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        tv_top_title = (TextView) itemView.findViewById(R.id.tv_top_title);
        tv_body_content = (TextView) itemView.findViewById(R.id.tv_body_content);
        layout_click = (RelativeLayout) itemView.findViewById(R.id.layout_click);

    }

    /**
     * Returns null when the message already carries a show time; otherwise returns the text
     * computed from its creation time, so the caller can see what was derived. For example, a
     * message with an empty show time gets the computed text both shown and returned.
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
        // A new listener on every bind means a recycled row's bar acts on the message bound last,
        // not on one from an earlier position.
        OnSelectedClickListener listener = new OnSelectedClickListener();
        listener.setMsg(msg);
        listener.setPosition(position);
        layout_click.setOnClickListener(listener);
        // The body is read without a null check, so each message must carry one.
        tv_top_title.setText(msg.getMsgBody().getTitle());
        tv_body_content.setText(msg.getMsgBody().getFooter());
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
         * Only a message whose body has a router with a non-empty action is logged and opened; any
         * other tap does nothing.
         */
        @Override
        public void onClick(View v) {
            // 点击了消息
            if (msg != null && msg.getMsgBody().getRouter() != null && !Util.isEmpty(msg.getMsgBody().getRouter().getAction())){
                // 消息点击埋点
                HashMap<String, String> param = new HashMap<>();
                param.put("messageid",msg.getMsgId());
                param.put("url",msg.getMsgBody().getRouter().getAction());
                // The page name is set first so tapStatistic reads it back as couponmessage, and
                // it stays set on the application after the tap.
                JXApplication.getInstance().setPageName("couponmessage");
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "message",param);
                RouterUtil.navigation(context, msg.getMsgBody().getRouter().getAction());

            }
        }
    }
}

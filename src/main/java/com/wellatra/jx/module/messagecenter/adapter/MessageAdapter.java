/*
 * Shows the message-center channels as rows, each with a name and an unread badge, and routes a
 * tap either to the IM entry or to MessageListActivity. Callers fill the list through getData()
 * and then notify the adapter. They may register an IReportChannelMsgRead to learn which channel
 * was opened. A tapped channel's count is zeroed on the local Channel object before navigation, so
 * the badge disappears without waiting for a server reload.
 */
package com.wellatra.jx.module.messagecenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.pojo.message.Channel;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.messagecenter.activity.MessageListActivity;
import com.wellatra.library.groups.im.core.IMSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的频道列表。点击频道：在线客服进入IM，其余频道先上报已读、清掉未读数，再进入该频道的消息列表
 */
public class MessageAdapter extends BaseRecyclerViewAdapter {

    /**
     * Used both to inflate rows and as the context for navigation.
     */
    private Activity activity;

    /**
     * Nothing in this class adds items; callers fill it through the live list that getData()
     * returns.
     */
    private List<Channel> datalist = new ArrayList<>();

    /**
     * Optional. When it is null, a tap still clears the local badge but reports nothing.
     */
    private IReportChannelMsgRead iReportChannelMsgRead;

    public MessageAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the backing list itself, so callers add channels to it directly and must then notify
     * the adapter.
     */
    public List<Channel> getData() {
        return datalist;
    }

    public void clearDatalist() {
        datalist.clear();
    }

    public void setiReportChannelMsgRead(IReportChannelMsgRead iReportChannelMsgRead) {
        this.iReportChannelMsgRead = iReportChannelMsgRead;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent; RecyclerView attaches it.
        return new ChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_msg_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Channel channel = datalist.get(position);
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        viewHolder.tv_channel_name.setText(channel.getChannelName());
        // 在线客服的未读数随IM消息变化，每次绑定时从本地读取
        final boolean isOfficalServer = Constants.ACTION.CHANNEL_ID_OFFICAL_SERVER.equals(channel.getChannelId());
        // For the online-service channel, the server's channel count is ignored in favour of the
        // locally stored IM count.
        int unReadCount = isOfficalServer ? IMUnreadCountSP.getInstance().getIMUnreadCount() : channel.getUnReadCount();
        // A count of 150 shows "99+" and a count of 7 shows "7". The next line hides the badge at
        // 0 or below.
        viewHolder.tv_channel_unread.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
        viewHolder.tv_channel_unread.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online-service taps never report a read and never change any count; the IM count
                // stays as stored.
                if (isOfficalServer) {
                    RouterUtil.navigation(activity, -1, IMSDK.getInstance().getImEntranceClass(), null, null);
                    return;
                }
                // Only channels with unread messages are reported, so tapping an already-read
                // channel sends nothing.
                if (channel.getUnReadCount() > 0) {
                    if (iReportChannelMsgRead != null) {
                        iReportChannelMsgRead.onMsgRead(channel.getChannelId());
                    }
                    // The Channel object itself is zeroed, so later binds keep the badge hidden
                    // even before the list is reloaded.
                    channel.setUnReadCount(0);
                    // Redraws every row, because the tapped position is not kept here.
                    notifyDataSetChanged();
                }
                // The tapped Channel is handed to MessageListActivity as the routing argument.
                RouterUtil.navigation(activity, -1, MessageListActivity.class, channel, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView tv_channel_name;
        TextView tv_channel_unread;

        ChannelViewHolder(View itemView) {
            super(itemView);
            tv_channel_name = (TextView) itemView.findViewById(R.id.tv_channel_name);
            tv_channel_unread = (TextView) itemView.findViewById(R.id.tv_channel_unread);
        }
    }

    /**
     * 频道消息已读上报
     */
    public interface IReportChannelMsgRead {
        /**
         * Receives the channelId of the tapped channel. It is called before that channel's local
         * count is set to 0.
         */
        void onMsgRead(String channel);
    }
}

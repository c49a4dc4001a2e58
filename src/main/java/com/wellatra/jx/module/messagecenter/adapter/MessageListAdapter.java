/*
 * Lists the messages of one parent channel. The channel id given at construction fixes a single
 * row layout for every message: order, notify, or the asset layout for any other id. Callers fill
 * the list through getDatalist() and notify the adapter. Each row's holder receives its position
 * and Message in setData. getShowTime formats a message timestamp relative to the current day.
 */
package com.wellatra.jx.module.messagecenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.pojo.message.Message;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.messagecenter.viewholder.MessageMyAssetViewHolder;
import com.wellatra.jx.module.messagecenter.viewholder.MessageNotifyViewHolder;
import com.wellatra.jx.module.messagecenter.viewholder.MessageOrderViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 一个频道的消息列表：订单频道用订单样式，通知频道用图文样式，其余（资产、维权）用文字样式
 */
public class MessageListAdapter extends BaseRecyclerViewAdapter {

    /**
     * View types. TYPE_ASSET also covers any channel that is neither the order channel nor the
     * notify channel.
     */
    private static final int TYPE_NOTIFY = 0;
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_ASSET = 2;

    private Activity activity;
    /**
     * Compared against the Constants.ACTION channel ids. A null id matches neither, so it gets the
     * asset layout.
     */
    private String parentChannelId;
    /**
     * Filled by callers through getDatalist(); this class never adds to it.
     */
    private List<Message> datalist = new ArrayList<>();

    public MessageListAdapter(Activity activity, String parentChannelId) {
        this.activity = activity;
        this.parentChannelId = parentChannelId;
    }

    public List<Message> getDatalist() {
        return datalist;
    }

    /**
     * 消息时间：当天显示"HH:mm"，昨天显示"昨天 HH:mm"，更早显示"yyyy-MM-dd HH:mm"
     */
    public static String getShowTime(long ctime) {
        // ctime is in epoch milliseconds. Both calendars, and each SimpleDateFormat below, use the
        // device's default time zone and locale.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(ctime);
        // Starts as the current time and is moved back one day for the yesterday check.
        Calendar day = Calendar.getInstance();
        String hour = new SimpleDateFormat("HH:mm").format(new Date(ctime));
        // A message from 09:30 today returns "09:30". One from 23:05 the previous day returns "昨天
        // 23:05". Anything older, or any time after today, returns the full yyyy-MM-dd HH:mm form.
        if (isSameDay(target, day)) {
            return hour;
        }
        // Adding -1 to DAY_OF_MONTH rolls back across month and year ends. On the first day of a
        // year, the yesterday check therefore compares against the last day of the previous year.
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(target, day)) {
            return "昨天 " + hour;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ctime));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Both fields are needed, because DAY_OF_YEAR alone would match the same day number in
        // different years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the channel, never on position, so every row in one adapter
        // shares a layout.
        if (Constants.ACTION.CHANNEL_ID_ORDER.equals(parentChannelId)) {
            return TYPE_ORDER;
        } else if (Constants.ACTION.CHANNEL_ID_NOTIFY.equals(parentChannelId)) {
            return TYPE_NOTIFY;
        }
        return TYPE_ASSET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_ORDER:
                // Only the order holder also receives the channel id.
                return new MessageOrderViewHolder(inflater.inflate(R.layout.adapter_msg_list_order, parent, false), activity, parentChannelId);
            case TYPE_NOTIFY:
                return new MessageNotifyViewHolder(inflater.inflate(R.layout.adapter_msg_list_notify, parent, false), activity);
            default:
                return new MessageMyAssetViewHolder(inflater.inflate(R.layout.adapter_msg_list_asset, parent, false), activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message msg = datalist.get(position);
        // Dispatches by holder class. The final branch casts every other holder to the asset type,
        // which matches what onCreateViewHolder builds for any type other than order or notify.
        if (holder instanceof MessageOrderViewHolder) {
            ((MessageOrderViewHolder) holder).setData(position, msg);
        } else if (holder instanceof MessageNotifyViewHolder) {
            ((MessageNotifyViewHolder) holder).setData(position, msg);
        } else {
            ((MessageMyAssetViewHolder) holder).setData(position, msg);
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }
}

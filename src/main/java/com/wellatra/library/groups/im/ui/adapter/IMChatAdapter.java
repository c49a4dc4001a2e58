/*
 * Binds a mixed chat list (user messages, command notices and anything else) to Android list rows
 * for a customer-service chat screen. getItemViewType sorts each entry into one of nine row kinds,
 * getView inflates or recycles the matching layout with a cached ViewHolder, and setDateIMMsg or
 * setCmdData fills it. Incoming and outgoing messages share one layout per kind and are told apart
 * by isRecived against the own id. Taps are routed through ItemClickListener to the registered
 * callbacks or to IMSDK's business listener. The hosting screen owns the list returned by
 * getDatalist, and registers callbacks and image options before rows are bound.
 */
package com.wellatra.library.groups.im.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.common.util.PhoneUtil;
import com.wellatra.library.groups.im.R;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.im.pojo.BaseMessageBody;
import com.wellatra.library.groups.im.pojo.BaseMsg;
import com.wellatra.library.groups.im.pojo.IMCMDMessage;
import com.wellatra.library.groups.im.pojo.IMMessageBody;
import com.wellatra.library.groups.im.pojo.IMUserInfo;
import com.wellatra.library.groups.im.pojo.MsgGoods;
import com.wellatra.library.groups.im.pojo.MsgImage;
import com.wellatra.library.groups.im.pojo.MsgOrder;
import com.wellatra.library.groups.im.util.IMUtil;
import com.wellatra.library.groups.im.util.SmileUtils;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.statistic.core.StatisticSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMChatAdapter extends BaseAdapter {
    //命令
    private final int ITEM_TYPE_CMD = 7;
    //空消息
    private final int ITEM_TYPE_EMPTY = 8;
    //最大消息数
    private final int ITEM_TYPE_MAX_COUNT = 9;

    /**
     * Receives each command message once, from setCmdData, the first time its row is bound while a
     * processor is registered.
     */
    public interface ICmdMessageProcess {
        void CmdProcess(IMCMDMessage message);
    }

    /**
     * Called when the second button of a queue (line) row is tapped, the one whose listener is
     * built with isLeft false.
     */
    public interface IQueueCallIM {
        void queueCallIM();
    }

    /**
     * Called from the failed-send dialog with the failed body and its current message id;
     * isItemdelete is true when the delete button was chosen and false for resend.
     */
    public interface IReSendMessage {
        void reSend(IMMessageBody msgBody, boolean isItemdelete, String oldMsgId);
    }

    private IQueueCallIM iQueueCallIM;
    private ICmdMessageProcess iCmdMessageProcess;
    private IReSendMessage iReSendMessage;
    /**
     * Used for inflation, spans, dialogs, and cast to Activity on clicks, so the adapter must be
     * built with an Activity context for image, goods and order taps to work.
     */
    private Context context;
    /**
     * Compared with each message through isRecived to pick the incoming (In) or outgoing (Out)
     * half of a row.
     */
    private String ownCusImId;
    /**
     * Supplies the head image shown on every outgoing row.
     */
    private IMUserInfo ownInfo;
    /**
     * Holds IMMessageBody, IMCMDMessage and any other objects in display order; anything else is
     * drawn as an empty row.
     */
    private List<Object> datalist;
    private LayoutInflater inflater;
    /**
     * Used for message content pictures (image and goods rows); it stays null until the setter is
     * called.
     */
    public DisplayImageOptions displayImageOptions;
    /**
     * Used only for the outgoing head image.
     */
    public DisplayImageOptions displayHeadImageOptions;

    public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }

    public void setDisplayHeadImageOptions(DisplayImageOptions displayHeadImageOptions) {
        this.displayHeadImageOptions = displayHeadImageOptions;
    }

    public void setiCmdMessageProcess(ICmdMessageProcess iCmdMessageProcess) {
        this.iCmdMessageProcess = iCmdMessageProcess;
    }

    public void setiQueueCallIM(IQueueCallIM iQueueCallIM) {
        this.iQueueCallIM = iQueueCallIM;
    }

    public void setiReSendMessage(IReSendMessage iReSendMessage) {
        this.iReSendMessage = iReSendMessage;
    }

    /**
     * @param context 上下文
     * @param ownCusImId   自己的Id
     * @param ownInfo 自己的信息
     */
    public IMChatAdapter(Context context, String ownCusImId, IMUserInfo ownInfo) {
        datalist = new ArrayList<>();
        this.context = context;
        this.ownCusImId = ownCusImId;
        this.ownInfo = ownInfo;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy; callers add or remove entries in it directly and then
     * need notifyDataSetChanged so the view types and click positions match again.
     */
    public List<Object> getDatalist() {
        return datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a message body the payload is parsed once and cached on the body; a parse that
        // yields null leaves the message unset, so the next bind tries again.
        Object object = datalist.get(position);
        if (object instanceof IMMessageBody) {
            final IMMessageBody msgBody = (IMMessageBody) object;
            ViewHolder viewHolder;
            if (msgBody.getMessage() == null) {
                BaseMsg msg = IMUtil.getMessage(msgBody.getMessageType(), msgBody.getMsg());
                if(msg !=null) {
                    ((IMMessageBody) datalist.get(position)).setMessage(msg);
                }
            }
            // Recycled views are reused only for rows of the same view type, so a convertView here
            // always comes from the same layout and its tag holds a matching ViewHolder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // The layout follows the view type, not the raw message type: message types 7 and
                // above arrive here as 0 and fall into the text layout, just as setDateIMMsg
                // treats them as text.
                switch (getItemViewType(position)) {
                    //图片
                    case BaseMessageBody.MSG_TYPE_IMAGE:
                        // Inflating with a null parent means the root's layout_* attributes from
                        // the XML are ignored and the list supplies its default row params.
                        convertView = inflater.inflate(R.layout.imsdk_adapter_image, null);
                        viewHolder.imHeadImgOut = (ImageView) convertView.findViewById(R.id.imHeadImgOut);
                        viewHolder.imBodyImgIn = (ImageView) convertView.findViewById(R.id.imBodyImgIn);
                        viewHolder.imBodyImgBorderIn = (RelativeLayout) convertView.findViewById(R.id.imBodyImgBorderIn);
                        viewHolder.imBodyImgBorderOut = (RelativeLayout) convertView.findViewById(R.id.imBodyImgBorderOut);
                        viewHolder.imBodyRelayIn = (RelativeLayout) convertView.findViewById(R.id.imBodyRelayIn);
                        viewHolder.imBodyImgOut = (ImageView) convertView.findViewById(R.id.imBodyImgOut);
                        viewHolder.imBodyRelayOut = (RelativeLayout) convertView.findViewById(R.id.imBodyRelayOut);
                        break;
                    //商品
                    case BaseMessageBody.MSG_TYPE_GOODS:
                        convertView = inflater.inflate(R.layout.imsdk_adapter_product, null);
                        viewHolder.imHeadImgOut = (ImageView) convertView.findViewById(R.id.imHeadImgOut);
                        viewHolder.imBodyProductRelayIn = (RelativeLayout) convertView.findViewById(R.id.imBodyProductRelayIn);
                        viewHolder.imProductImgIn = (ImageView) convertView.findViewById(R.id.imProductImgIn);
                        viewHolder.imTitleProductIn = (TextView) convertView.findViewById(R.id.imTitleProductIn);
                        viewHolder.imProductAmountTxtIn = (TextView) convertView.findViewById(R.id.imProductAmountTxtIn);
                        viewHolder.imTitleOrderTimeIn = (TextView) convertView.findViewById(R.id.imTitleOrderTimeIn);
                        viewHolder.imBodyProductRelayOut = (RelativeLayout) convertView.findViewById(R.id.imBodyProductRelayOut);
                        viewHolder.imProductImgOut = (ImageView) convertView.findViewById(R.id.imProductImgOut);
                        viewHolder.imTitleProductOut = (TextView) convertView.findViewById(R.id.imTitleProductOut);
                        viewHolder.imProductAmountTxtOut = (TextView) convertView.findViewById(R.id.imProductAmountTxtOut);
                        viewHolder.imTitleOrderTimeOut = (TextView) convertView.findViewById(R.id.imTitleOrderTimeOut);
                        break;
                    //订单
                    case BaseMessageBody.MSG_TYPE_ORDER:
                        convertView = inflater.inflate(R.layout.imsdk_adapter_order, null);
                        viewHolder.imHeadImgOut = (ImageView) convertView.findViewById(R.id.imHeadImgOut);
                        viewHolder.imBodyOrderRelayIn = (RelativeLayout) convertView.findViewById(R.id.imBodyOrderRelayIn);
                        viewHolder.imOrderNoTxtIn = (TextView) convertView.findViewById(R.id.imOrderNoTxtIn);
                        viewHolder.imTitleOrderAmountIn = (TextView) convertView.findViewById(R.id.imTitleOrderAmountIn);
                        viewHolder.imTitleOrderTimeIn = (TextView) convertView.findViewById(R.id.imTitleOrderTimeIn);
                        viewHolder.imBodyOrderRelayOut = (RelativeLayout) convertView.findViewById(R.id.imBodyOrderRelayOut);
                        viewHolder.imOrderNoTxtOut = (TextView) convertView.findViewById(R.id.imOrderNoTxtOut);
                        viewHolder.imTitleOrderAmountOut = (TextView) convertView.findViewById(R.id.imTitleOrderAmountOut);
                        viewHolder.imTitleOrderTimeOut = (TextView) convertView.findViewById(R.id.imTitleOrderTimeOut);
                        break;
                    //行为标志、排队有关
                    case BaseMessageBody.MSG_TYPE_LINE:
                        convertView = inflater.inflate(R.layout.imsdk_adapter_line, null);
                        viewHolder.imCusLinLay = (LinearLayout) convertView.findViewById(R.id.imCusLinLay);
                        viewHolder.imNoticeIndexTxt = (TextView) convertView.findViewById(R.id.imNoticeIndexTxt);
                        viewHolder.imPhoneCallBtnLay = (RelativeLayout) convertView.findViewById(R.id.imPhoneCallBtnLay);
                        viewHolder.imRequestIndexBtnLay = (RelativeLayout) convertView.findViewById(R.id.imRequestIndexBtnLay);
                        break;
                    //文字及其他
                    default:
                        convertView = inflater.inflate(R.layout.imsdk_adapter_text, null);
                        viewHolder.imHeadImgOut = (ImageView) convertView.findViewById(R.id.imHeadImgOut);
                        viewHolder.imBodyTxtIn = (TextView) convertView.findViewById(R.id.imBodyTxtIn);
                        viewHolder.imBodyTxtOut = (TextView) convertView.findViewById(R.id.imBodyTxtOut);
                        viewHolder.imBodyTxtRelayIn = (RelativeLayout) convertView.findViewById(R.id.imBodyTxtRelayIn);
                        viewHolder.imBodyTxtRelayOut = (RelativeLayout) convertView.findViewById(R.id.imBodyTxtRelayOut);
                        break;
                }
                //各item公用view
                viewHolder.imTimeRelay = (RelativeLayout) convertView.findViewById(R.id.imTimeRelay);
                viewHolder.imTimeTxt = (TextView) convertView.findViewById(R.id.imTimeTxt);
                viewHolder.imHeadImgIn = (ImageView) convertView.findViewById(R.id.imHeadImgIn);
                viewHolder.imSendFailedIn = (ImageView) convertView.findViewById(R.id.imSendFailedIn);
                viewHolder.imSendFailedOut = (ImageView) convertView.findViewById(R.id.imSendFailedOut);
                convertView.setTag(viewHolder);//缓存ViewHolder
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setDateIMMsg(position, msgBody, viewHolder);
        }
        else
        if(object instanceof IMCMDMessage)
        {
            // Command rows have their own view type, so a recycled view here was inflated from the
            // command layout and carries a holder with the tips text view.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imsdk_adapter_cmd, null);
                viewHolder.imTransferTipsTxtView = (TextView) convertView.findViewById(R.id.imTransferTipsTxtView);
                convertView.setTag(viewHolder);//缓存ViewHolder
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setCmdData((IMCMDMessage)object,viewHolder,position);
        }
        else
        {
            // Unknown entries get a fresh empty layout on every call; the convertView offered for
            // reuse is ignored.
            convertView = inflater.inflate(R.layout.imsdk_adapter_empty, null);
        }
        return convertView;
    }

    /**
     * Fills a message row. Every branch sets the visibility of both the incoming and the outgoing
     * views, because a recycled row may last have shown the other side.
     */
    private void setDateIMMsg(int position, IMMessageBody msg, ViewHolder viewHolder) {
        setShowTime(viewHolder,msg,position);
        // A new listener is built per bind and remembers this position; onClick reads datalist at
        // that index when the tap happens.
        ItemClickListener listener = new ItemClickListener();
        listener.setPosition(position);
        switch (msg.getMessageType()) {
            //图片
            case BaseMessageBody.MSG_TYPE_IMAGE:
                final  BaseMsg<MsgImage> imgMsg = (BaseMsg<MsgImage>) msg.getMessage();
                listener.setMessageType(BaseMessageBody.MSG_TYPE_IMAGE);
                if (msg.isRecived(ownCusImId)) {//对方
                    //显示对方信息
                    viewHolder.imHeadImgIn.setVisibility(View.VISIBLE);
                    viewHolder.imHeadImgOut.setVisibility(View.GONE);
                    viewHolder.imBodyImgIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyImgOut.setVisibility(View.GONE);
                    viewHolder.imBodyImgBorderIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyImgBorderOut.setVisibility(View.GONE);
                    viewHolder.imBodyRelayIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyRelayOut.setVisibility(View.GONE);
                    viewHolder.imSendFailedIn.setVisibility(View.GONE);
                    viewHolder.imSendFailedOut.setVisibility(View.GONE);
                    // An empty image URL leaves whatever picture the recycled view last held.
                    if (!TextUtils.isEmpty(imgMsg.getMessage().getUrl())) {
                        ImageLoader.getInstance().displayImage(imgMsg.getMessage().getUrl(),viewHolder.imBodyImgIn,displayImageOptions);
                    }
                    viewHolder.imBodyImgBorderIn.setOnClickListener(listener);

                } else {//自己
                    //显示自己信息
                    viewHolder.imHeadImgIn.setVisibility(View.GONE);
                    viewHolder.imHeadImgOut.setVisibility(View.VISIBLE);

                    viewHolder.imBodyImgIn.setVisibility(View.GONE);
                    viewHolder.imBodyImgOut.setVisibility(View.VISIBLE);
                    viewHolder.imBodyImgBorderIn.setVisibility(View.GONE);
                    viewHolder.imBodyImgBorderOut.setVisibility(View.VISIBLE);
                    viewHolder.imBodyRelayIn.setVisibility(View.GONE);
                    viewHolder.imBodyRelayOut.setVisibility(View.VISIBLE);
                    viewHolder.imSendFailedIn.setVisibility(View.GONE);
                    // Only outgoing messages can show the failed marker; tapping it opens the
                    // resend dialog via the same listener.
                    if (msg.isSendFailed()) {
                        viewHolder.imSendFailedOut.setVisibility(View.VISIBLE);
                        viewHolder.imSendFailedOut.setOnClickListener(listener);
                    } else {
                        viewHolder.imSendFailedOut.setVisibility(View.GONE);
                    }
                    // Outgoing image, goods and order rows reload the own head image on each bind,
                    // whereas the text branch below skips the reload when the tag already matches.
                    ImageLoader.getInstance().displayImage(ownInfo.getHeadImg(),viewHolder.imHeadImgOut,displayHeadImageOptions);
                    if (!TextUtils.isEmpty(imgMsg.getMessage().getUrl())) {
                        ImageLoader.getInstance().displayImage(imgMsg.getMessage().getUrl(),viewHolder.imBodyImgOut,displayImageOptions);
                    }
                    viewHolder.imBodyImgBorderOut.setOnClickListener(listener);
                }

                break;
            //商品
            case BaseMessageBody.MSG_TYPE_GOODS:
                final BaseMsg<MsgGoods> goodsMsg = (BaseMsg<MsgGoods>) msg.getMessage();
                listener.setMessageType(BaseMessageBody.MSG_TYPE_GOODS);
                if (msg.isRecived(ownCusImId)) {
                    //对方消息影藏自己区域,显示客户内容
                    viewHolder.imHeadImgIn.setVisibility(View.VISIBLE);
                    viewHolder.imHeadImgOut.setVisibility(View.GONE);
                    viewHolder.imBodyProductRelayIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyProductRelayOut.setVisibility(View.GONE);
                    // The whole goods card is the tap target; the click opens the goods URL
                    // through the business listener.
                    viewHolder.imBodyProductRelayIn.setOnClickListener(listener);
                    if (!TextUtils.isEmpty(goodsMsg.getMessage().getImgUrl())) {
                        ImageLoader.getInstance().displayImage(goodsMsg.getMessage().getImgUrl(),viewHolder.imProductImgIn,displayImageOptions);
                    }
                    viewHolder.imTitleProductIn.setText(goodsMsg.getMessage().getTitle());
                    viewHolder.imProductAmountTxtIn.setText(goodsMsg.getMessage().getPrice());
                } else {
                    //显示自己，影藏客户区域
                    viewHolder.imHeadImgIn.setVisibility(View.GONE);
                    viewHolder.imHeadImgOut.setVisibility(View.VISIBLE);
                    viewHolder.imBodyProductRelayIn.setVisibility(View.GONE);
                    viewHolder.imBodyProductRelayOut.setVisibility(View.VISIBLE);
                    viewHolder.imSendFailedIn.setVisibility(View.GONE);
                    viewHolder.imBodyProductRelayOut.setOnClickListener(listener);
                    ImageLoader.getInstance().displayImage(ownInfo.getHeadImg(),viewHolder.imHeadImgOut,displayHeadImageOptions);
                    if (!TextUtils.isEmpty(goodsMsg.getMessage().getImgUrl())) {
                        ImageLoader.getInstance().displayImage(goodsMsg.getMessage().getImgUrl(),viewHolder.imProductImgOut,displayImageOptions);
                    }
                    viewHolder.imTitleProductOut.setText(goodsMsg.getMessage().getTitle());
                    viewHolder.imProductAmountTxtOut.setText(goodsMsg.getMessage().getPrice());
                }
                break;
            //订单
            case BaseMessageBody.MSG_TYPE_ORDER:
                final BaseMsg<MsgOrder> orderMsg = (BaseMsg<MsgOrder>) msg.getMessage();
                listener.setMessageType(BaseMessageBody.MSG_TYPE_ORDER);
                if (msg.isRecived(ownCusImId)) {
                    //显示对方信息，影藏自己信息
                    viewHolder.imHeadImgIn.setVisibility(View.VISIBLE);
                    viewHolder.imHeadImgOut.setVisibility(View.GONE);
                    viewHolder.imBodyOrderRelayIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyOrderRelayOut.setVisibility(View.GONE);
                    viewHolder.imOrderNoTxtIn.setText(orderMsg.getMessage().getOrderNo());
                    // Order rows show the creation time as a date only, while the time header
                    // above the row uses minute precision.
                    viewHolder.imTitleOrderAmountIn.setText("订单金额：" + orderMsg.getMessage().getPrice());
                    viewHolder.imTitleOrderTimeIn.setText("下单时间：" + IMUtil.formatTime(orderMsg.getMessage().getCreateTime(), "yyyy-MM-dd"));
                    viewHolder.imBodyOrderRelayIn.setOnClickListener(listener);
                } else {
                    //显示自己信息,影藏对方信息
                    viewHolder.imHeadImgIn.setVisibility(View.GONE);
                    viewHolder.imHeadImgOut.setVisibility(View.VISIBLE);
                    viewHolder.imBodyOrderRelayIn.setVisibility(View.GONE);
                    viewHolder.imBodyOrderRelayOut.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ownInfo.getHeadImg(),viewHolder.imHeadImgOut,displayHeadImageOptions);
                    viewHolder.imOrderNoTxtOut.setText(orderMsg.getMessage().getOrderNo());
                    viewHolder.imTitleOrderAmountOut.setText("订单金额：" + orderMsg.getMessage().getPrice());
                    viewHolder.imTitleOrderTimeOut.setText("下单时间：" + IMUtil.formatTime(orderMsg.getMessage().getCreateTime(), "yyyy-MM-dd"));
                    viewHolder.imBodyOrderRelayOut.setOnClickListener(listener);

                }
                break;
            //行为标志、排队有关
            case BaseMessageBody.MSG_TYPE_LINE:
                listener.setMessageType(BaseMessageBody.MSG_TYPE_LINE);
                // For type 4 the content of the parsed message is treated as an HTML string.
                viewHolder.imNoticeIndexTxt.setText(Html.fromHtml(String.valueOf(msg.getMessage() instanceof BaseMsg ? ((BaseMsg) msg.getMessage()).getMessage() : msg.getMessage())));
                // The two buttons share position and type and differ only in isLeft: true opens
                // the phone dialog and false calls IQueueCallIM.
                viewHolder.imPhoneCallBtnLay.setOnClickListener(new ItemClickListener(true).setPosition(position).setMessageType(BaseMessageBody.MSG_TYPE_LINE));
                viewHolder.imRequestIndexBtnLay.setOnClickListener(new ItemClickListener(false).setPosition(position).setMessageType(BaseMessageBody.MSG_TYPE_LINE));
                break;
            //文字
            default:
                listener.setMessageType(BaseMessageBody.MSG_TYPE_TEXT);
                // A body whose payload never parsed reaches here with a null message and is shown
                // as empty text.
                BaseMsg<String> txtMsg = (BaseMsg<String>) msg.getMessage();
                String txt = txtMsg != null ? txtMsg.getMessage() : "";
                if (msg.isRecived(ownCusImId)) {
                    //显示客户信息,影藏自己信息
                    viewHolder.imHeadImgIn.setVisibility(View.VISIBLE);
                    viewHolder.imHeadImgOut.setVisibility(View.GONE);
                    viewHolder.imBodyTxtRelayIn.setVisibility(View.VISIBLE);
                    viewHolder.imBodyTxtRelayOut.setVisibility(View.GONE);
                    viewHolder.imSendFailedIn.setVisibility(View.GONE);
                    viewHolder.imSendFailedOut.setVisibility(View.GONE);
                    // SmileUtils turns the raw text into a Spannable, which is set with the
                    // SPANNABLE buffer type so the spans survive in the TextView.
                    Spannable span = SmileUtils.getTextReplaceAt(context, txt);
                    viewHolder.imBodyTxtIn.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    //显示自己信息，影藏客户信息
                    viewHolder.imHeadImgIn.setVisibility(View.GONE);
                    viewHolder.imHeadImgOut.setVisibility(View.VISIBLE);
                    viewHolder.imBodyTxtRelayIn.setVisibility(View.GONE);
                    viewHolder.imBodyTxtRelayOut.setVisibility(View.VISIBLE);
                    viewHolder.imSendFailedIn.setVisibility(View.GONE);
                    if (msg.isSendFailed()) {
                        viewHolder.imSendFailedOut.setVisibility(View.VISIBLE);
                        viewHolder.imSendFailedOut.setOnClickListener(listener);
                    } else {
                        viewHolder.imSendFailedOut.setVisibility(View.GONE);
                    }
                    // only reload the head image when it changed
                    String tag = (String)viewHolder.imHeadImgOut.getTag();
                    // The tag stores the last loaded URL; with an unchanged head image, scrolling
                    // does not trigger another load for this view.
                    if(tag == null || TextUtils.isEmpty(tag) || !tag.equals(ownInfo.getHeadImg()))
                    {
                        viewHolder.imHeadImgOut.setTag(ownInfo.getHeadImg());
                        ImageLoader.getInstance().displayImage(ownInfo.getHeadImg(),viewHolder.imHeadImgOut,displayHeadImageOptions);
                    }
                    Spannable span = SmileUtils.getTextReplaceAt(context, txt);
                    viewHolder.imBodyTxtOut.setText(span, TextView.BufferType.SPANNABLE);
                }
                break;
        }
    }

    /**
     * Decides whether a row shows a time header. The header appears when the minute string of this
     * item differs from the previous item's. For example, items at 10:15:20 and 10:15:50 on the
     * same day both format to the same 10:15 string, so the second hides its header; a third at
     * 10:16:05 shows it.
     */
    private void setShowTime(ViewHolder viewHolder,Object msg,int position)
    {
        String currentTime = "";
        long currentSec = 0;
        // Only the two known message classes have a time; for any other object currentTime stays
        // empty and the header is hidden.
        if(msg instanceof IMMessageBody)
        {
            IMMessageBody imMsg = (IMMessageBody) msg;
            currentSec = ((IMMessageBody) msg).getSendTime();
            currentTime = IMUtil.formatTime(imMsg.getSendTime(), "yyyy-MM-dd HH:mm");
        }
        else
        if(msg instanceof IMCMDMessage)
        {
            IMCMDMessage cmdMsg = (IMCMDMessage) msg;
            currentSec = ((IMCMDMessage) msg).getCreateTime();
            currentTime = IMUtil.formatTime(cmdMsg.getCreateTime(), "yyyy-MM-dd HH:mm");
        }
        // Position 0 has no predecessor. If its time string is empty, the header is hidden.
        if (position == 0) {
            // The formatted string serves only for the emptiness check and comparison; the visible
            // text comes from IMUtil.getShowTime on the raw value.
            viewHolder.imTimeRelay.setVisibility(TextUtils.isEmpty(currentTime) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(currentTime)) {
                viewHolder.imTimeTxt.setText(IMUtil.getShowTime(currentSec));
            }
        } else {
            long lastTimeSec = 0;
            // When the previous entry is neither class, its time stays 0 and is formatted like any
            // other value; if that gives an empty string the header is hidden.
            Object lastMsg = datalist.get(position - 1);
            if(lastMsg instanceof IMMessageBody)
            {
                lastTimeSec = ((IMMessageBody) lastMsg).getSendTime();
            }
            else
            if(lastMsg instanceof IMCMDMessage)
            {
                lastTimeSec = ((IMCMDMessage) lastMsg).getCreateTime();
            }
            String lastTime = IMUtil.formatTime(lastTimeSec, "yyyy-MM-dd HH:mm");
            if (TextUtils.isEmpty(lastTime) || TextUtils.isEmpty(currentTime)) {
                viewHolder.imTimeRelay.setVisibility(View.GONE);
            }else if (!lastTime.equals(currentTime)) {
                viewHolder.imTimeRelay.setVisibility(View.VISIBLE);
                viewHolder.imTimeTxt.setText(IMUtil.getShowTime(currentSec));
            } else {
                viewHolder.imTimeRelay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One holder class serves every layout; each layout fills only its own fields, so most fields
     * stay null for a given row.
     */
    class ViewHolder {
        private TextView imBodyTxtIn;
        private TextView imBodyTxtOut;
        //left
        private RelativeLayout imBodyTxtRelayIn;
        private RelativeLayout imBodyRelayIn;
        //right
        private RelativeLayout imBodyTxtRelayOut;
        private RelativeLayout imBodyRelayOut;
        private TextView imTimeTxt;
        private ImageView imHeadImgIn;
        private ImageView imHeadImgOut;
        private ImageView imSendFailedIn;
        private ImageView imSendFailedOut;
        private ImageView imBodyImgIn;
        private ImageView imBodyImgOut;
        private RelativeLayout imTimeRelay;
        //图片
        private RelativeLayout imBodyImgBorderIn;
        private RelativeLayout imBodyImgBorderOut;
        //商品
        private RelativeLayout imBodyProductRelayIn;
        private RelativeLayout imBodyProductRelayOut;
        private ImageView imProductImgIn;
        private ImageView imProductImgOut;
        private TextView imTitleProductIn;
        private TextView imTitleProductOut;
        private TextView imProductAmountTxtIn;
        private TextView imProductAmountTxtOut;
        private TextView imTitleOrderTimeIn;
        private TextView imTitleOrderTimeOut;
        //订单
        private RelativeLayout imBodyOrderRelayIn;
        private RelativeLayout imBodyOrderRelayOut;
        private TextView imOrderNoTxtIn;
        private TextView imOrderNoTxtOut;
        private TextView imTitleOrderAmountIn;
        private TextView imTitleOrderAmountOut;
        private LinearLayout imCusLinLay;
        private TextView imNoticeIndexTxt;
        private RelativeLayout imPhoneCallBtnLay;
        private RelativeLayout imRequestIndexBtnLay;
        //cmd
        private TextView imTransferTipsTxtView;
    }

    /**
     * Handles every tap in a message row. Position and type are set with chained setters right
     * after construction, so both must be set before the view can be clicked.
     */
    class ItemClickListener implements View.OnClickListener {
        private int position;
        private int messageType;
        /**
         * Used only by queue rows, where it picks between the phone dialog and re-queuing.
         */
        boolean isLeft;

        public ItemClickListener() {
        }

        public ItemClickListener(boolean isLeft) {
            this.isLeft = isLeft;
        }

        public ItemClickListener setPosition(int position) {
            this.position = position;
            return this;
        }

        public ItemClickListener setMessageType(int messageType) {
            this.messageType = messageType;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The entry at the stored position is cast to IMMessageBody, so the listener relies on
            // the list not having shifted since the row was bound.
            final IMMessageBody imMessageBody = (IMMessageBody) datalist.get(position);
            // The failed marker is checked by view id before messageType, so it works for any
            // message type that wires it.
            if (v.getId() == R.id.imSendFailedOut) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        switch (p2) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Delete and resend both go through reSend; the flag alone tells
                                // the callback which choice was made, and the current msg id is
                                // passed as the old id.
                                iReSendMessage.reSend(imMessageBody, true, imMessageBody.getMsgId());
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                iReSendMessage.reSend(imMessageBody, false, imMessageBody.getMsgId());
                                break;
                        }
                        p1.dismiss();
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setMessage("是否重新发送消息？");
                builder.setNegativeButton("删除", listener);
                builder.setPositiveButton("重新发送", listener);
                builder.show();
            } else {
                switch (messageType) {
                    //图片
                    case BaseMessageBody.MSG_TYPE_IMAGE:
                        BaseMsg<MsgImage> image = (BaseMsg<MsgImage>) imMessageBody.getMessage();
                        List<String> imgUrl = new ArrayList<>();
                        // The preview receives a one-element list and index 0, so it shows just
                        // this picture.
                        imgUrl.add(image.getMessage().getUrl());
                        IMSDK.getInstance().getImConfiguration().iBusinessListener.toPreviewSinglePhoto((Activity)context,imgUrl,0);
                        break;
                    //排队：拨打客服电话或重新请求客服
                    case BaseMessageBody.MSG_TYPE_LINE:
                        if (isLeft) {
                            DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    switch (p2) {
                                        // The negative button only dismisses; the positive one
                                        // records a tap event through StatisticSDK and then opens
                                        // the dialer.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            Map map = new HashMap<>();
                                            map.put("wmpagename", "IM");
                                            map.put("wmelementid", "phone_cs");
                                            map.put("wmeventtype", "tap");
                                            StatisticSDK.getInstance().statistic(map);
                                            PhoneUtil.callPhoneDial(context, "4001234567");
                                            break;
                                        default:
                                            break;
                                    }
                                    p1.dismiss();
                                }
                            };
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setCancelable(false);
                            builder1.setMessage("客服电话：400-123-4567");
                            builder1.setNegativeButton("取消", listener1);
                            builder1.setPositiveButton("拨打", listener1);
                            builder1.show();
                        } else {
                            // This branch needs setiQueueCallIM to have been called before the row
                            // can be tapped.
                            iQueueCallIM.queueCallIM();
                        }
                        break;
                    //商品
                    case BaseMessageBody.MSG_TYPE_GOODS:
                        BaseMsg<MsgGoods> goods = (BaseMsg<MsgGoods>)imMessageBody.getMessage();
                        String url = goods.getMessage().getUrl();
                        // The goods URL and the order URL and number are handed to the business
                        // listener configured in IMSDK, with the context cast to Activity.
                        IMSDK.getInstance().getImConfiguration().iBusinessListener.goodsTurnOut((Activity)context,url);
                        break;
                    //订单
                    case BaseMessageBody.MSG_TYPE_ORDER:
                        BaseMsg<MsgOrder> order = (BaseMsg<MsgOrder>) imMessageBody.getMessage();
                        IMSDK.getInstance().getImConfiguration().iBusinessListener.orderTurnOut((Activity)context,order.getMessage().getUrl(),order.getMessage().getOrderNo());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills a command row with a notice chosen by type and then hands the message to the processor
     * once. The notices use the from and to service nick names; types matching none of the four
     * leave the text the recycled view already had.
     */
    private void setCmdData(IMCMDMessage msg,ViewHolder viewHolder,int position)
    {
        if(IMCMDMessage.TYPE_TRANSFER_IN.equals(msg.getType()))
        {
            // Only this branch checks the target service for null; the other branches expect the
            // service fields they read to be present.
            if(msg !=null && msg.getToCusService()!=null)
                viewHolder.imTransferTipsTxtView.setText("工号"+msg.getToCusService().getNickName()+"为您服务");
        }
        else
        if(IMCMDMessage.TYPE_TRANSFER_OUT.equals(msg.getType()))
        {
            viewHolder.imTransferTipsTxtView.setText("工号"+msg.getFromCusService().getNickName()
                    +"已将您转接给工号"+msg.getToCusService().getNickName()+",请稍等...");
        }
        else
        if(IMCMDMessage.TYPE_CUS_SERVICE_END.equals(msg.getType()))
        {
            viewHolder.imTransferTipsTxtView.setText("工号"+msg.getFromCusService().getNickName()+"退出服务");
        }
        else
        if(IMCMDMessage.TYPE_LINE_QUEUE_END.equals(msg.getType()))
        {
            viewHolder.imTransferTipsTxtView.setText("工号"+msg.getToCusService().getNickName()+"为您服务");
        }

        // The processed flag is stored on the list entry, so rebinding the same row while
        // scrolling does not call the processor again. If no processor is set yet, the flag stays
        // false and a later-registered processor still gets the message on the next bind.
        if(iCmdMessageProcess!=null && !msg.isProcessed())
        {
            iCmdMessageProcess.CmdProcess(msg);
            ((IMCMDMessage)datalist.get(position)).setProcessed(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datalist.get(position);
        if (object instanceof IMMessageBody) {
            // Message types from 0 to 6 are used directly as the view type, and anything from 7 up
            // shares type 0, since getView and setDateIMMsg handle them as text. This keeps every
            // value inside the 0..8 range promised by getViewTypeCount, which ListView needs
            // because it indexes its recycle bins by type.
            return ((IMMessageBody) object).getMessageType() < ITEM_TYPE_CMD ? ((IMMessageBody) object).getMessageType() : 0;
        }
        else
        if(object instanceof IMCMDMessage)
        {
            // Command notices and unknown entries get their own types, 7 and 8, so their layouts
            // are never recycled into message rows.
            return ITEM_TYPE_CMD;
        }
        else
        {
            return ITEM_TYPE_EMPTY;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Nine types cover 0..8: message types 0..6, the command type and the empty type.
        return ITEM_TYPE_MAX_COUNT;
    }

    @Override
    public boolean isEmpty() {
        return datalist == null;
    }
}

/*
 * Renders an after-sales refund progress timeline, one list row per RefundStatus, from the
 * caller's list set with setList. Each row's dashed connector and icon depend on the row's place
 * and the list size. The first step gets larger, bold, dark text. A step can carry edit,
 * send-package and cancel actions that share one deadline area, shown as a live countdown or a day
 * count. Button taps record a statistic and navigate with the refund number given to setRefundNo.
 * Cancelling (after confirmation) and a finished countdown go to the host through the listener,
 * which has to be set first because the adapter calls it without a null check. Taps cast the
 * context to Activity, so the adapter must be built with an Activity.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.DashView;
import com.wellatra.jx.frame.view.HmsCountDownView;
import com.wellatra.jx.frame.view.YSTextView;
import com.wellatra.jx.module.aftersales.activity.JXEditLogisticsActivity;
import com.wellatra.jx.module.aftersales.activity.JXEditRefundActivity;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 售后申请状态适配器
 */
public class RefundStatusAdapter extends BaseAdapter {
    /**
     * Inflates rows and converts dp. The click handlers cast it to Activity for navigation and
     * dialogs, so it has to be an Activity.
     */
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setList is called. setList stores the caller's list
     * reference, and a null list would make getCount throw.
     */
    private List<RefundStatus> mList = new ArrayList<>();
    /**
     * Called directly with no null check, both when a row's countdown finishes and when the user
     * confirms cancelling.
     */
    private OnTimeFinishOrCancleRefundListener mListener;
    /**
     * Read inside the click handlers at tap time rather than at bind time, so the value set most
     * recently is the one that gets logged and passed on.
     */
    private String refundNo;

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public void setOnTimeFinishOrCancleRefundListener(OnTimeFinishOrCancleRefundListener listener) {
        this.mListener = listener;
    }

    public RefundStatusAdapter(Context context) {
        this.mContext = context;
    }

    public List<RefundStatus> getList() {
        return mList;
    }

    /**
     * Only swaps the reference and does not refresh anything, so the caller has to call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void setList(List<RefundStatus> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RefundStatus getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_refund_progress_item_new, null);
            holder.rl_dash_icon = (RelativeLayout) convertView.findViewById(R.id.rl_dash_icon);
            holder.dash_head = (DashView) convertView.findViewById(R.id.dash_head);
            holder.iv_icon_grey_circle = (ImageView) convertView.findViewById(R.id.iv_icon_grey_circle);
            holder.dash_bottom = (DashView) convertView.findViewById(R.id.dash_bottom);
            holder.ll_refund_status = (LinearLayout) convertView.findViewById(R.id.ll_refund_status);
            holder.tv_refund_progress_titile = (YSTextView) convertView.findViewById(R.id.tv_refund_progress_titile);
            holder.tv_refund_progress_subtitile = (YSTextView) convertView.findViewById(R.id.tv_refund_progress_subtitile);
            holder.tv_refund_progress_time = (TextView) convertView.findViewById(R.id.tv_refund_progress_time);
            holder.rl_refund_progress_btn = (RelativeLayout) convertView.findViewById(R.id.rl_refund_progress_btn);
            holder.btn_refund_progress_send_package = (Button) convertView.findViewById(R.id.btn_refund_progress_send_package);
            holder.btn_refund_progress_cancle_apply = (Button) convertView.findViewById(R.id.btn_refund_progress_cancle_apply);
            holder.btn_refund_progress_edit_apply = (Button) convertView.findViewById(R.id.btn_refund_progress_edit_apply);
            holder.rl_refund_progress_last_time = (RelativeLayout) convertView.findViewById(R.id.rl_refund_progress_last_time);
            holder.tv_refund_progress_last_time_tip = (TextView) convertView.findViewById(R.id.tv_refund_progress_last_time_tip);
            holder.tv_refund_progress_last_time = (TextView) convertView.findViewById(R.id.tv_refund_progress_last_time);
            holder.hmsTime = (HmsCountDownView) convertView.findViewById(R.id.hmsTime);
            // Attached once when the row is inflated, not on each bind, so it stays with the view
            // through recycling. It reports only that some countdown ended, with no position.
            holder.hmsTime.setCountDownFinishListener(new HmsCountDownView.ICountListener() {
                @Override
                public void onFinish() {
                    mListener.timeFinish();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //如果只有一个环节，icon就不显示，调整左边距为 15dp
        if (mList.size() == 1) {
            holder.rl_dash_icon.setVisibility(View.GONE);
            // The margin is rewritten in every branch because a recycled row may still carry the
            // 15dp margin from a single-step list.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_refund_status.getLayoutParams();
            params.leftMargin = Util.dp2px(mContext, 15);
            holder.ll_refund_status.setLayoutParams(params);
        } else if (mList.size() == 2) {
            holder.rl_dash_icon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_refund_status.getLayoutParams();
            params.leftMargin = Util.dp2px(mContext, 0);
            holder.ll_refund_status.setLayoutParams(params);
            if (position == 0) {
                //大于一个环节，第一个元素得特殊化
                holder.dash_head.setVisibility(View.INVISIBLE);
                holder.iv_icon_grey_circle.setImageResource(R.drawable.icon_refund_status);
                holder.dash_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.dash_head.setVisibility(View.VISIBLE);
                holder.iv_icon_grey_circle.setImageResource(R.drawable.icon_grey_circle);
                holder.dash_bottom.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.rl_dash_icon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_refund_status.getLayoutParams();
            params.leftMargin = Util.dp2px(mContext, 0);
            holder.ll_refund_status.setLayoutParams(params);
            // Only the first step gets the refund status icon; every other step uses the grey
            // circle.
            if (position == 0) {
                //大于一个环节，第一个元素得特殊化
                holder.dash_head.setVisibility(View.INVISIBLE);
                holder.iv_icon_grey_circle.setImageResource(R.drawable.icon_refund_status);
                holder.dash_bottom.setVisibility(View.VISIBLE);
            } else if (position == mList.size() - 1) {
                holder.dash_head.setVisibility(View.VISIBLE);
                holder.iv_icon_grey_circle.setImageResource(R.drawable.icon_grey_circle);
                holder.dash_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.dash_head.setVisibility(View.VISIBLE);
                holder.iv_icon_grey_circle.setImageResource(R.drawable.icon_grey_circle);
                holder.dash_bottom.setVisibility(View.VISIBLE);
            }
        }
        // The first step's title is shown at 18sp, bold and dark; later steps use 15sp, normal
        // weight and grey. Both branches set all three properties so a recycled row never keeps
        // the other style.
        if (position == 0) {
            //第一个环节特殊化
            holder.tv_refund_progress_titile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.tv_refund_progress_titile.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_refund_progress_titile.setTextColor(Color.parseColor("#212121"));
            holder.tv_refund_progress_subtitile.setTextColor(Color.parseColor("#212121"));
        } else {
            holder.tv_refund_progress_titile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.tv_refund_progress_titile.setTypeface(Typeface.DEFAULT);
            holder.tv_refund_progress_titile.setTextColor(Color.parseColor("#757575"));
            holder.tv_refund_progress_subtitile.setTextColor(Color.parseColor("#757575"));
        }
        // The last row gets a plain white background, and earlier rows a bottom border drawable
        // that separates the steps.
        if (position == mList.size() - 1) {
            holder.ll_refund_status.setBackgroundResource(R.color.white);
        } else {
            holder.ll_refund_status.setBackgroundResource(R.drawable.border_grey_bottom);
        }
        RefundStatus refundStatus = mList.get(position);
        // A null entry only gets the timeline and styling set above, so its texts and buttons stay
        // as the reused view had them.
        if (refundStatus != null) {
            // A null title or time likewise leaves whatever text the reused view already showed.
            if (refundStatus.getTitle() != null) {
                holder.tv_refund_progress_titile.setYSText(refundStatus.getTitle());
            }
            // A subtitle that is only whitespace counts as absent and collapses the line.
            if (refundStatus.getSubtitle() != null && !Util.isEmpty(refundStatus.getSubtitle().trim())) {
                holder.tv_refund_progress_subtitile.setVisibility(View.VISIBLE);
                holder.tv_refund_progress_subtitile.setYSText(refundStatus.getSubtitle());
            } else {
                holder.tv_refund_progress_subtitile.setVisibility(View.GONE);
            }
            if (refundStatus.getProcessTime() != null) {
                holder.tv_refund_progress_time.setText(refundStatus.getProcessTime());
            }
            // With none of the three actions present, both the button bar and the deadline area
            // are hidden.
            if (refundStatus.getEditApply() == null && refundStatus.getSendPackage() == null && refundStatus.getCancelApply() == null) {
                holder.rl_refund_progress_btn.setVisibility(View.GONE);
                holder.rl_refund_progress_last_time.setVisibility(View.GONE);
            } else {
                holder.rl_refund_progress_btn.setVisibility(View.VISIBLE);
                // Only the cancel action is present here, so the deadline and the edit and send
                // buttons are hidden, and cancel is handled further down.
                if (refundStatus.getSendPackage() == null && refundStatus.getEditApply() == null) {
                    //如果下面没有发货按钮，或者修改申请按钮，就隐藏剩余时间部分
                    holder.rl_refund_progress_last_time.setVisibility(View.GONE);
                    holder.btn_refund_progress_edit_apply.setVisibility(View.GONE);
                    holder.btn_refund_progress_send_package.setVisibility(View.GONE);
                } else {
                    //修改申请和发货申请共用剩余时间显示，后设置的会覆盖先设置的
                    holder.rl_refund_progress_last_time.setVisibility(View.VISIBLE);
                    //编辑申请
                    if (refundStatus.getEditApply() != null) {
                        holder.btn_refund_progress_edit_apply.setVisibility(View.VISIBLE);
                        // An empty title keeps the button's current text. The title and the desc
                        // below are dereferenced directly, so they have to be non-null.
                        if (!refundStatus.getEditApply().getTitle().isEmpty()) {
                            holder.btn_refund_progress_edit_apply.setText(refundStatus.getEditApply().getTitle());
                        }
                        holder.btn_refund_progress_edit_apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Logs a "modify" tap for the current page, tagged with the refund
                                // number as it is at the moment of the tap.
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "modify", new HashMap<String, String>() {
                                    {
                                        put("refundNo", refundNo);
                                    }
                                });

                                // The edit screen receives a RefundInfo carrying only the refund
                                // number.
                                RefundInfo refundInfo = new RefundInfo();
                                refundInfo.setRefundNo(refundNo);

                                RouterUtil.navigation((Activity) mContext, -1, JXEditRefundActivity.class, refundInfo, null);

                            }
                        });
                        if (!refundStatus.getEditApply().getDesc().isEmpty()) {
                            // The tip label becomes the action's desc followed by a colon.
                            holder.tv_refund_progress_last_time_tip.setText("" + refundStatus.getEditApply().getDesc() + ":");
                        }

                        //得到结束的时间戳，单位是秒
                        long endTime = refundStatus.getEditApply().getTimestamp();
                        //得到结束的时间距离此刻的时长，单位是秒
                        long duration = endTime - Calendar.getInstance().getTimeInMillis() / 1000;

                        // The timestamp is in seconds, so "now" is taken in milliseconds divided
                        // by 1000. For example, an end time 3600 s ahead shows the countdown, and
                        // exactly 86400 s ahead still counts as within a day and shows the
                        // countdown.
                        if (duration > 0 && duration <= 86400) {
                            //剩余时间少于1天的直接显示时分秒
                            holder.hmsTime.setVisibility(View.VISIBLE);
                            holder.tv_refund_progress_last_time.setVisibility(View.GONE);
                            holder.hmsTime.setDestTime(endTime);
                        } else if (duration < 0) {
                            //已超时，隐藏按钮和剩余时间
                            holder.rl_refund_progress_btn.setVisibility(View.GONE);
                            // Once the deadline has passed, the whole button bar is hidden, which
                            // also hides any cancel button it contains, and nothing later in this
                            // bind shows the bar again.
                            holder.rl_refund_progress_last_time.setVisibility(View.GONE);
                        } else {
                            holder.hmsTime.setVisibility(View.GONE);
                            holder.tv_refund_progress_last_time.setVisibility(View.VISIBLE);
                            // Days are rounded up. For example, 90000 s gives 90000/86400 = 1,
                            // plus 1, so "2天". A duration of exactly 0 also lands here and shows
                            // "1天".
                            holder.tv_refund_progress_last_time.setText(((int) (duration / 86400)  + 1) + "天");
                        }

                    } else {
                        // Hidden explicitly so a recycled row that had an edit action does not
                        // keep showing its button.
                        holder.btn_refund_progress_edit_apply.setVisibility(View.GONE);
                    }
                    //发货申请
                    if (refundStatus.getSendPackage() != null) {
                        holder.btn_refund_progress_send_package.setVisibility(View.VISIBLE);
                        if (!refundStatus.getSendPackage().getTitle().isEmpty()) {
                            // When both edit and send are present, the send branch runs second, so
                            // its desc and deadline replace the edit ones in the shared area.
                            holder.btn_refund_progress_send_package.setText(refundStatus.getSendPackage().getTitle());
                        }
                        holder.btn_refund_progress_send_package.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Logs a "send" tap with the refund number read at tap time.
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "send", new HashMap<String, String>() {
                                    {
                                        put("refundNo", refundNo);
                                    }
                                });

                                //打开发货view
                                RouterUtil.navigation((Activity) mContext, -1, JXEditLogisticsActivity.class, refundNo, null);
                            }
                        });
                        if (!refundStatus.getSendPackage().getDesc().isEmpty()) {
                            holder.tv_refund_progress_last_time_tip.setText("" + refundStatus.getSendPackage().getDesc() + ":");
                        }
                        //得到结束的时间戳，单位是秒
                        long endTime = refundStatus.getSendPackage().getTimestamp();
                        //得到结束的时间距离此刻的时长，单位是秒
                        long duration = endTime - Calendar.getInstance().getTimeInMillis() / 1000;

                        // Same thresholds as the edit deadline: more than 0 and up to 86400 s
                        // shows the countdown, negative hides the bar, and anything else shows
                        // rounded-up days.
                        if (duration > 0 && duration <= 86400) {
                            //剩余时间少于1天的直接显示时分秒
                            holder.hmsTime.setVisibility(View.VISIBLE);
                            holder.tv_refund_progress_last_time.setVisibility(View.GONE);
                            holder.hmsTime.setDestTime(endTime);
                        } else if (duration < 0) {
                            //已超时，隐藏按钮和剩余时间
                            holder.rl_refund_progress_btn.setVisibility(View.GONE);
                            holder.rl_refund_progress_last_time.setVisibility(View.GONE);
                        } else {
                            //剩余时间超过一天只显示天数
                            holder.hmsTime.setVisibility(View.GONE);
                            holder.tv_refund_progress_last_time.setVisibility(View.VISIBLE);
                            // Example: 200000 s left gives 200000/86400 = 2, plus 1, so "3天".
                            holder.tv_refund_progress_last_time.setText(((int) (duration / 86400) + 1) + "天");
                        }
                    } else {
                        // Hidden explicitly so a recycled row does not keep a stale send button.
                        holder.btn_refund_progress_send_package.setVisibility(View.GONE);
                    }
                }
                //取消申请显示
                if (refundStatus.getCancelApply() != null) {
                    // Cancel has no deadline of its own. It is still hidden whenever an expired
                    // deadline above has hidden the button bar.
                    holder.btn_refund_progress_cancle_apply.setVisibility(View.VISIBLE);
                    if (!refundStatus.getCancelApply().getTitle().isEmpty()) {
                        holder.btn_refund_progress_cancle_apply.setText(refundStatus.getCancelApply().getTitle());
                    }
                    holder.btn_refund_progress_cancle_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Logs a "cancle" tap before the confirmation dialog opens, so the
                            // statistic is recorded even if the user then backs out.
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancle", new HashMap<String, String>() {
                                {
                                    put("refundNo", refundNo);
                                }
                            });

                            //弹框提示
                            D.showCommonDialog((Activity) mContext, "确定取消退款申请？", null, null, null, new DialogClickListener() {
                                // Only a confirmed dialog calls the host's cancleRefund; the
                                // adapter never cancels anything itself, and dismissing the dialog
                                // does nothing.
                                @Override
                                public void onEnterClick(View v) {
                                    //撤销退款申请
                                    mListener.cancleRefund();
                                }

                                @Override
                                public void onCancelClick(View v) {
                                }
                            });
                        }
                    });
                } else {
                    holder.btn_refund_progress_cancle_apply.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, so binding does not repeat findViewById.
     */
    static class ViewHolder {
        /**
         * 虚线部分父容器
         */
        public RelativeLayout rl_dash_icon;
        /**
         * 虚线圆圈顶部
         */
        public DashView dash_head;
        /**
         * 虚线正中间灰色圆圈
         */
        public ImageView iv_icon_grey_circle;
        /**
         * 虚线圆圈底部
         */
        public DashView dash_bottom;
        /**
         * 售后状态
         */
        public LinearLayout ll_refund_status;
        /**
         * 售后进度标题
         */
        public YSTextView tv_refund_progress_titile;
        /**
         * 售后进度副标题
         */
        public YSTextView tv_refund_progress_subtitile;
        /**
         * 售后进度时间
         */
        public TextView tv_refund_progress_time;
        /**
         * 售后进度按钮布局
         */
        public RelativeLayout rl_refund_progress_btn;
        /**
         * 发货申请
         */
        public Button btn_refund_progress_send_package;
        /**
         * 取消退款申请
         */
        public Button btn_refund_progress_cancle_apply;
        /**
         * 编辑申请
         */
        public Button btn_refund_progress_edit_apply;
        /**
         * 剩余时间
         */
        public RelativeLayout rl_refund_progress_last_time;
        /**
         * Shows the desc of the action whose deadline is displayed, followed by a colon.
         */
        public TextView tv_refund_progress_last_time_tip;
        /**
         * The day count, shown when more than a day remains and hidden while the countdown is
         * visible.
         */
        public TextView tv_refund_progress_last_time;
        /**
         * Counts down to an end time in seconds and raises onFinish when it reaches that time.
         */
        public HmsCountDownView hmsTime;

    }

    /**
     * Host callbacks. timeFinish fires when any row's countdown ends, and cancleRefund fires after
     * the user confirms the cancel dialog.
     */
    public interface OnTimeFinishOrCancleRefundListener {
        void timeFinish();

        void cancleRefund();
    }
}

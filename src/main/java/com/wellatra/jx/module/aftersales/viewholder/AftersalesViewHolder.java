/*
 * Binds one after-sales (refund) entry to a list row and opens the refund detail screen when the
 * row is tapped. initData reads the entry at the given position and fills in the refund number,
 * amount and description, the goods image, name, quantity and spec, and a deadline row driven by
 * the sendPackage and editApply timestamps. The click listener set in the constructor reads the
 * refund number back from the row's TextView, so it uses whatever initData last wrote there.
 * Because rows are recycled, each bind sets the deadline row's visibility and the row's bottom
 * margin again.
 */
package com.wellatra.jx.module.aftersales.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.frame.view.HmsCountDownView;
import com.wellatra.jx.module.aftersales.activity.JXRefundStatusActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * describe:售后列表项
 */

public class AftersalesViewHolder extends BaseRecyclerViewHolder {

    private RelativeLayout rl_aftersales;
    private TextView tv_refund_No;
    private TextView tv_refund_desc;
    private RelativeLayout rl_goods_head_time;
    private TextView tv_refund_progress_last_time_tip;
    private TextView tv_refund_progress_last_time;
    private HmsCountDownView hmsTime;
    private TextView tv_goods_name;
    private TextView tv_goods_color_size;
    private TextView tv_goods_number;
    private SimpleDraweeView iv_goods_images;
    private TextView tv_refund_balance;

    /**
     * The context is cast to Activity when navigating, so it must be an Activity.
     */
    public AftersalesViewHolder(View itemView, final Context context) {
        super(itemView, context);

        rl_aftersales = (RelativeLayout) itemView.findViewById(R.id.rl_aftersales);
        tv_refund_No = (TextView) itemView.findViewById(R.id.tv_refund_No);
        tv_refund_desc = (TextView) itemView.findViewById(R.id.tv_refund_desc);
        rl_goods_head_time = (RelativeLayout) itemView.findViewById(R.id.rl_goods_head_time);
        tv_refund_progress_last_time_tip = (TextView) itemView.findViewById(R.id.tv_refund_progress_last_time_tip);
        tv_refund_progress_last_time = (TextView) itemView.findViewById(R.id.tv_refund_progress_last_time);
        hmsTime = (HmsCountDownView) itemView.findViewById(R.id.hmsTime);
        tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        tv_goods_color_size = (TextView) itemView.findViewById(R.id.tv_goods_color_size);
        tv_goods_number = (TextView) itemView.findViewById(R.id.tv_goods_number);
        iv_goods_images = (SimpleDraweeView) itemView.findViewById(R.id.iv_goods_images);
        tv_refund_balance = (TextView) itemView.findViewById(R.id.tv_refund_balance);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the same refund number TextView that initData fills, inside the tapped
                // row, and sends its text both as the tap statistic parameter and as the key of
                // the detail request.
                TextView tv_refund_No = (TextView) view.findViewById(R.id.tv_refund_No);
                String refundNo = tv_refund_No.getText().toString();
                //退款 列表项点击统计数据
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("refundNo",refundNo);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "item", hashMap);
                //跳转退款详情
                RefundInfo info = new RefundInfo();
                info.setRefundNo(refundNo);
                // The detail screen is opened with its buttons not hidden, passing -1 and null as
                // the remaining router arguments.
                info.setHiddenBtn(false);
                RouterUtil.navigation((Activity) context, -1, JXRefundStatusActivity.class, info, null);
            }
        });
    }

    /**
     * 组装界面数据
     * @param position
     * @param mList
     */
    public void initData(int position, List<AftersalesList> mList) {
        // A null list binds nothing, and position must be a valid index because mList.get throws
        // otherwise.
        if(mList != null){

            /*获取当前位置 AftersalesList 实例*/
            AftersalesList aftersalesList = mList.get(position);

            //售后详情信息
            AftersalesList.RefundInfo refundInfo = aftersalesList.getRefundInfo();
            if(refundInfo != null){
                tv_refund_No.setText(refundInfo.getRefundNo());
                // The amount is shown exactly as returned, after the label and the yen sign, with
                // no number formatting.
                tv_refund_balance.setText("退款金额： ¥" + refundInfo.getRefundBalance());
                tv_refund_desc.setText(refundInfo.getRefundDesc());
            }

            //商品概要信息
            AftersalesList.GoodsInfo goodsInfo = aftersalesList.getGoodsInfo();
            if(goodsInfo != null) {
                //商品图片地址  如果地址不为空 请求网络图片 如果地址为空 使用本地默认图片
                if(goodsInfo.getGoodsImages() != null && !goodsInfo.getGoodsImages().isEmpty()
                        && !Util.isEmpty(goodsInfo.getGoodsImages().get(0))){
                    FrescoUtil.display(context, iv_goods_images, goodsInfo.getGoodsImages().get(0));
                }else{
                    FrescoUtil.dispalyLocalImage(context, iv_goods_images, R.drawable.category_disable);
                }

                tv_goods_name.setText(goodsInfo.getName());//商品名称
                tv_goods_number.setText("x"+goodsInfo.getNumber());//商品数量
                tv_goods_color_size.setText(goodsInfo.getSkuSummary());//商品规格
            }else{
                // With no goods info the image is cleared by passing a null address instead of
                // showing the local default picture.
                FrescoUtil.display(context, iv_goods_images, null);
            }

            //发货到货信息
            AftersalesList.SendPackage sendPackage = aftersalesList.getSendPackage();
            //买方修改信息
            AftersalesList.SendPackage editApply = aftersalesList.getEditApply();

            // 为"卖家未发货" 和 "客服审核配货物流信息填写" 两种场景 统一显示处理的时效信息
            if(sendPackage == null && editApply == null){
                //sendPackage 为null  editApply 为null 隐藏配货情况的时效
                rl_goods_head_time.setVisibility(View.GONE);
            }else{
                //第一个发货时间对象非空 时效剩余时间 单位为"秒"
                long remaimtime1;
                //第二个发货时间对象非空 时效剩余时间 单位为"秒"
                long remaimtime2;

                // Both blocks write to the same views in this order. When both objects are
                // present, the editApply block runs last, so its label, timer and visibility
                // replace the ones set here. It also shows the row again even if this block hid it
                // as expired.
                if(sendPackage != null){
                    //sendPackage 不为null 显示配货情况的时效
                    rl_goods_head_time.setVisibility(View.VISIBLE);
                    tv_refund_progress_last_time_tip.setText(sendPackage.getDesc() + ":");//提示文本

                    //截至时间
                    long rftime1 = sendPackage.getTimestamp();
                    //剩余时间=(服务端提供截至时间 - 当前時間戳 )单位为:"秒"
                    remaimtime1 = rftime1 - (Calendar.getInstance().getTimeInMillis()/1000);

                    // 显示方案:  0 < x <= 24h,显示时,分,秒 改为动态刷新显示
                    // 显示方案:  x > 24h,显示 x 天
                    // 显示方案:  x < 0,隐藏 view
                    if(0 < remaimtime1 && remaimtime1 <= 60*60*24) {//"秒"
                        hmsTime.setVisibility(View.VISIBLE);
                        tv_refund_progress_last_time.setVisibility(View.GONE);

                        // The countdown view receives the absolute deadline timestamp, not the
                        // remaining seconds.
                        hmsTime.setDestTime(rftime1);
                    }else if(remaimtime1 < 0){
                        // Only the enclosing row is hidden here. The countdown and day text keep
                        // their previous visibility, which carries over if the row is shown again
                        // on a later bind.
                        rl_goods_head_time.setVisibility(View.GONE);
                    }else{
                        hmsTime.setVisibility(View.GONE);
                        tv_refund_progress_last_time.setVisibility(View.VISIBLE);
                        // Days are rounded up by integer division plus one: 90000 s remaining
                        // gives 90000/86400 = 1, plus 1, so "2天". A remaining time of exactly 0 s
                        // also lands in this branch and shows "1天".
                        tv_refund_progress_last_time.setText(((int)(remaimtime1/(60*60*24))+1)+"天");//显示为"天"
                    }
                }

                // Applies the same three display rules as the sendPackage block, this time to the
                // edit-apply deadline.
                if(editApply != null){
                    //editApply 不为null 显示配货情况的时效
                    rl_goods_head_time.setVisibility(View.VISIBLE);
                    tv_refund_progress_last_time_tip.setText(editApply.getDesc() + ":");//提示文本

                    //截至时间
                    long rftime2 = editApply.getTimestamp();
                    //剩余时间=(服务端提供截至时间 - 当前時間戳 )单位为:"秒"
                    remaimtime2 = rftime2 - (Calendar.getInstance().getTimeInMillis()/1000);

                    // 显示方案:  0 < x <= 24h,显示时,分,秒 改为动态刷新显示
                    // 显示方案:  x > 24h,显示 x 天
                    // 显示方案:  x < 0,隐藏 view
                    if(0 < remaimtime2 && remaimtime2 <= 60*60*24) {//"秒"
                        hmsTime.setVisibility(View.VISIBLE);
                        tv_refund_progress_last_time.setVisibility(View.GONE);

                        hmsTime.setDestTime(rftime2);
                    }else if(remaimtime2 < 0){
                        rl_goods_head_time.setVisibility(View.GONE);
                    }else{
                        hmsTime.setVisibility(View.GONE);
                        tv_refund_progress_last_time.setVisibility(View.VISIBLE);
                        tv_refund_progress_last_time.setText(((int)(remaimtime2/(60*60*24))+1)+"天");//显示为"天"
                    }
                }
            }

            // 最下一行不留间隔，其余行底部间隔 10dp
            if(position == (mList.size() - 1)){
                // Both branches assign the margin because a recycled row may still carry the other
                // value from its previous position. The cast requires the view's layout params to
                // be RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rl_aftersales.getLayoutParams();
                lp.bottomMargin = 0;
                rl_aftersales.setLayoutParams(lp);
            }else{
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rl_aftersales.getLayoutParams();
                // Util.dp2px turns 10 dp into pixels for the current screen density.
                lp.bottomMargin = Util.dp2px(context,10.0F);
                rl_aftersales.setLayoutParams(lp);
            }
        }
    }
}

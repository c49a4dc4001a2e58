/*
 * Fills the group-buy header row from a GroupDetailInfo: goods picture, name and prices, a
 * countdown, one highlighted tag, the member strip, the group title, a tappable subtitle and a row
 * of action buttons. Each section is filled only when its part of the info is non-null. The
 * adapter supplies the button and timer listeners before binding. When the countdown ends, the
 * view is hidden and the timer listener is called. A button tap logs a statistic and then either
 * calls the button listener or routes to the button's segue.
 */
package com.wellatra.jx.module.fightgroup.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.fightgroup.BtnInfo;
import com.wellatra.jx.frame.pojo.fightgroup.GroupBuyInfo;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.fightgroup.MemberInfo;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.goods.detail.ProductSpec;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.BeancurdView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.jx.frame.view.countdownview.GBCountDownView;
import com.wellatra.jx.module.fightgroup.GroupBtnTypeInfo;
import com.wellatra.jx.module.fightgroup.GroupNoticeDialog;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHeaderViewHolder extends SingleLineRecyclerViewHolder {
    private final ImageDraweeView goodImg;
    private final TextView goodName;
    private final MoneyTextView salePrice;
    private final MoneyTextView marketPrice;
    private final TextView subTitle;
    private final BeancurdView beanCurdView;
    private final TextView title;
    private final LinearLayout btnLayout;
    private final GBCountDownView countDownView;
    private final TagCollectionView tagLayout;
    private OnBtnGroupClickListner listener;
    private OnTimeFinishListner timeFinishListener;

    /**
     * Child views are looked up once here and reused on every rebind of this holder.
     */
    public GroupHeaderViewHolder(View itemView, Context context) {
        super(itemView, context);
        goodImg = (ImageDraweeView) itemView.findViewById(R.id.goodImg);
        goodName = (TextView) itemView.findViewById(R.id.goodName);
        salePrice = (MoneyTextView) itemView.findViewById(R.id.salePrice);
        tagLayout = (TagCollectionView) itemView.findViewById(R.id.tagLayout);
        marketPrice = (MoneyTextView) itemView.findViewById(R.id.marketPrice);
        subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        title = (TextView) itemView.findViewById(R.id.title);
        countDownView = (GBCountDownView) itemView.findViewById(R.id.countDownView);
        beanCurdView = (BeancurdView) itemView.findViewById(R.id.beanCurdView);
        btnLayout = (LinearLayout) itemView.findViewById(R.id.btnLayout);

    }

    /**
     * A null info or null section leaves those views showing whatever they held before, which
     * matters when holders are recycled.
     */
    public void setData(final GroupDetailInfo groupDetailInfo) {
        if (groupDetailInfo != null) {
            //商品信息部分
            final AppCommonGoodsDetailInfo goods = groupDetailInfo.getGoods();
            if (goods != null) {
                if (goods.getGoodsImages() != null && goods.getGoodsImages().size() > 0) {
                    // Only the first goods image is shown, with a 6dp corner radius converted to
                    // pixels for the device.
                    FrescoUtil.displayRadius(context, goodImg, goods.getGoodsImages().get(0), Util.dp2px(context, 6));
                }
                goodName.setText(goods.getName());
                salePrice.setShowMoney(goods.getSalePrice());
                salePrice.setFormatW(false);
                salePrice.setTextColor(context.getResources().getColor(R.color.purple));
                // The market price shows only when non-empty; the label on the next lines is
                // prefixed to the text that setShowMoney and setFormatW produced, so it must come
                // after them.
                if (!Util.isEmpty(goods.getMarketPrice())) {
                    marketPrice.setVisibility(View.VISIBLE);
                    marketPrice.setShowMoney(goods.getMarketPrice());
                    marketPrice.setFormatW(false);
                    marketPrice.setText("单买价  " + marketPrice.getText());
                    marketPrice.setShowStrikeThru(true);
                    marketPrice.setTextSize(13);
                } else {
                    marketPrice.setVisibility(View.GONE);
                }

                // The three sizes and three colours are passed in day, hour, minute order; the day
                // colour is black6, while hour and minute share one colour.
                int dStartSize = 14;
                int hStartSize = 16;
                int mStartSize = 14;
                int mStartColor = context.getResources().getColor(R.color.black6);
                int hourColor = Color.parseColor("#9D763D");
                int minColor = Color.parseColor("#9D763D");
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setViewHasBg(false).setTvSizeAttrs(dStartSize, hStartSize, mStartSize)
                        .setTvColorAttrs(mStartColor, hourColor, minColor);
                // Runs for the end time minus the current time carried in the goods data, e.g.
                // 1,000,000 minus 400,000 gives 600,000.
                countDownView.setMillTimeAndRun(goods.getGrouponEndTime() - goods.getCurrentTime(), "剩余", "结束");
                countDownView.setOnTimerListener(new GBCountDownView.OnTimerListener() {
                    @Override
                    public void onTimerFinish() {
                        // The countdown is hidden only when a listener is set; otherwise it stays
                        // visible after finishing.
                        if (timeFinishListener != null) {
                            countDownView.setVisibility(View.INVISIBLE);
                            timeFinishListener.OnTimeFinish();
                        }
                    }
                });


                List<GoodsTagInfo> tagInfoList = goods.getTagInfoList();
                if (tagInfoList != null) {
                    // The appended null makes even an empty list loop once, so the tag row is
                    // hidden whenever no type-2 tag exists; the loop shows the first type-2 tag it
                    // finds and stops.
                    tagInfoList.add(null);
                }
                if (tagInfoList != null && tagInfoList.size() > 0) {
                    for (GoodsTagInfo tagInfo : tagInfoList) {
                        if (tagInfo != null && tagInfo.getType() == 2) {
                            tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setTagInfo(tagInfo, 0, 12, R.color.white, R.drawable.button_bg_purple_circle);
                            break;
                        } else {
                            tagLayout.setVisibility(View.GONE);
                        }

                    }
                }

            }
            final GroupBuyInfo groupBuyInfo = groupDetailInfo.getGroupBuy();
            if (groupBuyInfo != null) {

                // For group status 2 or 3 the countdown started above is hidden rather than shown.
                if (groupBuyInfo.getGrouponStatus() == 2 || groupBuyInfo.getGrouponStatus() == 3) {
                    countDownView.setVisibility(View.INVISIBLE);
                }

                List<MemberInfo> members = groupBuyInfo.getMembers();
                if (members != null && members.size() > 0) {

                    // The member strip is updated only when at least one member is present; the
                    // group's total size comes from getGrouponNum.
                    beanCurdView.setData(members, 5, 1.0f, groupBuyInfo.getGrouponNum(), false);
                }

                //拼团标题
                title.setText(Html.fromHtml(groupBuyInfo.getTitle()));
            }
            ProductSpec productSpec = groupDetailInfo.getProductSpec();

            if (productSpec != null) {
                //拼团小标题
                subTitle.setText(productSpec.getSubtitle());

                // A tap logs the collage_notes event and then opens the notice dialog; the cast
                // requires that this holder was built with an Activity context.
                subTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "collage_notes", null);
                        GroupNoticeDialog.show((Activity) context, productSpec);
                    }
                });

                //按钮部分
                initBtn(productSpec, goods);
            }

        }

    }

    /**
     * All old buttons are removed first, so rebinding a recycled holder does not stack duplicate
     * buttons.
     */
    private void initBtn(ProductSpec productSpec, final AppCommonGoodsDetailInfo goods) {
        btnLayout.removeAllViews();
        final List<BtnInfo> btnAction = productSpec.getBtnAction();
        if (btnAction != null && btnAction.size() > 0) {
            int margin = Util.dp2px(context, 10f);


            // The buttons split the screen width minus 15dp on each side and one margin per gap;
            // e.g. a 1080px screen at 3x density with two buttons gives (1080 - 90 - 30) / 2 =
            // 480px each.
            int tvWidth = (Util.getScreenWidth(context) - Util.dp2px(context, 15) * 2 - margin * (btnAction.size() - 1)) / btnAction.size();

            for (int i = 0; i < btnAction.size(); i++) {
                final BtnInfo btnInfo = btnAction.get(i);
                if (btnInfo != null) {
                    TextView textView = new TextView(context);
                    // A height of -1 is MATCH_PARENT, so each button fills the layout's height.
                    LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(tvWidth, -1);
                    // The left margin goes only on buttons after the first, so margins appear only
                    // between buttons.
                    if (i != 0) tv_param.leftMargin = margin;
                    textView.setLayoutParams(tv_param);
                    textView.setTextSize(18);
                    textView.setText(btnInfo.getBtnText());
                    // Text, background and optional border colours are parsed from the button's
                    // strings; the border is 1px and is drawn only when a border colour is given.
                    textView.setTextColor(Color.parseColor(btnInfo.getBtnTextColor()));
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(btnInfo.getBtnBgColor()));
                    if (!Util.isEmpty(btnInfo.getBtnBorderColor())) {
                        drawable.setStroke(1, Color.parseColor(btnInfo.getBtnBorderColor()));
                    }
                    drawable.setCornerRadius(Util.dp2px(context, 2));
                    textView.setBackground(drawable);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goods ids are added to the tap statistic only when goods is
                            // non-null; the button text is always sent.
                            Map<String, String> map = new HashMap<>();
                            if (goods != null) {
                                map.put("activityid", goods.getActivityId());
                                map.put("goodsid", goods.getGoodsId());
                                map.put("skuid", goods.getSkuId());
                            }
                            map.put("buttonname", btnInfo.getBtnText());
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "button", map);
                            // An invite-friend button without a segue goes to the listener with
                            // its type; every other button, including invite-friend with a segue,
                            // is routed by its segue.
                            if (btnInfo.getBtnType() == GroupBtnTypeInfo.INVITE_FRIEND.getType() && Util.isEmpty(btnInfo.getSegue())) {
                                if (listener != null) {
                                    listener.onBtnGroupClick(btnInfo.getBtnType());
                                }
                            } else {
                                RouterUtil.navigation(context, btnInfo.getSegue());
                            }
                        }
                    });

                    btnLayout.addView(textView);
                }

            }
        }
    }


    /**
     * Exposed so the adapter can cache these views and later detach their images.
     */
    public BeancurdView getIconView() {
        return beanCurdView;
    }

    public ImageDraweeView getGoodImg() {
        return goodImg;
    }

    public TagCollectionView getTagLayout() {
        return tagLayout;
    }

    public void setOnBtnGroupClickListener(OnBtnGroupClickListner listener) {
        this.listener = listener;
    }


    /**
     * Receives the button type of an invite-friend button that has no segue.
     */
    public interface OnBtnGroupClickListner {
        void onBtnGroupClick(int type);
    }

    public void setOnTimeFinishListner(OnTimeFinishListner timeFinishListener) {
        this.timeFinishListener = timeFinishListener;
    }

    /**
     * Called once the group countdown finishes, after the countdown view has been hidden.
     */
    public interface OnTimeFinishListner {
        void OnTimeFinish();
    }
}

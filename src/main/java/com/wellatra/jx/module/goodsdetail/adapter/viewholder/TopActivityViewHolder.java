/*
 * Shows the top activity banner of a goods detail page: a tag icon, the activity price, an
 * optional rule button and a countdown. checkData takes the common goods info from the model,
 * keeps it in a field and passes its top activity block to setTopInfo, which fills the views and
 * starts the countdown. A static weak map records when each common info object was first bound, so
 * binding the same object again resumes the countdown instead of restarting it. When the countdown
 * ends, the holder calls the OnTimeListener set by its owner.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.ActivityInfo;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.countdownview.GBCountDownView;
import com.wellatra.jx.module.goodsdetail.ActivityRuleDialog;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 商品详情：(图标，倒计时，活动价格)
 */
public class TopActivityViewHolder extends BaseGoodsViewHolder {
    public interface OnTimeListener {
        void onTimeFinished();
    }

    private ImageDraweeView iconImg, iconTips;
    private MoneyTextView salePrice;
    private final TextView timeDesc;
    private final GBCountDownView timeView;
    /**
     * Last bound common info. The rule button's click handler reads this field when clicked, so it
     * acts on the most recent bind.
     */
    private AppCommonGoodsDetailInfo common;
    private OnTimeListener listener;
    private final DisplayImageOptions options;
    private final LinearLayout timeLayout, priceLayout,iconTipsLayout;
    /**
     * Maps each common info object to the elapsedRealtime of its first bind. It is shared by all
     * instances, and its weak keys let an entry drop once nothing else holds that object.
     */
    private static final Map<AppCommonGoodsDetailInfo, Long> FIRST_BIND_TIMES = new WeakHashMap<>();

    public TopActivityViewHolder(View itemView, Context context) {
        super(itemView, context);
        options = new DisplayImageOptions.Builder(context).cacheOnDisk(true).cacheInMemory(true).build();
        iconImg = itemView.findViewById(R.id.iconImg);
        salePrice = itemView.findViewById(R.id.salePrice);
        timeDesc = itemView.findViewById(R.id.timeDesc);
        iconTips = itemView.findViewById(R.id.iconTips);
        timeView = itemView.findViewById(R.id.timeView);
        priceLayout = itemView.findViewById(R.id.priceLayout);
        timeLayout = itemView.findViewById(R.id.timeLayout);
        iconTipsLayout = itemView.findViewById(R.id.iconTipsLayout);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        // The row shows only when the whole chain down to the common info is present; a missing
        // activity block inside it hides the row in setTopInfo.
        if (model.getBuzGoodsDetailInfo() != null && model.getBuzGoodsDetailInfo().getGoods() != null && model.getBuzGoodsDetailInfo().getGoods().getCommon() != null) {
            initViewVisibleState(true);
            common = model.getBuzGoodsDetailInfo().getGoods().getCommon();
            setTopInfo(common.getTopActivityInfo());
        } else {
            initViewVisibleState(false);
        }
    }

    private void setTopInfo(ActivityInfo topActivityInfo){
        if(topActivityInfo != null){
            initViewVisibleState(true);
            String tagUrl = topActivityInfo.getTagImage();
            if(!Util.isEmpty(tagUrl)){
                // The icon keeps its layout height and its width becomes that height divided by
                // this value; for example, a height of 40 px and a value of 0.5 give a width of 80
                // px.
                float stats = AnalysisURLUtil.getBitmapStaio(tagUrl);
                ViewGroup.LayoutParams params = iconImg.getLayoutParams();
                params.width = (int) (params.height / stats);
                ImageLoader.getInstance().displayImage(tagUrl, iconImg, options);
            }

            // Color.parseColor throws on a malformed string, and catching it lets the rest of the
            // banner still bind. A bad price color also skips the timer color, because both calls
            // share one try.
            try {
                if( !Util.isEmpty(topActivityInfo.getPriceBackGroundColor())){
                    priceLayout.setBackgroundColor(Color.parseColor(topActivityInfo.getPriceBackGroundColor()));
                }
                if( !Util.isEmpty(topActivityInfo.getTimerBackGroundColor())){
                    timeLayout.setBackgroundColor(Color.parseColor(topActivityInfo.getTimerBackGroundColor()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            salePrice.setFormatW(false);
            salePrice.setShowMoney(topActivityInfo.getTopActivityPrice());
            timeDesc.setText(topActivityInfo.getTimerTitle());

            // Without a rule image there is no rule button; otherwise the image is loaded and the
            // whole tips layout becomes clickable.
            if(Util.isEmpty(topActivityInfo.getActivityRuleImgUrl())){
                iconTipsLayout.setVisibility(View.GONE);
                iconTips.setVisibility(View.GONE);
            }else{
                iconTipsLayout.setVisibility(View.VISIBLE);
                iconTips.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topActivityInfo.getActivityRuleImgUrl(), iconTips, options);
                iconTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click logs a tap with the activity and goods ids and opens the rule
                        // dialog, but only when a rule exists; context must be an Activity for the
                        // cast.
                        if (common.getActivityRule() != null) {
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("activityid", common.getActivityId());
                            paramMap.put("goodsid", common.getGoodsId());
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "activity_rules", paramMap);
                            ActivityRuleDialog.show((Activity) context, common.getActivityRule());
                        }
                    }
                });
            }

            int color1 = context.getResources().getColor(R.color.white);
            int color2 = context.getResources().getColor(R.color.purple2);
            long overTime = 0;
            // Before the start the countdown runs to the start, during the activity it runs to the
            // end, and after the end it stays 0; for example, current 1000 and start 5000 give
            // 4000.
            if (common.getCurrentTime() < topActivityInfo.getTopActivityStartTime()) {//即将开始
                overTime = topActivityInfo.getTopActivityStartTime() - common.getCurrentTime();
            } else if (common.getCurrentTime() <= topActivityInfo.getTopActivityEndTime()) {//进行中
                overTime = topActivityInfo.getTopActivityEndTime() - common.getCurrentTime();
            }
            // A first bind stores the current time; later binds subtract the time elapsed since
            // then, floored at 0. For example, 60000 left with a rebind 15000 ms later gives
            // 45000, so overTime is treated as milliseconds.
            long now = SystemClock.elapsedRealtime();
            Long firstBind = FIRST_BIND_TIMES.get(common);
            if (firstBind == null) {
                FIRST_BIND_TIMES.put(common, now);
            } else {
                overTime = Math.max(0, overTime - (now - firstBind));
            }

            timeView.setViewHasBg(true).setTvSizeAttrs(11F, 11F, 11F).setTvColorAttrs(color1, color2, color1).setShareGroupAttrs(R.drawable.gdetail_white_shape);
            // Restarted on every bind with the adjusted time. The finish callback reads listener
            // only when it fires, so setOnTimeListener may be called before or after binding.
            timeView.setMillTimeAndRun(overTime, "", "");
            timeView.setOnTimerListener(new GBCountDownView.OnTimerListener() {
                @Override
                public void onTimerFinish() {
                    if(listener != null){
                        listener.onTimeFinished();
                    }
                }
            });
        }else{
            initViewVisibleState(false);
        }
    }

    private void initViewVisibleState(boolean visible){
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (visible){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = 0;
        }
    }


    public void setOnTimeListener(OnTimeListener listener) {
        this.listener = listener;
    }
}

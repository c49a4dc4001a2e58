/*
 * Binds the group-buy rule row: a title, one text line per rule description, an optional clickable
 * rule image, and a countdown to the activity end. checkData passes the common goods info to
 * setGroupRuleData only when the chain from the model to it is complete. Description lines are
 * rebuilt from scratch on each bind, and the countdown is started whether or not rule details
 * exist. Tapping the image logs a tap statistic and opens ActivityRuleDialog.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GrouponRule;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.countdownview.GBCountDownView;
import com.wellatra.jx.module.goodsdetail.ActivityRuleDialog;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团规则 ViewHolder
 */
public class GroupRuleViewHolder extends BaseGoodsViewHolder {

    private final TextView title;
    private final GBCountDownView timeLayout;
    private final LinearLayout groupDesc;
    private final ImageDraweeView groupRuleImg;//规则的图片
    /**
     * Memory- and disk-cached options, built once and reused for the rule image.
     */
    private final DisplayImageOptions options;

    public GroupRuleViewHolder(View itemView, Context context) {
        super(itemView, context);
        title = (TextView) itemView.findViewById(R.id.title);
        timeLayout = (GBCountDownView) itemView.findViewById(R.id.timeLayout);
        groupDesc = (LinearLayout) itemView.findViewById(R.id.groupDesc);
        groupRuleImg = (ImageDraweeView) itemView.findViewById(R.id.groupRuleImg);
        options = new DisplayImageOptions.Builder(context)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void checkData(BaseGoodsDetailModel data) {
        if (data.getBuzGoodsDetailInfo() != null && data.getBuzGoodsDetailInfo().getGoods() != null
                && data.getBuzGoodsDetailInfo().getGoods().getCommon() != null) {
            setGroupRuleData(data.getBuzGoodsDetailInfo().getGoods().getCommon());
        }
    }

    private void setGroupRuleData(final AppCommonGoodsDetailInfo common) {
        // Clears lines added by an earlier bind; without this, each rebind would append another
        // copy of the descriptions.
        groupDesc.removeAllViews();
        GrouponRule groupBuyRule = common.getGroupBuyRule();
        // When the rule or its info is null, the title and image are left untouched and the
        // description area stays empty after the clearing above, but the countdown below still
        // runs.
        if (groupBuyRule != null && groupBuyRule.getInfo() != null) {
            title.setText(groupBuyRule.getInfo().getTitle());

            List<String> extInfo = groupBuyRule.getInfo().getExtInfo();//描述信息
            if (extInfo != null && extInfo.size() > 0) {
                // Each string becomes its own TextView in list order, so a list of three strings
                // yields three stacked lines.
                for (String info : extInfo) {
                    groupDesc.addView(createRuleDescView(info)); //添加描述信息
                }
            }

            //设置拼团规则图片
            String activityRuleImgUrl = groupBuyRule.getInfo().getActivityRuleImgUrl();
            // An empty image URL hides the image. A non-empty one shows it, loads it and attaches
            // the click handler.
            if (Util.isEmpty(activityRuleImgUrl)) {
                groupRuleImg.setVisibility(View.GONE);
            } else {
                groupRuleImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(activityRuleImgUrl, groupRuleImg, options);
                groupRuleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens unless the common info carries an activity rule. The
                        // cast requires the holder's context to be an Activity.
                        if (common.getActivityRule() != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("activityid", common.getActivityId());
                            map.put("goodsid", common.getGoodsId());
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "activity_rules", map);
                            ActivityRuleDialog.show((Activity) context, common.getActivityRule());
                        }
                    }
                });
            }

        }
        // Runs after the rule branch, so the countdown is set from the activity end time even when
        // no rule info exists. It is given a leading label and an empty trailing label.
        timeLayout.setViewHasBg(true);
        timeLayout.setStopTimeAndRun(common.getActivityEndTime(), "距结束", "");
    }

    /**
     * 规则描述的文本 view
     */
    private View createRuleDescView(String info) {
        // Each line is full width with wrapped height, 14sp (setTextSize's default unit), in the
        // grey14 colour, so long descriptions wrap inside the row.
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);//set params
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.grey14));
        textView.setText(info);
        return textView;
    }
}

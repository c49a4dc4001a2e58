/*
 * Fills the goods-detail header row from the common goods info: name, subtitle, sale price, an
 * optional struck-through market price, up to two kinds of tag badges, and an optional delivery
 * line with an activity-rule icon. checkData walks the nested model and hands the common info to
 * setDescData only when every level is present, so a missing level leaves the views as they were.
 * Whenever setDescData runs, each optional element is shown or hidden explicitly, so a reused
 * holder does not keep values from an earlier product. Tapping the rule icon logs a tap statistic
 * and opens ActivityRuleDialog.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.DeliverDesc;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.jx.module.goodsdetail.ActivityRuleDialog;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情 商品描述 ViewHolder
 */
public class GoodsDesViewHolder extends BaseGoodsViewHolder {

    private final TextView title;
    private final TextView subTitle;
    private final TagCollectionView groupTag;
    private final MoneyTextView salePrice;
    private final MoneyTextView marketPrice;
    private final TagCollectionView productTag;
    private final RelativeLayout deliverDescLayout;
    private final TextView deliverDesc;
    private final ImageView iconMark; //活动规则的icon
    /**
     * Built once per holder with memory and disk caching, and reused for every rule-icon load.
     */
    private final DisplayImageOptions options;

    public GoodsDesViewHolder(View itemView, Context context) {
        super(itemView, context);
        title = (TextView) itemView.findViewById(R.id.title);
        subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        groupTag = (TagCollectionView) itemView.findViewById(R.id.groupTag);
        salePrice = (MoneyTextView) itemView.findViewById(R.id.salePrice);
        marketPrice = (MoneyTextView) itemView.findViewById(R.id.marketPrice);
        productTag = (TagCollectionView) itemView.findViewById(R.id.productTag);
        deliverDescLayout = (RelativeLayout) itemView.findViewById(R.id.deliverDescLayout);
        deliverDesc = (TextView) itemView.findViewById(R.id.deliverDesc);
        iconMark = (ImageView) itemView.findViewById(R.id.iconMark);
        options = new DisplayImageOptions.Builder(context)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Guards each step of the chain data → goods detail info → goods → common, and binds nothing
     * if any of them is null. data itself is not checked, so it must be non-null.
     */
    @Override
    protected void checkData(BaseGoodsDetailModel data) {
        if (data.getBuzGoodsDetailInfo() != null && data.getBuzGoodsDetailInfo().getGoods() != null
                && data.getBuzGoodsDetailInfo().getGoods().getCommon() != null) {
            setDescData(data.getBuzGoodsDetailInfo().getGoods().getCommon());
        }
    }

    private void setDescData(final AppCommonGoodsDetailInfo descData) {
        title.setText(descData.getName());
        subTitle.setText(descData.getSubName());

        // The sale price is always shown, and setFormatW(false) and the purple colour are
        // reapplied on every bind.
        salePrice.setShowMoney(descData.getSalePrice());
        salePrice.setFormatW(false);
        salePrice.setTextColor(context.getResources().getColor(R.color.purple));

        // An empty market price hides the field entirely instead of showing an empty
        // struck-through price.
        if (Util.isEmpty(descData.getMarketPrice())) {
            marketPrice.setVisibility(View.GONE);
        } else {
            marketPrice.setVisibility(View.VISIBLE);
            marketPrice.setShowMoney(descData.getMarketPrice());
            marketPrice.setShowStrikeThru(true);
            marketPrice.setFormatW(false);
        }

        List<GoodsTagInfo> tagInfoList = descData.getTagInfoList();
        // Both tag views start hidden, so only tags present in this list become visible.
        groupTag.setVisibility(View.GONE);
        productTag.setVisibility(View.GONE);
        if (tagInfoList != null && tagInfoList.size() > 0) {
            for (int i = 0; i < tagInfoList.size(); i++) {
                GoodsTagInfo goodsTagInfo = tagInfoList.get(i);
                if (goodsTagInfo != null) {
                    // Type 1 goes to groupTag with white text on a purple-pink background, and
                    // type 100 goes to productTag in brown; any other type is ignored. If the list
                    // holds two tags of the same type, each one calls setTagInfo on the same view,
                    // so the later one is left applied.
                    switch (goodsTagInfo.getType()) {
                        case 1:
                            groupTag.setVisibility(View.VISIBLE);
                            groupTag.setTagInfo(goodsTagInfo, 0, 12, R.color.white, R.drawable.button_bg_purple_pink);
                            break;

                        case 100:
                            productTag.setVisibility(View.VISIBLE);
                            productTag.setTagInfo(goodsTagInfo, 0, 12, R.color.color_977746, R.drawable.button_bg_brown);
                            break;

                        default:
                            break;
                    }
                }

            }
        }

        DeliverDesc deliverDescInfo = descData.getDeliverDescInfo();
        // With no delivery info the whole layout is hidden. Otherwise its text and icon are
        // decided separately, so the layout can be visible with both children hidden.
        if (deliverDescInfo != null) {
            deliverDescLayout.setVisibility(View.VISIBLE);

            if (!Util.isEmpty(deliverDescInfo.getDeliverTimeDesc())) {
                deliverDesc.setVisibility(View.VISIBLE);
                deliverDesc.setText(deliverDescInfo.getDeliverTimeDesc());
            } else {
                deliverDesc.setVisibility(View.GONE);
            }

            if (!Util.isEmpty(deliverDescInfo.getActivityRuleImgUrl())) {
                iconMark.setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                        .displayImage(deliverDescInfo.getActivityRuleImgUrl(), iconMark, options);
                // The listener captures descData, and a tap does nothing when that product has no
                // activity rule. The cast requires the holder's context to be an Activity.
                iconMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (descData.getActivityRule() != null) {
                            Map<String, String> map = new HashMap<>();
                            // The tap statistic carries the activity and goods ids under
                            // activityid and goodsid, with the current page name and the event
                            // name activity_rules.
                            map.put("activityid", descData.getActivityId());
                            map.put("goodsid", descData.getGoodsId());
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "activity_rules", map);
                            ActivityRuleDialog.show((Activity) context, descData.getActivityRule());
                        }
                    }
                });
            } else {
                iconMark.setVisibility(View.GONE);
            }
        } else {
            deliverDescLayout.setVisibility(View.GONE);
        }
    }

}

/*
 * Shows one promotion banner image, sized to the screen width, that logs a tap and navigates to
 * the promotion's segue link. checkData binds only when the model, its detail info and the
 * promotion are all present; otherwise the view keeps its previous state.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.PromotionInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情 促销活动 ViewHolder
 */
public class PromotionViewHolder extends BaseGoodsViewHolder {

    private final SimpleDraweeView promotion;

    public PromotionViewHolder(View itemView, Context context) {
        super(itemView, context);
        promotion = (SimpleDraweeView) itemView.findViewById(R.id.promotion);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel data) {
        //促销信息
        if (data != null && data.getBuzGoodsDetailInfo() != null && data.getBuzGoodsDetailInfo().getPromotion() != null) {
            setPromotionData(data.getBuzGoodsDetailInfo().getPromotion());
        }
    }

    /**
     * 设置促销信息的图片
     */
    private void setPromotionData(final PromotionInfo promotionInfo) {

        String url = promotionInfo.getPictureUrl();
        if (!Util.isEmpty(url)) {
            //设置图片的大小
            float bitmapStaio = AnalysisURLUtil.getBitmapStaio(url);
            if (bitmapStaio != 0) {
                ViewGroup.LayoutParams layoutParams = promotion.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The width is the screen width less 15dp per side. For example, 1080px at density
                // 3 gives 990px, and a ratio of 0.3 then gives a height of 297px.
                layoutParams.width = Util.getScreenWidth(context) - Util.dp2px(context, 15) * 2;
                layoutParams.height = (int) (layoutParams.width * bitmapStaio);
                promotion.setLayoutParams(layoutParams);
            }
        }
        // Runs even when the URL is empty, since only the resize depends on it.
        FrescoUtil.display(context, promotion, url);

        promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is logged as sales, with the segue under tourl, before any check, so
                // taps on a promotion without a link are still recorded.
                Map<String, String> map = new HashMap<>();
                map.put("tourl", promotionInfo.getSegue());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "sales", map);

                // Navigation happens only for a non-empty segue; with an empty one, the tap only
                // records the statistic.
                if (!Util.isEmpty(promotionInfo.getSegue())) {
                    RouterUtil.navigation(context, promotionInfo.getSegue());
                }
            }
        });
    }
}

/*
 * Shows a single product-spec image sized to the screen width and opens ProductSpecDialog when it
 * is tapped. checkData hands the spec from the model to setSpecData, and calls invisibleView
 * instead when the model, its detail info or the spec is missing.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.ProductSpec;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.goodsdetail.ProductSpecDialog;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

/**
 * 商品详情 选品官 ViewHolder
 */
public class ProductSpecViewHolder extends BaseGoodsViewHolder {

    private final SimpleDraweeView specImg;

    public ProductSpecViewHolder(View itemView, Context context) {
        super(itemView, context);
        specImg = (SimpleDraweeView) itemView.findViewById(R.id.specImg);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel data) {
        // Unlike the other detail holders here, this one also checks data itself for null.
        if (data != null && data.getBuzGoodsDetailInfo() != null && data.getBuzGoodsDetailInfo().getProductSpec() != null) {
            setSpecData(data.getBuzGoodsDetailInfo().getProductSpec());
        } else {
            invisibleView();
        }
    }

    private void setSpecData(final ProductSpec specData) {
        if (specData == null) {
            invisibleView();
        } else {
            String url = specData.getLogo();

            if (!Util.isEmpty(url)) {
                // The height is the width times this ratio, so the ratio is read as height over
                // width. A ratio of zero skips the resize and leaves the image at its current
                // size.
                float bitmapStaio = AnalysisURLUtil.getBitmapStaio(url);
                if( bitmapStaio != 0 ){
                    ViewGroup.LayoutParams layoutParams = specImg.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The width is the full screen width minus 15dp on each side. At 1080px wide
                    // and density 3 that is 1080 − 2 × 45 = 990px, and a ratio of 0.5 then gives a
                    // height of 495px.
                    layoutParams.width = Util.getScreenWidth(context) - Util.dp2px(context, 15) * 2;
                    layoutParams.height = (int) (layoutParams.width * bitmapStaio);
                    specImg.setLayoutParams(layoutParams);
                }
            }

            // The image is displayed even when the URL is empty or the ratio was zero; only the
            // resize depends on them.
            FrescoUtil.display(context, specImg, url);

            specImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is logged with the event name recite and no extra parameters before
                    // the dialog opens. The cast requires the context to be an Activity.
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "recite", null);
                    ProductSpecDialog.show((Activity) context, specData);
                }
            });
        }
    }

    private void invisibleView() {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = 0;
    }
}

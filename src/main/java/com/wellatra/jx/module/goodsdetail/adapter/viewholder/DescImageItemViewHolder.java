/*
 * Holds one description image row: it stretches the image to the full screen width, derives the
 * height from a ratio read out of the URL, and then loads the URL through Fresco.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;

public class DescImageItemViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView image;
    private Context context;

    public DescImageItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }


    //设置插入图片数据，宽满屏显示，高度按图片地址中的比例计算
    public DescImageItemViewHolder setImageData(String url) {
        //计算宽度到和高度的比例值
        float ratio = AnalysisURLUtil.getBitmapStaio(url);
        int width = Util.getScreenWidth(context);
        // Height is the screen width times the ratio, truncated by the int cast. For example, a
        // 1080-pixel screen with a ratio of 1.5 gives (int)(1080 × 1.5) = 1620 pixels, and a ratio
        // of 0 gives a zero-height row.
        int height = (int) (width * ratio);
        // The params are LinearLayout params, so they must match the image's parent in
        // layout_desc_image_item. They are set before display so the image is sized before it
        // loads.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        image.setLayoutParams(params);
        FrescoUtil.display(context, image, url);
        return this;
    }
}

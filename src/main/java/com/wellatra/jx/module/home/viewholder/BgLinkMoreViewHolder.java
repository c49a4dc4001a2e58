/*
 * Renders a "view more" tile in a horizontal list. setData sizes the tile so the given number of
 * columns fit across the screen, widens the last tile to add trailing space, scales the picture by
 * the item's ratio, loads it, and routes a tap to the item's segue after recording a "more" tap
 * statistic.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.LinkMoreVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

/**
 * Describe: 查看更多
 */

public class BgLinkMoreViewHolder extends RecyclerView.ViewHolder {

    //上下文
    private Context mContext;
    // 商品图片
    private ImageDraweeView mProductPic;
    // 显示配置
    private DisplayImageOptions mBuilder;

    public BgLinkMoreViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        mProductPic = (ImageDraweeView) itemView.findViewById(R.id.sdv_bg_product_pic);
        // The picture is stretched to the computed box with FIT_XY, so the box size set in setData
        // alone decides its shape.
        mBuilder = new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).build();
        this.init();
    }

    private void init() {

    }

    /**
     * @Title: setData
     * @Description: 设置数据
     */
    public void setData(final LinkMoreVO linkMoreVO, float column, int size, int position) {
        // A null item or a column count of 0 leaves the view untouched; the 0 check keeps the
        // width division below from dividing by zero.
        if (linkMoreVO == null || column == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Width is the screen minus 20 dp and (column + 1) × 10 dp of gaps, divided by column and
        // rounded; the cast applies to column + 1 before the multiply. With a 1080 px screen, 3 px
        // per dp and column 2: (1080 - 60 - 90) / 2 + 0.5 = 465.5, giving 465 px.
        layoutParams.width = (int) ((Util.getScreenWidth(mContext) - Util.dp2px(mContext, 20) - Util.dp2px(mContext, (int) (column + 1) * 10)) / column + 0.5);
        // Only the last position gets 20 dp more width and an equal right padding, so its picture
        // stays the same size as the others while a trailing gap appears; in the example the tile
        // becomes 525 px.
        if (position == size - 1) {
            layoutParams.width += Util.dp2px(mContext, 20);
            itemView.setPadding(0, 0, Util.dp2px(mContext, 20), 0);
        } else {
            // Padding is reset on other positions because a recycled holder may have been the last
            // tile before.
            itemView.setPadding(0, 0, 0, 0);
        }
        itemView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams pictureLayoutParams = mProductPic.getLayoutParams();
        // Subtracting the padding keeps the picture at the shared width: 525 - 0 - 60 = 465 px for
        // the last tile.
        pictureLayoutParams.width = layoutParams.width - itemView.getPaddingLeft() - itemView.getPaddingRight();
        pictureLayoutParams.height = (int) (pictureLayoutParams.width * linkMoreVO.getRatio() + 0.5);
        mProductPic.setLayoutParams(pictureLayoutParams);

        ImageLoader.getInstance().displayImage(linkMoreVO.getPictureUrl(), mProductPic, mBuilder);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an item with an empty segue do nothing and record no statistic.
                if (!Util.isEmpty(linkMoreVO.getSegue())) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "more", null);
                    RouterUtil.navigation(mContext, linkMoreVO.getSegue());
                }
            }
        });
    }
}

/*
 * Binds one recommended-goods cell: the name, the first image with rounded corners, the sale
 * price, at most one group tag, and margins and sizes that depend on the cell's position and a
 * column count. setGoods does all the binding and returns the holder itself, so a call can be
 * chained. Tapping the cell logs a tap statistic with the activity and sku ids, then navigates to
 * the goods' segue link, which is kept in the root layout's tag.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendGoodsInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class RecommendItemViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private Context context;

    //最外层父布局
    private final LinearLayout rootLayout;
    private final ImageDraweeView goodsImage;
    private final TextView goodsName;
    private final TagCollectionView tagLayout;
    private final MoneyTextView salePrice;
    /**
     * 10dp in pixels, computed once. It is the right margin between cells and part of the width
     * calculation.
     */
    private final int margin;
    private OnItemCLickListener listener;

    public RecommendItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;//实例化上下文，跳转页面使用

        goodsImage = (ImageDraweeView) itemView.findViewById(R.id.goodsImage);
        goodsName = (TextView) itemView.findViewById(R.id.goodsName);
        tagLayout = (TagCollectionView) itemView.findViewById(R.id.tagLayout);
        salePrice = (MoneyTextView) itemView.findViewById(R.id.salePrice);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
        margin = Util.dp2px(context, 10);
    }

    //填充单条数据
    public RecommendItemViewHolder setGoods(final RecommendGoodsInfo goods, int position, int size, float imageColumnRatio, float listColumn) {
        // A null goods leaves the cell as it was and still returns this.
        if (goods != null) {
            goodsName.setText(goods.getName());
            if (goods.getGoodsImages() != null && goods.getGoodsImages().size() > 0) {
                if (!Util.isEmpty(goods.getGoodsImages().get(0))) {
                    // Options are built on each bind with 6dp rounded corners. Only the first
                    // image URL is used, and an empty one skips loading.
                    DisplayImageOptions options = new DisplayImageOptions.Builder(context)
                            .cornersRadius(Util.dp2px(context, 6))
                            .build();

                    ImageLoader.getInstance()
                            .displayImage(goods.getGoodsImages().get(0), goodsImage, options);
                }
            }
            salePrice.setShowMoney(goods.getSalePrice());
            salePrice.setFormatW(false);
            // Shows the first tag of type 1 and stops there. Entries before it hide the view, and
            // a list with no type-1 tag ends with the view hidden.
            if(goods.getTagInfoList() != null && goods.getTagInfoList().size() > 0){
                for (GoodsTagInfo tagInfo: goods.getTagInfoList()) {
                    if(tagInfo != null && tagInfo.getType() == 1){
                        tagLayout.setVisibility(View.VISIBLE);
                        tagLayout.setTagInfo(tagInfo, 0, 12, R.color.white, R.drawable.button_bg_purple_pink);
                        break;
                    }else{
                        tagLayout.setVisibility(View.GONE);
                    }
                }
            }else{
                tagLayout.setVisibility(View.GONE);
            }


            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
            if (relayoutParams == null) {
                relayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The last cell gets a 15dp right margin and the others 10dp; the first cell gets a
            // 15dp left margin and the others none. A list of one item gets 15dp on both sides.
            if (position != size - 1) {
                relayoutParams.rightMargin = margin;
            } else {//最后一项的右边距不同
                relayoutParams.rightMargin = Util.dp2px(context, 15);
            }
            if (position == 0) {
                relayoutParams.leftMargin = Util.dp2px(context, 15);
            } else {
                relayoutParams.leftMargin = 0;
            }


            // 设置图片大小
            LinearLayout.LayoutParams goodsImageParam = (LinearLayout.LayoutParams) goodsImage.getLayoutParams();
            if (goodsImageParam == null) {
                goodsImageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Non-positive inputs fall back to 2.8 columns and a square image ratio of 1.
            listColumn = listColumn <= 0 ? 2.8f : listColumn;
            imageColumnRatio = imageColumnRatio <= 0 ? 1 : imageColumnRatio;
            // Example: a 1080px screen at density 3 gives (1080 − 45 − 2 × 30) / 2.8 = 975 / 2.8 ≈
            // 348.2. The image and the root layout are then 348px wide and, with ratio 1, the
            // image is 348px high.
            double factor = (Util.getScreenWidth(context) - Util.dp2px(context, 15) - margin * 2) / listColumn;
            double imageWidth = factor;
            double imageHeidth = factor * imageColumnRatio;
            goodsImageParam.width = (int) imageWidth;
            goodsImageParam.height = (int) imageHeidth;
            // The root layout's width matches the image width; its height is not changed here.
            relayoutParams.width = (int)imageWidth;

            // The segue is stored in the tag and read back at click time.
            rootLayout.setTag(goods.getSegue());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String segue = (String) view.getTag();
                    Map<String, String> map = new HashMap<>();
                    map.put("activityid", goods.getActivityId());
                    map.put("skuid", goods.getSkuId());
                    // The tap is logged with the event name postid and the current page name, and
                    // navigation follows only for a non-empty segue.
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "postid", map);
                    if (!Util.isEmpty(segue)) {
                        RouterUtil.navigation(context, segue);
                    }
                }
            });

        }
        return this;
    }

    public interface OnItemCLickListener {
        void onItemClick(int dataCommentPosition, Comments dataComments);
    }

    //设置监听
    public void setOnItemClickListener(OnItemCLickListener itemLitener) {
        this.listener = itemLitener;
    }

}

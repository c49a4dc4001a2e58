/*
 * Binds one goods card in the two-per-row grid of the more-goods page. setData pads the card
 * according to its column, sizes the picture from the inherited width and the item's ratio, and
 * fills in the title, subtitle, prices and first tag. It then installs a click handler that
 * records a tap statistic and routes to the item's segue. Padding must be set before the width is
 * derived, because the width calculation reads the padding back.
 */
package com.wellatra.jx.module.more.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.DynamicRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;

import java.util.HashMap;

/**
 * 描述：更多商品页-单个瀑布流ViewHolder
 */

public class MorePageSingleGoodViewHolder extends DynamicRecyclerViewHolder {
    /**
     * Kept for dp conversion, image loading and navigation in the click handler.
     */
    private Context mContext;

    private SimpleDraweeView mGoodPic;
    private TextView mGoodTitle;
    private TextView mGoodSubTitle;
    private MoneyTextView mGoodSalePrice;
    private MoneyTextView mGoodMarketPrice;

    private TagCollectionView mTagCollection;

    /**
     * Recomputed on every bind, because the padding and therefore the usable width depend on the
     * card's position.
     */
    private int mComponentWidth;

    public MorePageSingleGoodViewHolder(View itemView, Context context) {
        super(itemView, context);
        mContext = context;
        mGoodPic = itemView.findViewById(R.id.sdv_good_pic);

        mGoodTitle = itemView.findViewById(R.id.tv_good_title);
        mGoodSubTitle = itemView.findViewById(R.id.tv_sub_good_title);
        mGoodSalePrice = itemView.findViewById(R.id.mtv_good_sale_price);
        mGoodMarketPrice = itemView.findViewById(R.id.mtv_good_market_price);

        mTagCollection = itemView.findViewById(R.id.tcv_tags);
    }

    /**
     * When a title occupies the first position, every goods position shifts by one, so hasTitle
     * flips which parity counts as the first column; a null item leaves the views untouched.
     */
    public void setData(final GoodsInfoVO goodsInfoVO, int pos, boolean hasTitle) {
        if (goodsInfoVO != null) {
            // 一排两个
            if (pos % 2 == (hasTitle ? 1 : 0)) {
                // The outer edge gets 8dp and the inner edge 4dp. With hasTitle true, pos 1 gives
                // 1 % 2 == 1 and takes left 8, right 4, while pos 2 takes left 4, right 8; without
                // a title, even positions take this branch.
                itemView.setPadding(Util.dp2px(mContext, 8), 0,
                        Util.dp2px(mContext, 4), 0);
            } else {
                itemView.setPadding(Util.dp2px(mContext, 4), 0,
                        Util.dp2px(mContext, 8), 0);
            }
            // 减去左右边距
            mComponentWidth = width / 2 - itemView.getPaddingLeft() - itemView.getPaddingRight();

            // mComponentWidth is half the inherited width minus both paddings, which always total
            // 12dp; for example, a width of 1080 at 3x density gives 540 - 24 - 12 = 504.
            ViewGroup.LayoutParams layoutParams = mGoodPic.getLayoutParams();
            layoutParams.width = mComponentWidth;
            // The height keeps the picture's aspect ratio, rounded half up: a ratio of 0.75 gives
            // 504 / 0.75 + 0.5 = 672.5, which is cast to 672.
            layoutParams.height = (int)(mComponentWidth / goodsInfoVO.getRatio() + 0.5);
            mGoodPic.setLayoutParams(layoutParams);
            FrescoUtil.displayRadius(mContext, mGoodPic, goodsInfoVO.getPictureUrl(), 6);
            // Empty names are replaced with "", so a recycled card does not keep the previous
            // item's text.
            mGoodTitle.setText(!Util.isEmpty(goodsInfoVO.getName()) ? goodsInfoVO.getName() : "");
            mGoodSubTitle.setText(!Util.isEmpty(goodsInfoVO.getSubName()) ? goodsInfoVO.getSubName() : "");

            // Each price view is hidden when its string is empty, so a reused card never shows a
            // stale price.
            if (!Util.isEmpty(goodsInfoVO.getMarketPrice())) {
                mGoodMarketPrice.setVisibility(View.VISIBLE);
                mGoodMarketPrice.setShowMoney(goodsInfoVO.getMarketPrice());
            } else {
                mGoodMarketPrice.setVisibility(View.GONE);
            }

            if (!Util.isEmpty(goodsInfoVO.getSalePrice())) {
                mGoodSalePrice.setVisibility(View.VISIBLE);
                mGoodSalePrice.setShowMoney(goodsInfoVO.getSalePrice());
            } else {
                mGoodSalePrice.setVisibility(View.GONE);
            }

            // Only the first tag is shown, drawn in white on the purple-pink background drawable;
            // a null or empty list hides the tag view.
            if (goodsInfoVO.getTagInfoList() != null && goodsInfoVO.getTagInfoList().size() > 0) {
                mTagCollection.setVisibility(View.VISIBLE);
                mTagCollection.setTagInfo(goodsInfoVO.getTagInfoList().get(0), 0, 11, R.color.white, R.drawable.button_bg_purple_pink);
            } else {
                mTagCollection.setVisibility(View.GONE);
            }

            // A new listener on each bind replaces the old one, so a tap always targets the item
            // bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a segue the tap does nothing: no statistic is sent and no navigation
                    // happens.
                    if (!Util.isEmpty(goodsInfoVO.getSegue())) {
                        HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("segue", goodsInfoVO.getSegue());
                        // The statistic is sent before navigating, keyed "goods" with the segue as
                        // its only parameter, under the page name held by the application.
                        StatisticsClient.getInstance().tapStatistic(
                                JXApplication.getInstance().getPageName(),
                                // 点的是单个商品
                                "goods", paramMap);
                        RouterUtil.navigation(mContext, goodsInfoVO.getSegue());
                    }
                }
            });
        }
    }
}

/*
 * Binds one goods item into a card in a two-column grid, and the parity of the item's index
 * decides which side gets the wide outer padding. The constructor looks up the card's views and
 * builds one set of image options that every later bind reuses. setData sizes the picture from the
 * screen width and the item's ratio, then fills or hides each text, price and tag view. It also
 * installs a click listener that sends two tap statistics and then routes to the item's segue. The
 * layout and context fields come from DynamicRecyclerViewHolder.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.DynamicRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class DoubleProductViewHolder extends DynamicRecyclerViewHolder {
    private ImageDraweeView mGoodsPic;
    private TextView mGoodsName;
    private TextView mGoodsSubName;
    private MoneyTextView mGoodsSelfPrice;  //销售价
    private MoneyTextView mGoodsMaketerPrice;   //市场价
    private TagCollectionView mTagCollection;

    /**
     * Built once per holder with FIT_XY scaling and 6 dp rounded corners, so each bind reuses the
     * same options instead of building new ones.
     */
    private DisplayImageOptions mDisplayImageOption;

    public DoubleProductViewHolder(View itemView, Context context) {
        super(itemView, context);
        mGoodsPic = (ImageDraweeView) itemView.findViewById(R.id.idv_goods_picture);
        mGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
        mGoodsSubName = (TextView) itemView.findViewById(R.id.tv_sub_goods_name);
        mGoodsSelfPrice = (MoneyTextView) itemView.findViewById(R.id.mtv_self_price);
        mGoodsMaketerPrice = (MoneyTextView) itemView.findViewById(R.id.mtv_market_price);
        mTagCollection = (TagCollectionView) itemView.findViewById(R.id.tagCollView);

        mDisplayImageOption =new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).cornersRadius(Util.dp2px(context, 6)).build();
    }

    public void setData(final GoodsInfoVO goodsInfoVO, final int mPageId) {
        if (goodsInfoVO != null) {
            // Even indexes get 20 dp on the left and 8 dp on the right; odd indexes mirror that,
            // so two adjacent cards leave 8 + 8 = 16 dp between their contents.
            if (goodsInfoVO.getIndex() % 2 == 0) {
                layout.setPadding(Util.dp2px(context, 20), 0, Util.dp2px(context, 8), 0);
            }else {
                layout.setPadding(Util.dp2px(context, 8), 0, Util.dp2px(context, 20), 0);
            }

            ViewGroup.LayoutParams layoutParams = mGoodsPic.getLayoutParams();
            // Half the screen less the 28 dp (20 + 8) of horizontal padding set above; for
            // example, a 1080 px screen where dp2px gives 84 px for 28 dp yields 540 - 84 = 456
            // px.
            layoutParams.width = Util.getScreenWidth(context) / 2 - Util.dp2px(context, 28);
            // Height keeps the item's ratio, and + 0.5 rounds to the nearest pixel before
            // truncation: 456 × 1.5 + 0.5 = 684.5, cast to 684.
            layoutParams.height = (int) (layoutParams.width * goodsInfoVO.getRatio() + 0.5);
            mGoodsPic.setLayoutParams(layoutParams);

            // Each view below is written on both branches, either filled or blanked, so a later
            // setData call on the same holder leaves nothing from an earlier item; INVISIBLE keeps
            // the view's space in the card.
            if (!Util.isEmpty(goodsInfoVO.getPictureUrl())) {
                mGoodsPic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mGoodsPic, mDisplayImageOption);
            } else {
                mGoodsPic.setVisibility(View.INVISIBLE);
            }
            if (!Util.isEmpty(goodsInfoVO.getName())) {
                mGoodsName.setText(goodsInfoVO.getName());
            } else {
                mGoodsName.setText("");
            }
            if (!Util.isEmpty(goodsInfoVO.getSubName())) {
                mGoodsSubName.setText(goodsInfoVO.getSubName());
            } else {
                mGoodsSubName.setText("");
            }

            if (!Util.isEmpty(goodsInfoVO.getMarketPrice())) {
                mGoodsMaketerPrice.setVisibility(View.VISIBLE);
                mGoodsMaketerPrice.setShowMoney(goodsInfoVO.getMarketPrice());
            } else {
                mGoodsMaketerPrice.setVisibility(View.INVISIBLE);
            }
            if (!Util.isEmpty(goodsInfoVO.getSalePrice())) {
                mGoodsSelfPrice.setVisibility(View.VISIBLE);
                mGoodsSelfPrice.setShowMoney(goodsInfoVO.getSalePrice());
            } else {
                mGoodsSelfPrice.setVisibility(View.INVISIBLE);
            }
            if (goodsInfoVO.getTagInfoList() != null && goodsInfoVO.getTagInfoList().size() > 0) {
                mTagCollection.setVisibility(View.VISIBLE);
                // Only the first tag in the list is shown.
                mTagCollection.setTagInfo(goodsInfoVO.getTagInfoList().get(0), 14, 11);
            } else {
                mTagCollection.setVisibility(View.INVISIBLE);
            }
            // The listener exists only when a segue is set; otherwise it is cleared, so a click
            // does nothing on an item without a destination.
            if (!Util.isEmpty(goodsInfoVO.getSegue())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsInfoVO.getSegue() != null) {
                            Map<String, String> paramMap2 = new HashMap<>();
                            paramMap2.put("componentid", goodsInfoVO.getComponentId()+"");

                            // The first tap event carries just the component id under the fixed
                            // element "component", ahead of the fuller event below.
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("componentid", goodsInfoVO.getComponentId()+"");
                            paramMap.put("componentname", (Util.isEmpty(goodsInfoVO.getComponentName()))? "" : goodsInfoVO.getComponentName());
                            paramMap.put("index", goodsInfoVO.getIndex()+"");
                            paramMap.put("pageid", mPageId+"");
                            paramMap.put("type", goodsInfoVO.getComponentType()+"");
                            paramMap.put("segue", goodsInfoVO.getSegue());

                            String elementId;
                            // These four pages report the tap as "component"; every other page
                            // reports it as "component_goods".
                            if (mPageId == Constants.PAGE_ID.CART_PAGE_ID || mPageId == Constants.PAGE_ID.MINE_BOTTOM_PAGE_ID || mPageId == Constants.PAGE_ID.COUPONS_EMPTY_PAGE_ID || mPageId == Constants.PAGE_ID.PAY_PAGE_ID) {
                                elementId = "component";
                            } else {
                                elementId = "component_goods";
                            }

                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), elementId, paramMap);
                            RouterUtil.navigation(context, goodsInfoVO.getSegue());
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}

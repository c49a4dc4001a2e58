/*
 * Binds one goods card (picture, title, sale and market prices, first tag) in a horizontal row,
 * and sizes the card from the screen width on each call to setGoodsInfo. The constructor finds the
 * views, builds FIT_XY image options shared by every bind, and on Android versions before API 21
 * turns off the card's corner-overlap padding. setGoodsInfo works out the item width, adds edge
 * padding for the first and last positions, and sizes the picture to the remaining inner width. On
 * those older versions it also replaces the picture's drawee hierarchy so only its top corners are
 * rounded. Every tap logs two events and navigates.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class SingleGoodsViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitleText;
    private ImageDraweeView mProductPic;
    private MoneyTextView mSalePrice;
    private MoneyTextView mMarketPrice;
    private TagCollectionView mTagCollection;
    private Context mContext;
    private CardView mCardView;
    private DisplayImageOptions mBuilder;

    public SingleGoodsViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mProductPic = (ImageDraweeView) itemView.findViewById(R.id.sdv_product_pic);
        mTitleText = (TextView) itemView.findViewById(R.id.tv_good_title);
        mSalePrice = (MoneyTextView) itemView.findViewById(R.id.mt_good_self_price);
        mMarketPrice = (MoneyTextView) itemView.findViewById(R.id.mt_good_market_price);
        mTagCollection = (TagCollectionView) itemView.findViewById(R.id.tcv_tags);
        mCardView = (CardView) itemView.findViewById(R.id.item_cardview);
        mBuilder = new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).build();
        init();
    }

    /**
     * Runs only below SDK 21. Together with the zeroed card margins and the 8 dp picture trim in
     * setGoodsInfo, this forms the layout path for older versions.
     */
    private void init(){
        if(Build.VERSION.SDK_INT < 21){
            mCardView.setPreventCornerOverlap(false);
        }
    }

    /**
     * widthRatio is the number of cards per screen width, and heightRatio is the picture's height
     * over its width. A zero for either returns before any view is touched, which also avoids the
     * division. position and pisize choose the edge padding.
     */
    public void setGoodsInfo(final GoodsInfoVO goodsInfoVO, float widthRatio, float heightRatio, int position, int pisize, final int pageId){
        if (goodsInfoVO == null || widthRatio == 0 || heightRatio == 0)
            return;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Screen width less 35 dp, divided by widthRatio and rounded by +0.5. Example: 1080 px
        // where 35 dp is 105 px, with widthRatio 2.5, gives 975 / 2.5 + 0.5 = 390.5, so 390 px.
        layoutParams.width = (int)((Util.getScreenWidth(mContext) - Util.dp2px(mContext, 35))/widthRatio + 0.5);
        itemView.setLayoutParams(layoutParams);

        // The first card gets 15 dp of left padding and the last card 15 dp of right padding, each
        // matched by 15 dp more width, so the inner content keeps the common width. A list of one
        // item takes only the first branch. Middle cards reset padding to zero, because a recycled
        // holder may still carry edge padding.
        if (position == 0){
            layoutParams.width += Util.dp2px(mContext, 15);
            itemView.setPadding(Util.dp2px(mContext, 15),0,0,0);
        }else if (position == pisize - 1){
            layoutParams.width += Util.dp2px(mContext, 15);
            itemView.setPadding(0,0,Util.dp2px(mContext, 15),0);
        }else{
            itemView.setPadding(0,0,0,0);
        }

        // The cast requires the card's parent to be a LinearLayout. Before API 21 the card's
        // margins are set to zero on every bind.
        LinearLayout.LayoutParams mCardViewLayoutParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
        if(Build.VERSION.SDK_INT < 21){
            mCardViewLayoutParams.setMargins(0,0,0,0);
        }
        ViewGroup.LayoutParams productParams = mProductPic.getLayoutParams();
        // Inner width is the item width minus padding and card margins. The height is derived
        // here, before the 8 dp trim for older versions, so on those versions the picture is
        // narrower but keeps the same height.
        productParams.width = layoutParams.width - itemView.getPaddingLeft() - itemView.getPaddingRight()
                - mCardViewLayoutParams.leftMargin - mCardViewLayoutParams.rightMargin;
        productParams.height = (int)(productParams.width * heightRatio + 0.5);
        if(Build.VERSION.SDK_INT < 21){
            productParams.width -= Util.dp2px(mContext, 8);
        }
        mProductPic.setLayoutParams(productParams);

        ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mProductPic, mBuilder);
        // Before API 21, every bind builds and sets a new hierarchy with FIT_XY scaling and 6 dp
        // radii on the top-left and top-right corners only.
        if(Build.VERSION.SDK_INT < 21){
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(Util.dp2px(mContext, 6),Util.dp2px(mContext, 6),0,0);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
            builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            GenericDraweeHierarchy hierarchy = builder.build();
            hierarchy.setRoundingParams(roundingParams);
            mProductPic.setHierarchy(hierarchy);
        }

        // Each price view is hidden when its value is empty and made visible again otherwise, so a
        // recycled holder shows the right state.
        if (Util.isEmpty(goodsInfoVO.getMarketPrice())){
            mMarketPrice.setVisibility(View.GONE);
        }else{
            mMarketPrice.setVisibility(View.VISIBLE);
            mMarketPrice.setShowMoney(goodsInfoVO.getMarketPrice());
        }

        if (Util.isEmpty(goodsInfoVO.getSalePrice())){
            mSalePrice.setVisibility(View.GONE);
        }else{
            mSalePrice.setVisibility(View.VISIBLE);
            mSalePrice.setShowMoney(goodsInfoVO.getSalePrice());
        }

        mTitleText.setText(goodsInfoVO.getName());

        if (goodsInfoVO.getTagInfoList() != null && goodsInfoVO.getTagInfoList().size() > 0){
            mTagCollection.setVisibility(View.VISIBLE);
            mTagCollection.setTextLRPadding(13);
            mTagCollection.setTagInfo(goodsInfoVO.getTagInfoList().get(0), 0, 0, R.color.white, R.drawable.bg_red_round);
        }else {
            mTagCollection.setVisibility(View.GONE);
        }

        // Unlike the other holders here, this tap never checks the segue: both events are logged
        // and navigation is called even when the segue is empty or null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                {
                    Map<String, String> paramMap2 = new HashMap<>();
                    paramMap2.put("componentid",  "" + goodsInfoVO.getComponentId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                            "component", paramMap2);

                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("componentid",  "" + goodsInfoVO.getComponentId());
                    paramMap.put("componentname", Util.isEmpty(goodsInfoVO.getComponentName()) ? "" : goodsInfoVO.getComponentName());
                    paramMap.put("index", "" + goodsInfoVO.getIndex());
                    paramMap.put("pageid", "" + pageId);
                    paramMap.put("type", "" + goodsInfoVO.getComponentType());
                    paramMap.put("segue", goodsInfoVO.getSegue());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                            "component_goods", paramMap);
                }

                RouterUtil.navigation(mContext, goodsInfoVO.getSegue());
            }
        });
    }
}

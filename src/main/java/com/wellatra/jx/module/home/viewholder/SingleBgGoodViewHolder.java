/*
 * Binds one goods item (picture, name, sale price and first tag) into a tile whose width is a
 * share of the screen, and sizes it again on every call to setData. The constructor finds the
 * child views and builds one set of image options, with FIT_XY scaling and 6 dp rounded corners,
 * that every bind reuses. setData sizes the tile first, then sizes the picture from that width,
 * fills the texts, and installs a click handler that logs two tap events and routes to the item's
 * segue.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class SingleBgGoodViewHolder extends RecyclerView.ViewHolder {
    private ImageDraweeView mProductPic;
    private MoneyTextView mSelfPrice;
    private TextView mGoodName;
    private TagCollectionView mTagCollection;
    private Context mContext;
    private DisplayImageOptions mBuilder;
    public SingleBgGoodViewHolder(View itemView, Context context){
        super(itemView);
        mContext = context;
        mProductPic = (ImageDraweeView)itemView.findViewById(R.id.sdv_bg_product_pic);
        mSelfPrice = (MoneyTextView) itemView.findViewById(R.id.mtv_good_price);
        mGoodName = (TextView) itemView.findViewById(R.id.tv_good_title);
        mTagCollection = (TagCollectionView)itemView.findViewById(R.id.tcv_tags);
        mBuilder = new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY)
                .cornersRadius(Util.dp2px(context, 6)).build();
        init();
    }

    private void init(){}

    /**
     * widthRatio is how many tiles share the screen width, and ratio is picture height over width.
     * A zero for either returns at once, so the division below never runs with zero and the views
     * keep their last bind. pos and piclength mark the last tile.
     */
    public void setData(final GoodsInfoVO goodsInfoVO, float widthRatio, float ratio, final int pageId, int piclength, int pos){
        if(goodsInfoVO == null || widthRatio == 0 || ratio == 0){
            return;
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Screen width minus 20 dp and minus (1 + widthRatio) × 10 dp of gaps, split by widthRatio
        // and rounded by +0.5; the cast applies to 1 + widthRatio before the × 10. Example:
        // widthRatio 2 on a 1080 px screen where 10 dp is 30 px gives (1080 − 60 − 90) / 2 + 0.5 =
        // 465.5, so 465 px.
        layoutParams.width = (int)((Util.getScreenWidth(mContext) - Util.dp2px(mContext, 20) - Util.dp2px(mContext, (int)(1 + widthRatio) * 10))/ widthRatio + 0.5);
        itemView.setLayoutParams(layoutParams);
        // The last tile gets 20 dp more width and 20 dp of right padding, so its content stays as
        // wide as the other tiles. Padding is reset to zero otherwise, because a recycled holder
        // keeps the padding of its last bind.
        if(pos == piclength -1){
            layoutParams.width += Util.dp2px(mContext, 20);
            itemView.setPadding(0,0,Util.dp2px(mContext, 20),0);
        }else {
            itemView.setPadding(0,0,0,0);
        }


        ViewGroup.LayoutParams productParams = mProductPic.getLayoutParams();
        // Picture width is the tile width minus padding, which cancels the extra 20 dp on the last
        // tile. The height follows from ratio, e.g. 465 px × 1.2 + 0.5 = 558.5, so 558 px.
        productParams.width = layoutParams.width - itemView.getPaddingLeft() - itemView.getPaddingRight();
        productParams.height = (int)(productParams.width * ratio + 0.5);
        mProductPic.setLayoutParams(productParams);

        ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mProductPic, mBuilder);
        mGoodName.setText(goodsInfoVO.getName());
        // An empty sale price hides the price view; the VISIBLE branch brings it back when a
        // recycled holder gets a priced item.
        if(Util.isEmpty(goodsInfoVO.getSalePrice())){
            mSelfPrice.setVisibility(View.GONE);
        }else{
            mSelfPrice.setVisibility(View.VISIBLE);
            mSelfPrice.setShowMoney(goodsInfoVO.getSalePrice());
        }

        // Only the first tag is shown; the tag view is hidden when the list is null or empty.
        if (goodsInfoVO.getTagInfoList() != null && goodsInfoVO.getTagInfoList().size() > 0){
            mTagCollection.setVisibility(View.VISIBLE);
            mTagCollection.setTagInfo(goodsInfoVO.getTagInfoList().get(0), 0, 0, R.color.white, R.drawable.bg_red_round);
        } else {
            mTagCollection.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the segue is non-empty. Otherwise a "component" event
                // with only the component id goes first, then a "component_goods" event with the
                // full details, and navigation comes last.
                if(!Util.isEmpty(goodsInfoVO.getSegue())){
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

                    RouterUtil.navigation(mContext, goodsInfoVO.getSegue());
                }

            }
        });
    }

}

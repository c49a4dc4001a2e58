/*
 * Binds one large product card: a rounded picture as wide as the screen less 40 dp, a title,
 * market and sale prices, the first tag, and a row of buttons built from the item's button list.
 * The constructor finds the views and builds FIT_XY image options with 14 dp rounded corners,
 * reused by every bind. setData fills these views and wires an item tap and a tap for each button;
 * both kinds log statistics and navigate to a segue. Page ids from Constants decide which event
 * name and index each tap reports. The gray block view is hidden on every bind.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ButtonVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class SingleProductViewHolder extends SingleLineRecyclerViewHolder {
    private ImageDraweeView mProductPic;
    private TextView mGoodTitle;
    private MoneyTextView msalePrice;
    private MoneyTextView mMarketPrice;
    private TextView mbtn;
    private TagCollectionView mTagCollection;
    private LinearLayout mLinBtns;
    private View mGrayblock;
    private DisplayImageOptions mBuilder;
    public SingleProductViewHolder(View itemView, Context context) {
        super(itemView, context);
        mProductPic = (ImageDraweeView)itemView.findViewById(R.id.sdv_product_pic);
        mGoodTitle = (TextView)itemView.findViewById(R.id.tv_title);
        msalePrice = (MoneyTextView)itemView.findViewById(R.id.priceTxtView);
        mMarketPrice = (MoneyTextView)itemView.findViewById(R.id.moneyTextView);
        mTagCollection = (TagCollectionView) itemView.findViewById(R.id.tcv_tags);
        mLinBtns = (LinearLayout)itemView.findViewById(R.id.ll_btns);
        mGrayblock = itemView.findViewById(R.id.vgrayblock);
        mBuilder = new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY)
                .cornersRadius(Util.dp2px(context, 14)).build();
    }

    /**
     * position is the item's place in the list and is reported as the index only on certain pages.
     * A null goodsInfoVO skips everything, leaving the previous bind on screen.
     */
    public void setData(final GoodsInfoVO goodsInfoVO, final int pageId, final int position){
        if(goodsInfoVO != null){

            ViewGroup.LayoutParams layoutParams = mProductPic.getLayoutParams();
            // Picture width is the screen width less 40 dp, and the height is ratio × width
            // rounded by +0.5; e.g. 1080 − 120 = 960 px with ratio 0.5 gives 480 px.
            layoutParams.width = Util.getScreenWidth(context) - Util.dp2px(context, 40);
            layoutParams.height = (int)(goodsInfoVO.getRatio() * layoutParams.width + 0.5);
            mProductPic.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mProductPic, mBuilder);
            mGoodTitle.setText(goodsInfoVO.getName());
            // An empty price hides its view, and a non-empty one shows it again, which matters
            // when the holder is recycled.
            if(Util.isEmpty(goodsInfoVO.getMarketPrice())){
                mMarketPrice.setVisibility(View.GONE);
            } else {
                mMarketPrice.setVisibility(View.VISIBLE);
                mMarketPrice.setShowMoney(goodsInfoVO.getMarketPrice());
            }

            if(Util.isEmpty(goodsInfoVO.getSalePrice())){
                msalePrice.setVisibility(View.GONE);
            }else{
                msalePrice.setVisibility(View.VISIBLE);
                msalePrice.setShowMoney(goodsInfoVO.getSalePrice());
            }

            if (goodsInfoVO.getTagInfoList() != null && goodsInfoVO.getTagInfoList().size() > 0){
                mTagCollection.setVisibility(View.VISIBLE);
                // Uses the three-argument setTagInfo; the other goods holders pass a white text
                // color and a red round background as well.
                mTagCollection.setTagInfo(goodsInfoVO.getTagInfoList().get(0), 0, 0);
            }else {
                mTagCollection.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null segue blocks the tap; an empty string still logs and navigates.
                    // Off the listed pages the event is "component_goods" with no "index" key,
                    // because the item's own index is not added here.
                    if (goodsInfoVO.getSegue() != null) {

                        {
                            Map<String, String> paramMap2 = new HashMap<>();
                            paramMap2.put("componentid",  "" + goodsInfoVO.getComponentId());
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                    "component", paramMap2);

                            // Defaults to "component_goods"; the page check below switches it to
                            // "component" and adds the list position as "index".
                            String elementId = "component_goods";
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("componentid",  "" + goodsInfoVO.getComponentId());
                            paramMap.put("componentname",  Util.isEmpty(goodsInfoVO.getComponentName()) ? "" : goodsInfoVO.getComponentName());
                            paramMap.put("pageid",  "" + pageId);
                            paramMap.put("type",  "" + goodsInfoVO.getComponentType());
                            paramMap.put("segue",  goodsInfoVO.getSegue());
                            // these pages report the click as a plain component with its list position
                            if(pageId == Constants.PAGE_ID.CART_PAGE_ID || pageId == Constants.PAGE_ID.MINE_BOTTOM_PAGE_ID || pageId == Constants.PAGE_ID.COUPONS_EMPTY_PAGE_ID || pageId == Constants.PAGE_ID.PAY_PAGE_ID ) {
                                paramMap.put("index", "" + position);
                                elementId = "component";
                            }
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                    elementId, paramMap);
                        }
                            RouterUtil.navigation(context, goodsInfoVO.getSegue());
                    }
                }
            });

            // The old buttons go on every bind, so a recycled holder whose new item has none
            // shows none.
            mLinBtns.removeAllViews();
            if(goodsInfoVO.getBtns() != null && goodsInfoVO.getBtns().size() > 0){
                // Each button is a centered white 15 sp TextView on a blue background, added at
                // 100 × 35 dp in list order. A null or empty list leaves the row empty after the
                // removal above.
                for(final ButtonVO buttonVO : goodsInfoVO.getBtns()){
                    TextView textView = new TextView(context);
                    textView.setTextSize(15);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.button_bg_blue));
                    textView.setText(buttonVO.getTitle());
                    mLinBtns.addView(textView, Util.dp2px(context, 100), Util.dp2px(context, 35));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A button with a null segue does nothing. Otherwise the first event
                            // is sent with the key "componentId", and the same map then gains the
                            // component name, item index, page, type and the button's segue for
                            // the second event.
                            if(buttonVO.getSegue() != null){
                                String elementId = "component_goods";
                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("componentId",  "" + goodsInfoVO.getComponentId());
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                        "component", paramMap);
                                paramMap.put("componentname",  Util.isEmpty(goodsInfoVO.getComponentName()) ? "" : goodsInfoVO.getComponentName());
                                paramMap.put("index",  "" + goodsInfoVO.getIndex());
                                paramMap.put("pageid",  "" + pageId);
                                paramMap.put("type",  "" + goodsInfoVO.getComponentType());
                                paramMap.put("segue",  buttonVO.getSegue());
                                // On CART_PAGE_ID, MINE_BOTTOM_PAGE_ID and COUPONS_EMPTY_PAGE_ID,
                                // the item index is overwritten with the list position and the
                                // event becomes "component". PAY_PAGE_ID, which the item tap
                                // includes, is not checked here.
                                if(pageId == Constants.PAGE_ID.CART_PAGE_ID || pageId == Constants.PAGE_ID.MINE_BOTTOM_PAGE_ID || pageId == Constants.PAGE_ID.COUPONS_EMPTY_PAGE_ID){
                                    paramMap.put("index",  "" + position);
                                    elementId = "component";
                                }
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                        elementId, paramMap);
                            RouterUtil.navigation(context, buttonVO.getSegue());
                        }
                    }
                    });
                }


            }
            // The gray block is hidden on every non-null bind; nothing in this holder shows it
            // again.
            mGrayblock.setVisibility(View.GONE);
        }
    }

}

/*
 * Renders one row of a card-styled list in which a header picture, product rows and a closing
 * "more" row are drawn as separate items, tied together by their backgrounds and margins. The
 * item's index chooses the row kind: -1 is the header picture, -2 is the link-more row, and
 * anything else is a product row. setData first hides all three sections through initView, then
 * shows and fills only the chosen one and sets its click listener. Each listener records tap
 * statistics and routes to the item's segue. The layout and context fields come from
 * SingleLineRecyclerViewHolder.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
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
import java.util.List;
import java.util.Map;

public class LeftPicRightTextViewHolder extends SingleLineRecyclerViewHolder {
    /**
     * The three RelativeLayout sections are the row's alternative kinds: header picture (index
     * -1), product row (any other index) and link-more row (index -2); after setData with a
     * non-null item, exactly one is visible.
     */
    private RelativeLayout mRLHeadPic;
    private ImageDraweeView mIDVHeadPic;
    private RelativeLayout mRLProductItem;
    private ImageDraweeView mIDVProductPic;
    private TagCollectionView mTagLayout;
    private TextView mTVProductTitle;
    private TextView mTVProductSubtitle;
    private MoneyTextView mMTVProductSelfPrice;
    private RelativeLayout mRLLinkMore;

    public LeftPicRightTextViewHolder(View itemView, Context context) {
        super(itemView, context);
        mRLHeadPic = (RelativeLayout) itemView.findViewById(R.id.rl_headpic);
        mRLProductItem = (RelativeLayout) itemView.findViewById(R.id.rl_left_pic_right_text_product_item);
        mRLLinkMore = (RelativeLayout) itemView.findViewById(R.id.rl_left_pic_right_text_linkmore);
        mIDVHeadPic = (ImageDraweeView) itemView.findViewById(R.id.idv_headpic);
        mIDVProductPic = (ImageDraweeView) itemView.findViewById(R.id.idv_product_pic);
        mTVProductTitle = (TextView) itemView.findViewById(R.id.tv_product_title);
        mTVProductSubtitle = (TextView) itemView.findViewById(R.id.tv_product_sub_title);
        mMTVProductSelfPrice = (MoneyTextView) itemView.findViewById(R.id.mtv_self_price);
        mTagLayout = (TagCollectionView) itemView.findViewById(R.id.tcv_tags);
    }

    public void setData(final GoodsInfoVO goodsInfoVO, final int mPageId) {
        if (goodsInfoVO != null) {
            // Hiding every section first matters because the holder can be bound again with a
            // different row kind; without it, a section from an earlier bind would stay visible
            // next to the new one.
            initView();

            if (goodsInfoVO.getIndex() == -1) {
                // The header uses the same shadows_on background as the first product row, and the
                // link-more row uses the same shadows_below as the last product row.
                layout.setBackgroundResource(R.drawable.shadows_on);
                mRLHeadPic.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = mIDVHeadPic.getLayoutParams();
                // Full screen width less 40 dp, which matches the 20 dp left and right margins
                // given to product rows below; e.g. 1080 px less 120 px is 960 px, and a ratio of
                // 0.5 then gives a height of 480 px.
                layoutParams.width = Util.getScreenWidth(context) - Util.dp2px(context, 40);
                layoutParams.height = (int) (layoutParams.width * goodsInfoVO.getRatio() + 0.5);
                // Corner radii are passed as 14, 14, 0 and 0 dp, and these options are built anew
                // on every bind rather than kept in a field.
                ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mIDVHeadPic, new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).cornersRadius(Util.dp2px(context, 14), Util.dp2px(context, 14), 0, 0).build());

                mRLHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramMap2 = new HashMap<>();
                        paramMap2.put("componentid", goodsInfoVO.getComponentId()+"");

                        // As with product taps, a header tap first reports a bare "component"
                        // event with only the component id, then a "picture_module" event whose
                        // index is always -1 in this branch.
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("componentid", goodsInfoVO.getComponentId()+"");
                        paramMap.put("componentname", (Util.isEmpty(goodsInfoVO.getComponentName()))? "" : goodsInfoVO.getComponentName());
                        paramMap.put("index", goodsInfoVO.getIndex()+"");
                        paramMap.put("pageid", mPageId+"");
                        paramMap.put("type", goodsInfoVO.getComponentType()+"");
                        paramMap.put("segue", goodsInfoVO.getSegue());

                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "picture_module", paramMap);

                        RouterUtil.navigation(context, goodsInfoVO.getSegue());
                    }
                });
            } else if (goodsInfoVO.getIndex() == -2) {
                layout.setBackgroundResource(R.drawable.shadows_below);
                mRLLinkMore.setVisibility(View.VISIBLE);

                mRLLinkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramMap = new HashMap<>();
                        // The link-more tap reports only the page id, under "more", before
                        // routing.
                        paramMap.put("pageid", mPageId+"");

                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "more", paramMap);
                        RouterUtil.navigation(context, goodsInfoVO.getSegue());
                    }
                });
            } else {
                mRLProductItem.setVisibility(View.VISIBLE);

                // The cast requires mRLProductItem's parent to be a LinearLayout; the margins set
                // below change this params object in place.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRLProductItem.getLayoutParams();
                // isLastItem is checked before isFristItem, so an item flagged as both gets the
                // last-item styling: 20 dp side and bottom margins and the
                // product_item_background_down drawable.
                if (goodsInfoVO.isLastItem()) {
                    layout.setBackgroundResource(R.drawable.shadows_below);
                    layoutParams.setMargins(Util.dp2px(context, 20), 0, Util.dp2px(context, 20), Util.dp2px(context, 20));
                    mRLProductItem.setBackground(context.getResources().getDrawable(R.drawable.product_item_background_down));
                } else if (goodsInfoVO.isFristItem()) {
                    layout.setBackgroundResource(R.drawable.shadows_on);
                    layoutParams.setMargins(Util.dp2px(context, 20), Util.dp2px(context, 15), Util.dp2px(context, 20), 0);
                    mRLProductItem.setBackground(context.getResources().getDrawable(R.drawable.product_item_background_on));
                } else {
                    // Middle rows keep only the 20 dp side margins and a plain white fill, with
                    // shadows_intermediate on the outer layout.
                    layout.setBackgroundResource(R.drawable.shadows_intermediate);
                    layoutParams.setMargins(Util.dp2px(context, 20), 0, Util.dp2px(context, 20), 0);
                    mRLProductItem.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                ViewGroup.LayoutParams layoutParams1 = mIDVProductPic.getLayoutParams();
                // Product pictures are a fixed 90 dp wide, and their height follows the item ratio
                // with the same + 0.5 rounding; e.g. if 90 dp is 270 px, a ratio of 4/3 gives
                // 360.5, cast to 360.
                layoutParams1.width = Util.dp2px(context, 90);
                layoutParams1.height = (int) (layoutParams1.width * goodsInfoVO.getRatio() + 0.5);
                ImageLoader.getInstance().displayImage(goodsInfoVO.getPictureUrl(), mIDVProductPic, new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).cornersRadius(Util.dp2px(context, 6)).build());
                mTVProductTitle.setText(goodsInfoVO.getName());
                mTVProductSubtitle.setText(goodsInfoVO.getSubName());
                mMTVProductSelfPrice.setShowMoney(goodsInfoVO.getSalePrice());

                List<GoodsTagInfo> tagInfoList = goodsInfoVO.getTagInfoList();
                if (tagInfoList != null && tagInfoList.size() > 0) {
                    // Shows the first non-null tag whose type is 1 and stops. Every tag passed
                    // over before it sets the view INVISIBLE, so a list with no type-1 tag leaves
                    // it INVISIBLE, while a null or empty list makes it GONE. Example: types [2,
                    // 1] give INVISIBLE, then VISIBLE with the second tag.
                    for (GoodsTagInfo tagInfo : tagInfoList) {
                        if (tagInfo != null && tagInfo.getType() == 1) {
                            mTagLayout.setVisibility(View.VISIBLE);
                            mTagLayout.setTagInfo(tagInfo, 0, 12, R.color.textColor_alert_button_destructive, R.drawable.button_bg_brown_circle);
                            break;
                        } else {
                            mTagLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }

                mRLProductItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Map<String, String> paramMap2 = new HashMap<>();
                        paramMap2.put("componentid", goodsInfoVO.getComponentId()+"");

                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("componentid", goodsInfoVO.getComponentId()+"");
                        paramMap.put("componentname", (Util.isEmpty(goodsInfoVO.getComponentName()))? "" : goodsInfoVO.getComponentName());
                        paramMap.put("pageid", mPageId+"");
                        paramMap.put("type", goodsInfoVO.getComponentType()+"");
                        paramMap.put("segue", goodsInfoVO.getSegue());

                        String elementId;
                        // Same page rule as DoubleProductViewHolder: the cart, mine bottom, empty
                        // coupons and pay pages report "component", and all others report
                        // "component_goods"; unlike the header event, this map carries no index.
                        if (mPageId == Constants.PAGE_ID.CART_PAGE_ID || mPageId == Constants.PAGE_ID.MINE_BOTTOM_PAGE_ID || mPageId == Constants.PAGE_ID.COUPONS_EMPTY_PAGE_ID || mPageId == Constants.PAGE_ID.PAY_PAGE_ID) {
                            elementId = "component";
                        } else {
                            elementId = "component_goods";
                        }

                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), elementId, paramMap);

                        RouterUtil.navigation(context, goodsInfoVO.getSegue());
                    }
                });
            }
        }
    }

    /**
     * Hides all three sections with GONE, so none takes space until setData makes one visible.
     */
    private void initView() {
        mRLHeadPic.setVisibility(View.GONE);
        mRLProductItem.setVisibility(View.GONE);
        mRLLinkMore.setVisibility(View.GONE);
    }
}

/*
 * Binds one OrderInfo into a reusable list row: the order number and status header, an optional
 * coupon image, one inflated goods row for each goods item across all packages, the totals line,
 * and a grid of bottom buttons built from the order's button list. setData drives the whole flow.
 * It clears old goods rows, fills the header, coupon and goods, then calls initTotal,
 * initBottomList and addBottomView. initBottomList rebuilds bottomBtnObjList and addBottomView
 * reads it, so those two calls must stay in that order. Detail type "4" hides the buyer header,
 * the price area and the per-goods price, count and delivery fields, and makes a row tap open
 * goods detail instead of order detail.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.order.ButtonVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.frame.view.firstimagetextview.FirstImageTextView;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.jx.module.goodsdetail.GoodsDetailVo;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderInfoDetailActivity;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyerOrderHolder extends BaseRecyclerViewHolder {
    private  final RelativeLayout buyerRelayout;
    private  final View buyerLineView ;
    private  final RelativeLayout orderItemReLay ;
    private  final TextView orderNumberTxtView ;
    private  final TextView orderStatusTxtView ;
    private  final LinearLayout productLinLay ;
    private  final SimpleDraweeView goodsImgView;
    private  final FirstImageTextView goodsNameTxtView;
    private  final TextView goodsPriceTxtView ;
    private  final TextView goodsOriginalPriceTxtView ;
    private  final TextView skuNameTxtView ;
    private  final TextView goodsCountsTxtView ;
    private  final TextView predictTxt ;
    private  final TextView orderRefundTxt ;
    private  final ImageDraweeView couponPic;
    private  final View priceLineView ;
    private  final LinearLayout bottomBtnLinLay ;
    private  final TextView totalNumberTxt ;
    private  final TextView totalPriceTxtView ;

    private  final RelativeLayout priceRelay;

    /**
     * Null until setBottomClick is called. The coupon and button listeners read this field when
     * tapped, not when bound, so setting it after setData still takes effect; while it is null,
     * those taps do nothing.
     */
    private  BottomClicks bottomClick ;
    /**
     * Created on the first bind and reused afterwards, being cleared and refilled by
     * initBottomList each time. It is null only before the first bind, which addBottomView treats
     * as having no buttons.
     */
    private List<BottomBtnObj> bottomBtnObjList ;
    /**
     * One option set with a 6dp corner radius, shared by the coupon image and every goods image
     * this holder loads.
     */
    private final DisplayImageOptions mDisPlayImageOption;

    public BuyerOrderHolder(View itemView, Context context) {
        super(itemView, context);

        buyerRelayout = (RelativeLayout) itemView.findViewById(R.id.buyerRelayout);
        buyerLineView = (View) itemView.findViewById(R.id.buyerLineView);
        orderItemReLay = (RelativeLayout) itemView.findViewById(R.id.orderItemReLay);
        orderNumberTxtView = (TextView) itemView.findViewById(R.id.orderNumberTxtView);
        orderStatusTxtView = (TextView) itemView.findViewById(R.id.orderStatusTxtView);
        productLinLay = (LinearLayout) itemView.findViewById(R.id.productLinLay);
        goodsImgView =  (SimpleDraweeView)itemView.findViewById(R.id.goodsImgView);
        goodsNameTxtView = (FirstImageTextView) itemView.findViewById(R.id.goodsNameTxtView);
        goodsPriceTxtView = (TextView) itemView.findViewById(R.id.goodsPriceTxtView);
        goodsOriginalPriceTxtView = (TextView) itemView.findViewById(R.id.goodsOriginalPriceTxtView);
        skuNameTxtView = (TextView) itemView.findViewById(R.id.skuNameTxtView);
        goodsCountsTxtView = (TextView) itemView.findViewById(R.id.goodsCountsTxtView);
        predictTxt = (TextView) itemView.findViewById(R.id.predictTxt);
        orderRefundTxt = (TextView) itemView.findViewById(R.id.orderRefundTxt);
        couponPic = (ImageDraweeView) itemView.findViewById(R.id.idv_coupon_redbag);
        priceLineView = (View) itemView.findViewById(R.id.priceLineView);
        bottomBtnLinLay = (LinearLayout) itemView.findViewById(R.id.bottomBtnLinLay);
        totalNumberTxt = (TextView) itemView.findViewById(R.id.totalNumberTxt);
        totalPriceTxtView = (TextView) itemView.findViewById(R.id.totalPriceTxtView);

        priceRelay = (RelativeLayout) itemView.findViewById(R.id.priceRelay);

        mDisPlayImageOption = new DisplayImageOptions.Builder(context)
                .cornersRadius(Util.dp2px(context,6))
                .build();
    }

    /**
     * Passes a null fragment, so tapping a row navigates to order detail by casting context to
     * Activity.
     */
    public void setData(final OrderInfo orderInfo, final String orderDetailType) {
        this.setData(orderInfo,orderDetailType,null);

    }

    /**
     * With a null orderInfo, only the goods rows are cleared; every other view keeps whatever the
     * previous bind put in it.
     */
    public void setData(final OrderInfo orderInfo, final String orderDetailType,final Fragment fragment) {
        // Rows are added afresh on every bind, so they must be removed first; otherwise a reused
        // holder would pile up goods from earlier orders.
        productLinLay.removeAllViews();
        if (orderInfo != null) {


            orderNumberTxtView.setText(orderInfo.getOrderNo());//订单编号
            orderStatusTxtView.setText(orderInfo.getOrderStatusMessage());//订单状态

            // "4".equals keeps a null detail type on the normal path, with the buyer header and
            // price area shown.
            if(!"4".equals(orderDetailType)){
                buyerRelayout.setVisibility(View.VISIBLE);
                buyerLineView.setVisibility(View.VISIBLE);
                priceRelay.setVisibility(View.VISIBLE);
            }else {
                priceRelay.setVisibility(View.GONE);
                buyerRelayout.setVisibility(View.GONE);
                buyerLineView.setVisibility(View.GONE);
            }


            // The coupon is shown only when a coupon object exists and its image URL is non-empty.
            if(orderInfo.getCoupon() != null && !Util.isEmpty(orderInfo.getCoupon().getCouponImgUrl())){
                couponPic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(orderInfo.getCoupon().getCouponImgUrl(), couponPic, mDisPlayImageOption);

                // A BottomBtnObj carrying red_packet and couponRedbag lets a coupon tap go through
                // the same BottomClicks.click callback as the bottom buttons.
                final BottomBtnObj bottomBtnObj = new BottomBtnObj(null,"red_packet",null,null,null,null,"couponRedbag");

                couponPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bottomClick != null){
                            bottomClick.click(bottomBtnObj, orderInfo);
                        }
                    }
                });
            }else {
                couponPic.setVisibility(View.GONE);
                // Clearing the listener stops a reused row from firing the coupon click of an
                // order it showed earlier.
                couponPic.setOnClickListener(null);
            }

            // The nested loops flatten packages into one run of rows in list order. For example,
            // packages holding 2 and 1 goods give 3 rows. A null or empty package or goods list
            // adds nothing.
            ArrayList<OrderPackageVo> packageList = orderInfo.getPackageList();
            if(packageList != null && packageList.size() > 0){
                for(int i = 0; i < packageList.size(); i ++){
                    OrderPackageVo orderPackageVo = packageList.get(i);
                    ArrayList<OrderGoodsVo> goodsList = orderPackageVo.getGoodsList();
                    if(goodsList != null && goodsList.size() > 0){
                        for(int j = 0 ; j < goodsList.size(); j ++){
                            final OrderGoodsVo orderGoodsVo = goodsList.get(j);

                            // Each goods row is a fresh confirm_order_goods_item view, and the
                            // views below are looked up inside that row, not in the holder.
                            View goodsView = LayoutInflater.from(context).inflate(R.layout.confirm_order_goods_item, null);
                            productLinLay.addView(goodsView);

                            //      商品图片
                            ImageDraweeView goodsImgView = (ImageDraweeView) goodsView.findViewById(R.id.goodsImgView);
                            // Only the first image is shown. With no images, the row keeps its
                            // layout's default image.
                            List<String> goodsImages = orderGoodsVo.getGoodsImages();
                            if(goodsImages != null && goodsImages.size() > 0) {
                                ImageLoader.getInstance().displayImage(goodsImages.get(0), goodsImgView, mDisPlayImageOption);
                            }
                            //      商品价格
                            TextView goodsPriceTxtView = (TextView) goodsView.findViewById(R.id.goodsPriceTxtView);
                            // The sale price gets a ¥ prefix. When it is empty, the text is left
                            // as the layout default.
                            if(!Util.isEmpty(orderGoodsVo.getSalePrice())) {
                                goodsPriceTxtView.setText("¥"+orderGoodsVo.getSalePrice());
                            }

                            //      商品原价
                            TextView goodsOriginalPriceTxtView = (TextView) goodsView.findViewById(R.id.goodsOriginalPriceTxtView);
                            if(!TextUtils.isEmpty(orderGoodsVo.getMarketPrice())) {
                                goodsOriginalPriceTxtView.setText("¥"+orderGoodsVo.getMarketPrice());

                                // Strikes through the market price so that it reads as the old
                                // price next to the sale price.
                                goodsOriginalPriceTxtView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                goodsOriginalPriceTxtView.setVisibility(View.VISIBLE);
                            }else {
                                goodsOriginalPriceTxtView.setVisibility(View.GONE);
                            }
                            //      skuname
                            TextView skuNameTxtView = (TextView) goodsView.findViewById(R.id.skuNameTxtView);
                            if(!TextUtils.isEmpty(orderGoodsVo.getSkuSummary())) {
                                skuNameTxtView.setText(orderGoodsVo.getSkuSummary());
                                skuNameTxtView.setVisibility(View.VISIBLE);
                            }else {
                                skuNameTxtView.setVisibility(View.GONE);
                            }
                            //      购买数量
                            TextView goodsCountsTxtView = (TextView) goodsView.findViewById(R.id.goodsCountsTxtView);
                            // The count gets an x prefix, so a number of 2 shows as "x2". When it
                            // is empty, visibility is left as the layout sets it.
                            if(!Util.isEmpty(orderGoodsVo.getNumber())) {
                                goodsCountsTxtView.setVisibility(View.VISIBLE);
                                goodsCountsTxtView.setText("x"+orderGoodsVo.getNumber());
                            }
                            //      描述信息
                            TextView predictTxt = (TextView) goodsView.findViewById(R.id.predictTxt);
                            if(!TextUtils.isEmpty(orderGoodsVo.getDeliverDesc())) {
                                predictTxt.setText(orderGoodsVo.getDeliverDesc());
                                predictTxt.setVisibility(View.VISIBLE);
                            }else {
                                predictTxt.setVisibility(View.GONE);
                            }

                            // This runs after the individual visibility checks above and overrides
                            // them for type "4", so it must stay below them.
                            if("4".equals(orderDetailType)){
                                goodsPriceTxtView.setVisibility(View.GONE);
                                goodsOriginalPriceTxtView.setVisibility(View.GONE);
                                goodsCountsTxtView.setVisibility(View.GONE);
                                predictTxt.setVisibility(View.GONE);
                            }

                            //      商品标题
                            FirstImageTextView goodsNameTxtView = (FirstImageTextView) goodsView.findViewById(R.id.goodsNameTxtView);
                            // Only the first tag is used. Its first title becomes the badge text,
                            // drawn with an accent background and a 1 px green border, and all of
                            // its icon URLs are passed as images. The name is set only when it is
                            // non-empty.
                            if(!TextUtils.isEmpty(orderGoodsVo.getName())) {
                                List<GoodsTagInfo> tagInfoList = orderGoodsVo.getTagInfoList();
                                if(tagInfoList != null && tagInfoList.size() > 0){
                                    GoodsTagInfo goodsTagInfo = tagInfoList.get(0);
                                    List<String> iconUrls = goodsTagInfo.getIconUrls();
                                    List<String> titles = goodsTagInfo.getTitles();
                                    if(titles != null && titles.size() > 0){
                                        goodsNameTxtView.setIconTxt(titles.get(0)).setIconBackColor(R.color.colorAccent)
                                                .setIconCornerRadius(Util.dp2px(context, 2)).setIconBorderWidth(1).setIconBorderColor(R.color.green3);
                                    }
                                    if(iconUrls != null && iconUrls.size() > 0){
                                        goodsNameTxtView.setImages(iconUrls);
                                    }
                                }
                                // Icons are drawn at 29dp by 16dp with a 3dp gap to their right,
                                // then the name is set in 14 size #333333 text with 12 size badge
                                // text.
                                goodsNameTxtView.setImgWidthAndHeight(Util.dp2px(context,29), Util.dp2px(context,16));
                                goodsNameTxtView.setImgMargin(0, 0, Util.dp2px(context,3), 0);
                                goodsNameTxtView.setTxtSize(14).setIconTxtSize(12).setTxtColor("#333333").setText(orderGoodsVo.getName());
                            }

                            //      售后状态
                            TextView orderRefundTxt = (TextView) goodsView.findViewById(R.id.orderRefundTxt);
                            if(!TextUtils.isEmpty(orderGoodsVo.getRefundStatusMessage())) {
                                orderRefundTxt.setText(orderGoodsVo.getRefundStatusMessage());
                                orderRefundTxt.setVisibility(View.VISIBLE);
                            }else {
                                orderRefundTxt.setVisibility(View.GONE);
                            }

                            // The final visibility depends only on refund status "1" and overrides
                            // the message check above. The text is still taken from the message
                            // when one is present.
                            if (!"1".equals(orderGoodsVo.getRefundStatus())) {
                                // 只有售后中的才会显示,其他隐藏
                                orderRefundTxt.setVisibility(View.GONE);
                            }else {
                                orderRefundTxt.setVisibility(View.VISIBLE);
                            }

                            // orderItemReLay belongs to the holder, not the row, and is given a
                            // new listener on each goods iteration. Only the listener from the
                            // last goods row stays; for type "4", this means a tap opens that last
                            // goods item.
                            if(!"4".equals(orderDetailType)){
                                orderItemReLay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //log 订单详情
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        // Both branches log an orderclick tap with the order
                                        // number under orderid, tagged with the current page name,
                                        // before navigating.
                                        param.put("orderid", orderInfo.getOrderNo());
                                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "orderclick", param);
                                        //跳转页面

                                        ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                                        confirmOrderTransferData.setOrderNo(orderInfo.getOrderNo());
                                        if(fragment != null){
                                            // Request code ORDER_DETAIL_REQUEST_CODE (203) lets
                                            // the caller tell when it returns from order detail.
                                            // A fragment is preferred so the result reaches it;
                                            // otherwise context must be an Activity or the cast
                                            // fails.
                                            RouterUtil.navigation(fragment, Constants.ORDER_DETAIL.ORDER_DETAIL_REQUEST_CODE, BuyerOrderInfoDetailActivity.class, confirmOrderTransferData, null);
                                        }else{
                                            RouterUtil.navigation((Activity) context, Constants.ORDER_DETAIL.ORDER_DETAIL_REQUEST_CODE, BuyerOrderInfoDetailActivity.class, confirmOrderTransferData, null);
                                        }


                                    }
                                });
                            }else {
                                orderItemReLay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        param.put("orderid",orderInfo.getOrderNo());
                                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"orderclick",param);
                                        // Goods detail is opened with the row's sku, activity and
                                        // goods ids and scene BuyerOrderInfoDetail. The -1 request
                                        // code asks for no result, and context must be an Activity
                                        // for the cast to work.
                                        GoodsDetailVo goodsDetailVo = new GoodsDetailVo();
                                        goodsDetailVo.setSkuId(orderGoodsVo.getSkuId());
                                        goodsDetailVo.setActivityId(orderGoodsVo.getActivityId());
                                        goodsDetailVo.setGoodsId(orderGoodsVo.getGoodsId());
                                        goodsDetailVo.setSceneInfo("BuyerOrderInfoDetail");
                                        RouterUtil.navigation((Activity) context, -1, GoodsDetailActivity.class,goodsDetailVo, null);
                                    }
                                });
                            }
                        }
                    }
                }
            }


            // Runs only for a non-null order. The list must be rebuilt before addBottomView draws
            // from it.
            initTotal(orderInfo);
            initBottomList(orderInfo);
            addBottomView(orderInfo);
        }

    }

    private void initTotal(OrderInfo orderInfo) {
        if(orderInfo != null) {
            // With 3 goods and a pay amount of 59.9, this shows "共3件,应付总额：" and "¥59.9". Null
            // values are joined into the text as "null".
            totalNumberTxt.setText("共" + orderInfo.getOrderGoodsAmount() + "件,应付总额：");
            totalPriceTxtView.setText("¥" + orderInfo.getOrderPayAmount());
        }
    }

    private void addBottomView(final  OrderInfo orderInfo) {
        // Buttons are rebuilt on every bind, so the old ones are removed first.
        bottomBtnLinLay.removeAllViews();

        int dp10pxRes = Util.dp2px(context, 10);//间距
        // Width of one of four buttons: screen width less 30dp of padding and three 10dp gaps,
        // divided by 4. On a 1080 px screen where 30dp is 90 px and 10dp is 30 px, this is (1080 -
        // 90 - 90) / 4 = 225 px.
        int button4Width = (Util.getScreenWidth(context) - Util.dp2px(context, 30) - dp10pxRes * 3 ) / 4 ;
        // Converted to pixels here because setTextSize is later called with COMPLEX_UNIT_PX.
        int btnTxtSizeSmall = Util.dp2px(context, 13);

        int dp30px = Util.dp2px(context, 30);

        if (bottomBtnObjList == null) {
            return;
        }

        // Rows are the button count divided by the column count, rounded up. For example, 6
        // buttons in 4 columns give 2 rows covering indexes [0,4) and [4,6).
        int column = getButtonColumn();
        int sumRows =  (int) Math.ceil((bottomBtnObjList.size() * 1.0f) / (column * 1.0f)) ;
        for(int rowIndex = 0 ; rowIndex < sumRows ; rowIndex ++){
            int start = rowIndex*column;
            int end = start+column;
            if(start >=bottomBtnObjList.size()) {
                continue;
            }
            // Clamps the last row so that subList stays within bounds for a partial row.
            if(end >= bottomBtnObjList.size()){
                end = bottomBtnObjList.size();
            }

            List<BottomBtnObj> rowsList = bottomBtnObjList.subList(start, end);

            if(rowsList == null || rowsList.size() == 0)
                continue;

            LinearLayout rowLinLay = new LinearLayout(context);
            rowLinLay.setOrientation(LinearLayout.HORIZONTAL);
            // Right gravity pushes a partial row against the right edge. The weight sum has no
            // effect on buttons, since they are given fixed widths.
            rowLinLay.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rowLinLay.setWeightSum(column);
            LinearLayout.LayoutParams rowsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row after the first gets a 10dp top margin as spacing between rows.
            if(rowIndex != 0) {
                rowsLp.topMargin = Util.dp2px(context, 10);
            }
            bottomBtnLinLay.addView(rowLinLay , rowsLp );

        int sizeAllItem = rowsList.size();
        int btnWidth = button4Width;
        int btnTxtSize = btnTxtSizeSmall;
        int btnMarginLeft = Util.dp2px(context, 10);

            // Buttons are laid out left to right in list order, each with a fixed width, a 30dp
            // height and a 10dp left margin, the first one included.
            for(int i = 0; i < sizeAllItem; i++){
                final BottomBtnObj bottomBtnObj = rowsList.get(i);
                TextView button = new TextView(context);

                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxtSize);
                button.setMinWidth(btnWidth);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(Util.dp2px(context,2));

                // Colors are applied only when non-empty. A non-empty value must be a format
                // Color.parseColor accepts, or it throws IllegalArgumentException while binding.
                if(!TextUtils.isEmpty(bottomBtnObj.getBorderColor())){
                    gradientDrawable.setStroke(1, Color.parseColor(bottomBtnObj.getBorderColor()));
                }

                if(!TextUtils.isEmpty(bottomBtnObj.getBackgroundColor())){
                    gradientDrawable.setColor(Color.parseColor(bottomBtnObj.getBackgroundColor()));
                }

                if(!TextUtils.isEmpty(bottomBtnObj.getBtnName())){
                    button.setText(bottomBtnObj.getBtnName());
                }

                if(!TextUtils.isEmpty(bottomBtnObj.getTextColor())){
                    button.setTextColor(Color.parseColor(bottomBtnObj.getTextColor()));

                }


                button.setBackgroundDrawable(gradientDrawable);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btnWidth, dp30px);

                layoutParams.leftMargin = btnMarginLeft;


                button.setLayoutParams(layoutParams);
                rowLinLay.addView(button);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is forwarded only when the button has a click method name and a
                        // BottomClicks listener is set.
                        if(!Util.isEmpty(bottomBtnObj.clickMethodName)){
                            if(bottomClick != null){
                                bottomClick.click(bottomBtnObj,orderInfo);
                            }

                        }
                    }
                });
            }
        }

    }

    /**
     * Sets how many buttons go in each row, and subclasses may override it. Button width is still
     * worked out for four columns whatever this returns.
     */
    protected int getButtonColumn(){
        return 4;
    }

    /**
     * Copies the non-null ButtonVo entries in order into BottomBtnObj items, using the
     * constructor's six-argument positional order. A null or empty button list leaves the list
     * empty.
     */
    private void initBottomList(OrderInfo orderInfo) {
        if(bottomBtnObjList == null){
            bottomBtnObjList = new ArrayList<BottomBtnObj>();
        }
        bottomBtnObjList.clear();

        List<ButtonVo> buttonList = orderInfo.getButtonList();

        Log.e("getButtonList",orderInfo.getButtonList()+"-----");

        if(buttonList != null && buttonList.size() > 0){
            for(int i = 0; i < buttonList.size(); i ++){
                ButtonVo btn = buttonList.get(i);
                if(btn != null){
                    bottomBtnObjList.add(new BottomBtnObj(btn.getType(), btn.getText(), btn.getBackgroundColor(), btn.getFontColor(), btn.getBorderColor(), btn.getSegue()));
                }
            }
        }

    }

    /**
     * Can be called before or after setData, because listeners read the field when tapped.
     */
    public void setBottomClick(BottomClicks bottomClick) {
        this.bottomClick = bottomClick;
    }
}

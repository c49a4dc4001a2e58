/*
 * Binds one purchased item in the evaluation list: its first image with rounded corners, its name
 * and SKU summary, a reminder header on the first item, and a grid of action buttons built at bind
 * time. Tapping the item records an order-click statistic and opens the goods detail screen.
 * Tapping a button forwards its BottomBtnObj to the BottomClicks handler. Each bind converts the
 * item's ButtonVo list into bottomBtnObjList, then lays it out in right-aligned rows of
 * getButtonColumn() buttons, replacing any buttons from an earlier bind.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.ButtonVo;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.jx.module.goodsdetail.GoodsDetailVo;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluationViewHolder extends SingleLineRecyclerViewHolder {

    private ImageDraweeView mEvaluationPic;
    private TextView mEvaluationName;
    private TextView mEvaluationSku;
    private LinearLayout mButtonLayout;
    /**
     * Rebuilt on every bind from the item's buttons and read by addBottomView; the same list
     * object is cleared and reused for the life of the holder.
     */
    private List<BottomBtnObj> bottomBtnObjList;
    /**
     * Handler for button taps; while it is null, taps do nothing.
     */
    private BottomClicks bottomClick;
    private RelativeLayout mRLItemLayout;
    private TextView mItemHead;
    /**
     * Built once per holder and shared by every image load the holder makes.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * Only calls super: the views and image options stay unset, so setData needs a holder made
     * with the two-argument constructor.
     */
    public EvaluationViewHolder(View itemView) {
        super(itemView);
    }
    public EvaluationViewHolder(View itemView, Context context) {
        super(itemView, context);

        initView(itemView);

        initImageLoader();
    }

    private void initImageLoader() {

        displayImageOptions = new DisplayImageOptions.Builder(context)
                .cacheInMemory(true)
                .cornersRadius(Util.dp2px(context,6f))
                .build();
    }

    private void initView(View itemView) {
        mRLItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        mEvaluationPic = (ImageDraweeView) itemView.findViewById(R.id.idv_evaluation);
        mEvaluationName = (TextView) itemView.findViewById(R.id.tv_evaluation_name);
        mEvaluationSku = (TextView) itemView.findViewById(R.id.tv_evaluation_sku);
        mButtonLayout = (LinearLayout) itemView.findViewById(R.id.ll_evaluation_btns);
        mItemHead = (TextView) itemView.findViewById(R.id.evaluateRemindTxt);
    }

    /**
     * A null item leaves the row exactly as it was previously bound.
     */
    public void setData(final OrderGoodsVo goodsVo){
        if(goodsVo == null)
            return;

        //图片
        if(goodsVo.getGoodsImages() != null && goodsVo.getGoodsImages().size() > 0){
            List<String> goodsImages = goodsVo.getGoodsImages();
            ImageLoader.getInstance().displayImage(goodsImages.get(0),mEvaluationPic,displayImageOptions);
        }

        //第一个item显示提示头
        if(goodsVo.isFrsitItem()){
            // Both branches set the visibility because a recycled row may have shown the reminder
            // for another item.
            mItemHead.setVisibility(View.VISIBLE);
        } else {
            mItemHead.setVisibility(View.GONE);
        }

        //商品名称
        if(!TextUtils.isEmpty(goodsVo.getName())){
            mEvaluationName.setText(goodsVo.getName());
        }

        //点击商品四元素
        mRLItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //统计分析
                HashMap<String, String> param=new HashMap<>();
                param.put("orderid",goodsVo.getOrderDetailNo());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"orderclick", param);
                // The detail screen receives the SKU, activity and goods ids, plus a fixed scene
                // tag naming the order detail source.
                GoodsDetailVo goodsDetailVo = new GoodsDetailVo();
                goodsDetailVo.setSkuId(goodsVo.getSkuId());
                goodsDetailVo.setActivityId(goodsVo.getActivityId());
                goodsDetailVo.setGoodsId(goodsVo.getGoodsId());
                goodsDetailVo.setSceneInfo("BuyerOrderInfoDetail");

                // The cast requires the holder's context to be an Activity.
                RouterUtil.navigation((Activity) context,-1, GoodsDetailActivity.class, goodsDetailVo, null);
            }
        });

        if(goodsVo.getSkuSummary() != null){
            mEvaluationSku.setText(goodsVo.getSkuSummary());
        }

        //底部按钮
        if(goodsVo.getButtonList() != null && goodsVo.getButtonList().size() > 0){

            // The list must be rebuilt first, because addBottomView reads only bottomBtnObjList.
            initBottomList(goodsVo);

            addBottomView(goodsVo);
        } else {
            // Clears the buttons left by an earlier bind when this item has none.
            mButtonLayout.removeAllViews();
        }


    }

    /**
     * Clears the button area and adds one horizontal row for every getButtonColumn() buttons; each
     * button is a TextView on a rounded GradientDrawable. Sizes are computed per bind. On a 1080px
     * screen where 10dp equals 30px, the minimum width is (1080 - 90 - 90) / 4 = 225px, and each
     * button is 30dp high with 13dp text.
     */
    private void addBottomView(OrderGoodsVo goodsVo) {
        mButtonLayout.removeAllViews();
        int margin=Util.dp2px(context,10);
        int bottomBtnWidth = (Util.getScreenWidth(context)-Util.dp2px(context,30)-3*margin)/4;
        int textSize = Util.dp2px(context, 13);
        int height = Util.dp2px(context, 30);
        if (mButtonLayout != null){
            int beanCount = bottomBtnObjList.size();
            int subCount = getButtonColumn();
            // Rows needed, rounded up: 6 buttons in 4 columns give ceil(1.5) = 2 rows, covering
            // indexes 0 to 3 and 4 to 5.
            int rows= (int)Math.ceil((beanCount*1f)/(subCount*1f));
            for (int i = 0; i < rows; i++) {
                int fromIndex = i * subCount; int toIndex= fromIndex+subCount;
                if(fromIndex<bottomBtnObjList.size()){
                    // Clamps the last row to the end of the list, so the second row in that
                    // example takes subList(4, 6).
                    if (toIndex >= bottomBtnObjList.size()) { toIndex= bottomBtnObjList.size(); }
                    List<BottomBtnObj> rowsList = bottomBtnObjList.subList(fromIndex, toIndex);
                    if(rowsList==null || rowsList.size()==0){ continue; }
                    LinearLayout ll=new LinearLayout(context); ll.setOrientation(LinearLayout.HORIZONTAL); ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); ll.setWeightSum(subCount);
                    LinearLayout.LayoutParams rowsLp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each row after the first sits 10dp below the previous one.
                    if(i!=0){ rowsLp.topMargin=Util.dp2px(context,10); }
                    mButtonLayout.addView(ll,rowsLp);
                    int size=rowsList.size();
                    //默认从左边空10dp开始
                    int leftmargin=Util.dp2px(context,10);
                    for (int j=0;j<size;j++){
                        final BottomBtnObj bottomBtnObj = rowsList.get(j);
                        TextView  bottomBtn = new TextView(context); bottomBtn.setGravity(Gravity.CENTER); bottomBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize); bottomBtn.setMinWidth(bottomBtnWidth);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(Util.dp2px(context, 2));
                        // Colours must be strings that Color.parseColor accepts, such as #RRGGBB;
                        // an empty value skips that property.
                        if (!TextUtils.isEmpty(bottomBtnObj.getBorderColor())) {
                            gradientDrawable.setStroke(1, Color.parseColor(bottomBtnObj.getBorderColor()));
                        }
                        if (!TextUtils.isEmpty(bottomBtnObj.getBackgroundColor())){
                            gradientDrawable.setColor(Color.parseColor(bottomBtnObj.getBackgroundColor()));
                        }
                        if (!TextUtils.isEmpty(bottomBtnObj.getBtnName())) {
                            bottomBtn.setText(bottomBtnObj.getBtnName());
                        }
                        if (!TextUtils.isEmpty(bottomBtnObj.getTextColor())){
                            bottomBtn.setTextColor(Color.parseColor(bottomBtnObj.getTextColor()));
                        }

                        bottomBtn.setBackgroundDrawable(gradientDrawable);

                        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(bottomBtnWidth,height);
                        // Every button, the first in a row included, gets a 10dp left margin.
                        lp.leftMargin=leftmargin; bottomBtn.setLayoutParams(lp); ll.addView(bottomBtn);
                        bottomBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Forwards the tap only when the button has a non-empty
                                // clickMethodName and a handler is set; the second argument is
                                // always null.
                                if (!Util.isEmpty(bottomBtnObj.clickMethodName) && bottomClick != null) {
                                    bottomClick.click(bottomBtnObj, null);
                                }

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Null entries in the item's button list are skipped, so the result may hold fewer buttons
     * than the source list.
     */
    private void initBottomList(OrderGoodsVo orderInfo) {
        if (bottomBtnObjList == null)
            bottomBtnObjList = new ArrayList<>();
        // Cleared so buttons from a previously bound item do not carry over.
        bottomBtnObjList.clear();
        List<ButtonVo> buttonList = orderInfo.getButtonList();
        Log.e("getButtonList",orderInfo.getButtonList()+"-----");
        if (buttonList != null && buttonList.size() > 0) {
            for (int i = 0; i < buttonList.size(); i++) {
                ButtonVo btn = buttonList.get(i);
                if (btn != null) {
                    BottomBtnObj bottomBtnObj=new BottomBtnObj(btn.getType(), btn.getText(),btn.getBackgroundColor(),btn.getFontColor(),btn.getBorderColor(),btn.getSegue());
                    bottomBtnObjList.add(bottomBtnObj);

                }
            }
        }

    }
    public void setBottomClick(BottomClicks bottomClick) {
        this.bottomClick = bottomClick;
    }

    /**
     * Columns per row used to split the buttons; it is protected so a subclass can return another
     * count.
     */
    protected int getButtonColumn() {
        return 4;
    }

}

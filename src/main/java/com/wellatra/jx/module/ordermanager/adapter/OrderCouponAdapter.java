/*
 * Renders coupon cards in a ListView from the list given to the constructor, caching each row's
 * views in a ViewHolder stored as the view tag. initTxt styles each card by coupon type and shows
 * or hides the app-only label. It wires the use button to the CouponClick callback, then posts
 * work to a Handler that collapses the rule text to one line once its line count is known. The
 * expand arrow switches between one line and the row's measured count, driven by a single
 * contextClick flag that all rows share.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.view.MoneyTextView;

import java.util.ArrayList;

public class OrderCouponAdapter extends BaseAdapter {

    /**
     * Set this through setCouponClick before any use button is tapped, since the tap listener
     * calls it directly.
     */
    private CouponClick couponClick;

    private ArrayList<UserCouponsInfo> orderCouponList;
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so it
     * must be constructed on a thread that has one.
     */
    private Handler mHandler = null;
    /**
     * Every row's posted task overwrites this, so it holds only the count of the row measured
     * last.
     */
    private int linCount = 1;
    /**
     * True means the next arrow tap expands. Any row's tap flips it. Example: tapping row A
     * expands A and sets false; a following tap on a collapsed row B then runs the collapse
     * branch.
     */
    private boolean contextClick = true;


    public static interface CouponClick {
        void couponClick(UserCouponsInfo userCouponsInfo);
    }

    public void setCouponClick(CouponClick couponClick) {
        this.couponClick = couponClick;
    }

    public OrderCouponAdapter(Context context,
                              ArrayList<UserCouponsInfo> orderCouponList) {
        this.context = context;
        this.orderCouponList = orderCouponList;
        this.mHandler = new Handler();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return orderCouponList != null ? orderCouponList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Row data is not exposed here; the same null is returned for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.not_user_coupons_item_order, null);
            viewHolder = new ViewHolder();
            viewHolder.priceView = (MoneyTextView) convertView.findViewById(R.id.priceView);
            viewHolder.everyInfoTxtView = (TextView) convertView.findViewById(R.id.everyInfoTxtView);
            viewHolder.labellTxtView = (TextView) convertView.findViewById(R.id.labellTxtView);
            viewHolder.couponNameTxtView = (TextView) convertView.findViewById(R.id.couponNameTxtView);
            viewHolder.timeTxtView = (TextView) convertView.findViewById(R.id.timeTxtView);
            viewHolder.userTxtView = (TextView) convertView.findViewById(R.id.userTxtView);
            viewHolder.onLinesTxtView = (TextView) convertView.findViewById(R.id.onLinesTxtView);
            viewHolder.allTxtView = (TextView) convertView.findViewById(R.id.allTxtView);
            viewHolder.upClickImgView = (ImageView) convertView.findViewById(R.id.upClickImgView);
            viewHolder.couponBodyUpLayout = (RelativeLayout) convertView.findViewById(R.id.couponBodyUpLayout);
            viewHolder.couponBodyDownLayout = (RelativeLayout) convertView.findViewById(R.id.couponBodyDownLayout);
            viewHolder.dottedView = convertView.findViewById(R.id.dottedView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Indexed directly; getCount keeps the position inside the list.
        final UserCouponsInfo userCouponsInfo = orderCouponList.get(position);
        initTxt(userCouponsInfo, position, viewHolder);
        return convertView;
    }


    private void initTxt(final UserCouponsInfo userCouponsInfo, int position, final ViewHolder viewHolder) {
        //券价格
        viewHolder.priceView.setShowMoney(userCouponsInfo.getValueAmount());

        viewHolder.everyInfoTxtView.setText(userCouponsInfo.getEveryInfo());

        // Only coupon type "2" gets the gold cash styling. Any other value, null included, gets
        // the pink styling.
        if ("2".equals(userCouponsInfo.getCouponType())) {
            viewHolder.couponBodyUpLayout.setBackgroundResource(R.drawable.coupon_cash_top);
            viewHolder.couponBodyDownLayout.setBackgroundResource(R.drawable.coupon_cash_bottom);
            viewHolder.dottedView.setBackgroundResource(R.drawable.popup_line_gold);
            viewHolder.userTxtView.setBackgroundResource(R.drawable.button_bg_purple_gold);
        } else {
            viewHolder.couponBodyUpLayout.setBackgroundResource(R.drawable.coupon_top);
            viewHolder.couponBodyDownLayout.setBackgroundResource(R.drawable.coupon_bg_normal_bottom);
            viewHolder.dottedView.setBackgroundResource(R.drawable.popup_line_pink);
            viewHolder.userTxtView.setBackgroundResource(R.drawable.button_bg_purple_pink);
        }

        // "1" shows the label and "2" hides it. Any other value leaves whatever visibility the
        // recycled view already had.
        if ("1".equals(userCouponsInfo.getIsApp())) {
            viewHolder.labellTxtView.setVisibility(View.VISIBLE);
        } else if ("2".equals(userCouponsInfo.getIsApp())) {
            viewHolder.labellTxtView.setVisibility(View.GONE);
        }

        viewHolder.couponNameTxtView.setText(userCouponsInfo.getCouponName());

        viewHolder.timeTxtView.setText(userCouponsInfo.getUseTimeRange());

        viewHolder.userTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                couponClick.couponClick(userCouponsInfo);
            }
        });

        viewHolder.onLinesTxtView.setText(userCouponsInfo.getRule());
        // Limits the rule text to one line's height before layout.
        viewHolder.onLinesTxtView.setHeight(viewHolder.onLinesTxtView.getLineHeight() * 1);

        // line count is only known after layout, so collapse the rule text on the next pass
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Kept on this row's holder, so a tap on this row expands to its own count.
                linCount = viewHolder.linCount = viewHolder.onLinesTxtView.getLineCount();
                // Example: a rule that wraps to 3 lines is cut to 1 and shows the arrow. A
                // one-line rule hides the arrow with INVISIBLE, which keeps its space.
                if (linCount > 1) {
                    viewHolder.onLinesTxtView.setMaxLines(1);
                    viewHolder.upClickImgView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.upClickImgView.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewHolder.upClickImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Which branch runs depends on the shared flag, not on this row's current state.
                if (contextClick) {
                    // Expands to this row's own measured line count.
                    viewHolder.onLinesTxtView.setMaxLines(viewHolder.linCount);
                    viewHolder.upClickImgView.setBackgroundResource(R.drawable.btn_up);
                } else {
                    viewHolder.onLinesTxtView.setMaxLines(1);
                    viewHolder.upClickImgView.setBackgroundResource(R.drawable.btn_down);
                }
                // Flipped after each tap, so taps alternate between expand and collapse across the
                // whole list.
                contextClick = !contextClick;
            }
        });
    }

    /**
     * Views found once per inflated row and reused when the row is recycled. linCount starts at 1,
     * so a tap before the posted measurement runs expands to one line.
     */
    protected class ViewHolder {
        /**
         * 优惠券余额
         */
        MoneyTextView priceView;
        /**
         * 每满多少元减多少元（满减券） 或返现多少元（返现券）
         */
        TextView everyInfoTxtView;
        /**
         * app专享
         */
        TextView labellTxtView;
        /**
         * 优惠券名称
         */
        TextView couponNameTxtView;
        /**
         * 优惠券使用时间
         */
        TextView timeTxtView;
        /**
         * 支付页面该优惠券有多少个可用
         */
        TextView userTxtView;
        /**
         * 优惠券使用对象及规则
         */
        TextView onLinesTxtView;
        /**
         * 支付页面该优惠券有多少个可用(专为商品详情)
         */
        TextView allTxtView;
        /**
         * 优惠券使用对象及规则的展开按钮
         */
        ImageView upClickImgView;
        /**
         * 票面上部
         */
        RelativeLayout couponBodyUpLayout;
        /**
         * 票面下部
         */
        RelativeLayout couponBodyDownLayout;
        /**
         * 虚线
         */
        View dottedView;
        /**
         * Line count of this row's rule text.
         */
        int linCount = 1;
    }

}

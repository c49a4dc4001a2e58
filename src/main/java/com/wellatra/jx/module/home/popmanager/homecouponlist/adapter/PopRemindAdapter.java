/*
 * Feeds a list of user coupons to an AdapterView. Each entry is inflated as one item_pop_coupon
 * row showing its amount, usage info, name and validity range. Rows are reused through a view
 * holder kept in the view's tag. Callers load coupons by adding to the list that getDatas returns.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.PopRemind.UserCouponVO;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.MoneyTextView;

import java.util.ArrayList;
import java.util.List;

public class PopRemindAdapter extends BaseAdapter {

    /**
     * Starts empty and is never replaced, so the reference handed out by getDatas stays the list
     * that getCount and getView read. The adapter has no setter, so this reference is the only way
     * to fill it.
     */
    private List<UserCouponVO> datas = new ArrayList<>();
    private Context mContext;

    public PopRemindAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the coupon in
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopCouponViewHolder popCouponViewHolder = null;

        // A fresh row has its views looked up once. A recycled row takes the holder saved in its
        // tag at the end of an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_pop_coupon, parent, false);
            popCouponViewHolder = new PopCouponViewHolder();
            popCouponViewHolder.moneyTextView = (MoneyTextView) convertView
                    .findViewById(R.id.mtv_coupon_money);

            popCouponViewHolder.couponEveryInfo = (TextView) convertView.findViewById(R.id.tv_coupon_everyinfo);
            popCouponViewHolder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            popCouponViewHolder.couponData = (TextView) convertView.findViewById(R.id.tv_coupon_data);
        } else {
            popCouponViewHolder = (PopCouponViewHolder) convertView.getTag();
        }

        if (!Util.isEmpty(getData(position).getValueAmount())) {
            String valueAmount = getData(position).getValueAmount();

            // Amounts longer than four characters get the smaller size: "12345" is set to 22sp
            // converted to pixels, and "100" to 32sp. An empty amount skips this block, so the
            // view keeps whatever size it last had.
            if (valueAmount.length() > 4) {
                popCouponViewHolder.moneyTextView.setTextSize(Util.sp2px(mContext, 22));
            } else {
                popCouponViewHolder.moneyTextView.setTextSize(Util.sp2px(mContext,32));
            }
        }
        popCouponViewHolder.moneyTextView.setShowMoney(getData(position).getValueAmount());
        popCouponViewHolder.couponEveryInfo.setText(getData(position).getEveryInfo());
        popCouponViewHolder.couponName.setText(getData(position).getCouponName());
        popCouponViewHolder.couponData.setText(getData(position).getUseTimeRange());

        // Set on every call, so any row that comes back as convertView carries its holder for the
        // cast in the else branch.
        convertView.setTag(popCouponViewHolder);
        return convertView;
    }

    public UserCouponVO getData(int pos) {
        // Like getItem, this throws IndexOutOfBoundsException for a position outside the list.
        return getDatas().get(pos);
    }

    public List<UserCouponVO> getDatas() {
        return datas;
    }

    private class PopCouponViewHolder {
        public MoneyTextView moneyTextView;          //  金额
        public TextView couponEveryInfo;
        public TextView couponName;
        public TextView couponData;             //  优惠券时间
    }
}

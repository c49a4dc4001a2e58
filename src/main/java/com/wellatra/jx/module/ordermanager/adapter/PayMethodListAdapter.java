/*
 * Lists payment methods in a ListView; each row shows a logo, a name and a check mark. Callers
 * fill the list from getPayList, mark one row with setCheckedPosition, and then refresh the list.
 * getView draws the matching position as checked and every other position as unchecked. Rows whose
 * resource id is zero or negative hide both the logo and the check mark.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.pay.PaymentListAdaptorVo;

import java.util.ArrayList;
import java.util.List;

public class PayMethodListAdapter extends BaseAdapter {

    private Activity context;
    private List<PaymentListAdaptorVo> paymentList;
    /**
     * -1 means no row is checked, since no position equals it.
     */
    private int checkedPosition = -1;

    public PayMethodListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Created on first call, so getCount reports 0 until a caller asks for this list.
     */
    public List<PaymentListAdaptorVo> getPayList() {
        if (paymentList == null) {
            paymentList = new ArrayList<PaymentListAdaptorVo>();
        }
        return paymentList;
    }

    /**
     * Only takes effect once the list is redrawn, for example after notifyDataSetChanged.
     */
    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    @Override
    public int getCount() {
        return paymentList != null ? paymentList.size() : 0;
    }

    @Override
    public PaymentListAdaptorVo getItem(int i) {
        // Out-of-range indexes return null instead of throwing.
        return i >= 0 && i < paymentList.size() ? paymentList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pay_method_list_item, null);
            holder.payMethodLogoImgView = (ImageView) convertView.findViewById(R.id.payMethodLogoImgView);
            holder.payMethodName = (TextView) convertView.findViewById(R.id.payMethodName);
            holder.checkImageView = (ImageView) convertView.findViewById(R.id.checkImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexed directly; getCount keeps the position inside the list.
        PaymentListAdaptorVo payInfo = paymentList.get(position);
        // A missing icon (id 0 or below) hides both images, so that row shows only the name.
        if (payInfo.getResId() <= 0) {
            holder.payMethodLogoImgView.setVisibility(View.GONE);
            holder.checkImageView.setVisibility(View.GONE);
        } else {
            holder.payMethodLogoImgView.setVisibility(View.VISIBLE);
            holder.checkImageView.setVisibility(View.VISIBLE);
            // Any exception while setting the image is caught and ignored, so the row keeps
            // whatever logo the recycled view showed.
            try {
                holder.payMethodLogoImgView.setImageResource(payInfo.getResId());
            } catch (Exception e) {
            }
        }
        // Example: with checkedPosition 2, only the third row draws the checked background.
        if (position == checkedPosition) {
            holder.checkImageView.setBackgroundResource(R.drawable.pay_method_status_checked);
        } else {
            holder.checkImageView.setBackgroundResource(R.drawable.pay_method_status_unchecked);
        }
        holder.payMethodName.setText(payInfo.getName());
        return convertView;
    }

    /**
     * View references cached in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        ImageView payMethodLogoImgView;
        TextView payMethodName;
        ImageView checkImageView;
    }

}

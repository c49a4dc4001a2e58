/*
 * Single-choice list adapter for refund reasons. Each row is the platform single-choice layout,
 * whose root is a CheckedTextView; it shows the reason's title and is ticked by the reason's own
 * selected flag.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.wellatra.jx.frame.pojo.refund.RefundOrderReason;

import java.util.List;

/**
 * 退款原因选择列表, 选中的原因打勾
 */
public class SelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RefundOrderReason.ReasonList> reasonList;

    public SelectAdapter(Context context, List<RefundOrderReason.ReasonList> reasonList) {
        this.inflater = LayoutInflater.from(context);
        this.reasonList = reasonList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return reasonList == null ? 0 : reasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the cast below relies on the
        // platform layout's root being a CheckedTextView.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        RefundOrderReason.ReasonList reason = reasonList.get(position);
        textView.setText(reason.getTitle());
        textView.setChecked(reason.isSelected());
        return convertView;
    }
}

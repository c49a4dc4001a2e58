/*
 * Shows each string of a list as one row in the platform's simple one-line list item, reusing
 * recycled rows.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单页的提示列表, 每行一条提示文字
 */
public class CancleOrderTipAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> list = new ArrayList<>();

    public CancleOrderTipAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<String> list) {
        // Null becomes an empty list, so getCount never sees null. The given list is kept, not
        // copied, and the caller must call notifyDataSetChanged after setting it.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItem in the menu adapter, there is no range check, so an out-of-range position
        // throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 holds its TextView at android.R.id.text1, which the next line
            // fills for both new and recycled rows.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}

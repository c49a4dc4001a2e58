/*
 * A list adapter for the category grid in the sort dialog. Each cell shows a category name; the
 * cell whose position equals the selected index is drawn in blue with its marker visible, and all
 * other cells are grey with the marker gone.
 */
package com.wellatra.jx.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.category.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter {
    class ViewHolder {
        TextView textView;
        View sortView;
    }

    private List<CategoryList> list = new ArrayList<>();
    private Context context = null;
    /**
     * The selected position: 0 highlights the first item and an out-of-range value highlights
     * none. Callers must call notifyDataSetChanged after setId.
     */
    private int id = 0;

    public SortAdapter(Context context) {
        this.context = context;
    }

    public List<CategoryList> getData() {
        return list;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A cell is inflated only when no recycled view is offered, and its two child views are
        // cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.sortTitle);
            viewHolder.sortView = (View) convertView.findViewById(R.id.sortView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryList bean = list.get(position);
        viewHolder.textView.setText(bean.getCategoryName());

        // Both branches set the color and the visibility because a recycled cell may still carry
        // the other state.
        if (position == id) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.blue2));
            viewHolder.sortView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.grey14));
            viewHolder.sortView.setVisibility(View.GONE);
        }

        return convertView;
    }
}

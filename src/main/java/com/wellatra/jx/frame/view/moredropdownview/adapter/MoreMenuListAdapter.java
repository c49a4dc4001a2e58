/*
 * Turns a list of MenuInfo into menu rows, recycling row views and filling an icon, a name and an
 * optional count for each. Callers fill the list returned by getDataList and then refresh the list
 * view. The text colour resource can be changed at any time and applies to rows bound after the
 * change. The constructor flag fixes whether counts can appear at all.
 */
package com.wellatra.jx.frame.view.moredropdownview.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.popwindow.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the more menu: icon, name and, for an item with a count, the count (not in the message
 * page's menu, which shows the messages themselves).
 */
public class MoreMenuListAdapter extends BaseAdapter {

    private final Activity activity;
    private final boolean isFromMessageFragment;
    private final List<MenuInfo> dataList = new ArrayList<>();
    /**
     * Colour resource id, resolved for each row in getView.
     */
    private int txtColorResId = R.color.black6;

    public MoreMenuListAdapter(Activity activity, boolean isFromMessageFragment) {
        this.activity = activity;
        this.isFromMessageFragment = isFromMessageFragment;
    }

    /**
     * Returns the live list, not a copy; edits appear after notifyDataSetChanged.
     */
    public List<MenuInfo> getDataList() {
        return dataList;
    }

    public void setTxtColorResId(int txtColorResId) {
        this.txtColorResId = txtColorResId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MenuInfo getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row. A recycled row still gets every field set
        // below, so nothing from its previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_more_menu_list, parent, false);
        }
        MenuInfo menuInfo = dataList.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.menuIconImgView);
        TextView nameView = (TextView) convertView.findViewById(R.id.menuNameTxtView);
        TextView countView = (TextView) convertView.findViewById(R.id.menuCountTxtView);
        iconView.setImageResource(menuInfo.getMenuIconResId());
        nameView.setText(menuInfo.getMenuName());
        nameView.setTextColor(activity.getResources().getColor(txtColorResId));
        String count = menuInfo.getCount();
        // The count shows only outside the message page and only when it is non-empty and not "0".
        // For example, "3" shows, "0" or "" hides, and "00" would still show.
        boolean showCount = !isFromMessageFragment && !TextUtils.isEmpty(count) && !"0".equals(count);
        countView.setVisibility(showCount ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled row never keeps an old
        // count.
        countView.setText(count);
        return convertView;
    }
}

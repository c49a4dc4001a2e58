/*
 * A top-anchored, full-width dialog that lists categories in a grid and highlights the selected
 * one. Each constructor builds the view first and then loads the list into a SortAdapter. A tap on
 * a grid item is passed to the registered OnSortListener together with the adapter, and the
 * collapse button records a statistic and cancels the dialog. setPosition changes which item the
 * adapter highlights.
 */
package com.wellatra.jx.module.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.category.CategoryList;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.GridViewScrollView;
import com.wellatra.jx.module.category.adapter.SortAdapter;

import java.util.List;

public class SortDialog extends Dialog implements View.OnClickListener {
    private GridViewScrollView dialogGridView;
    private int position = 0;
    private OnSortListener onSortListener;
    private SortAdapter sortAdapter;

    public SortDialog(Context context, int themeResId, List<CategoryList> list) {
        super(context, R.style.myDialogTheme);
        // initView must run before initData because it assigns the grid that initData attaches the
        // adapter to.
        initView(context);
        initData(context, list);
    }

    public SortDialog(Context context, List<CategoryList> list) {
        super(context, R.style.myDialogTheme);
        initView(context);
        initData(context, list);
    }

    /**
     * At construction time position is still 0, so the first item stays highlighted until this is
     * called. Once the adapter exists, this stores the index, updates the highlight and redraws.
     */
    public void setPosition(int _position) {
        position = _position;

        if (sortAdapter != null) {
            sortAdapter.setId(_position);
            sortAdapter.notifyDataSetChanged();
        }
    }

    private void initData(Context context, List<CategoryList> list) {
        sortAdapter = new SortAdapter(context);
        sortAdapter.getData().clear();
        // The elements are added into the adapter's own list, so later changes to the caller's
        // list are not seen. A null list makes addAll throw.
        sortAdapter.getData().addAll(list);
        sortAdapter.setId(position);

        dialogGridView.setAdapter(sortAdapter);
        sortAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_sort, null);
        dialogGridView = (GridViewScrollView) view.findViewById(R.id.dialogGridView);
        // An alpha of 50 out of 255 leaves the outside area's background mostly transparent.
        view.findViewById(R.id.outside_view).getBackground().setAlpha(50);
        view.findViewById(R.id.upImgView).setOnClickListener(this);
        dialogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
                // The dialog does not move the highlight itself; the listener gets the adapter so
                // it can call setId and refresh it. With no listener set, taps do nothing.
                if (onSortListener != null) {
                    onSortListener.itemClick(index, sortAdapter);
                }
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);

        // The context must be an Activity for these casts.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // The dialog is anchored to the top and sized to the screen width, and the window behind
        // it is dimmed by half.
        lp.gravity = Gravity.TOP;
        lp.dimAmount = 0.5f;
        lp.alpha = 1.0f;
        lp.width = Util.getScreenWidth((Activity) context);

        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upImgView:
                //分类-分类统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "retract",null);
                // Uses cancel() rather than dismiss(), so any registered cancel listener also
                // runs.
                cancel();
                break;

            default:
                break;
        }
    }

    public interface OnSortListener {
        public void itemClick(int index, SortAdapter sortAdapter);
    }

    public OnSortListener getOnSortListener() {
        return onSortListener;
    }

    public void setOnSortItemListener(OnSortListener onSortListener) {
        this.onSortListener = onSortListener;
    }
}

/*
 * Shows a full-screen list dialog of refund reasons taken from a RefundOrderReason and passes the
 * tapped reason to OnSelectListener. The dialog is built inside showDialog only when none is held.
 * dismissDialog dismisses it and drops the reference, so the next showDialog builds it again from
 * the reason object passed then. Tapping the background, the close icon or any item closes it.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.refund.RefundOrderReason;
import com.wellatra.jx.module.aftersales.adapter.SelectAdapter;

public class SelectViewDialog {
    private Context context;
    private Dialog selectViewDialog;
    private ListView selectView;
    private SelectAdapter selectAdapter;
    private OnSelectListener onSelectListener;

    public SelectViewDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final RefundOrderReason refundOrderReason) {
        // While a dialog is still held, the argument is ignored and the existing dialog is shown
        // again with its earlier title and items.
        if (selectViewDialog == null) {
            selectViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            selectViewDialog.setCanceledOnTouchOutside(true);
            selectViewDialog.setCancelable(false);
            Window win = selectViewDialog.getWindow();
            win.setContentView(R.layout.dialog_select_view);
            win.setLayout(-1, -1);

            //点击外面消失
            win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            win.findViewById(R.id.iv_x_colse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            TextView tv_tip_title = (TextView) win.findViewById(R.id.tv_tip_title);
            tv_tip_title.setText(refundOrderReason.getTitle());
            selectView = (ListView) win.findViewById(R.id.lv);

            // The adapter is built from getReasonList, the same list the click handler indexes, so
            // a row's position maps straight to its reason.
            SelectAdapter selectAdapter = new SelectAdapter(context,refundOrderReason.getReasonList());
            selectView.setAdapter(selectAdapter);
            selectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at click time, so it may be set after showDialog. With
                    // none set, a tap only closes the dialog.
                    if(onSelectListener!=null)
                    onSelectListener.selectItem(refundOrderReason.getReasonList().get(position));
                    dismissDialog();
                }
            });
        }
        selectViewDialog.show();
    }

    public void dismissDialog() {
        if (selectViewDialog != null) {
            selectViewDialog.dismiss();
            selectViewDialog = null;
        }
    }



    public SelectAdapter getSelectAdapter() {
        return selectAdapter;
    }

    /**
     * Replaces the list's adapter. showDialog must have run first, because selectView is assigned
     * there.
     */
    public void setSelectAdapter(SelectAdapter selectAdapter) {
        this.selectAdapter = selectAdapter;
        if (selectAdapter != null) {
            selectView.setAdapter(selectAdapter);
        }
    }

    public SelectViewDialog.OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(SelectViewDialog.OnSelectListener onSelectWheelListener) {
        this.onSelectListener = onSelectWheelListener;
    }

    public interface OnSelectListener {
        void selectItem(RefundOrderReason.ReasonList reasonList);
    }

}

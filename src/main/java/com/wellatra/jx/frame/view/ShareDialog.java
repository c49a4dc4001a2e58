/*
 * Shows a full-screen share sheet with a wechat option, a friendline option and a cancel action.
 * Each tap is forwarded to OnSelectShareListener and the sheet then closes. Each handler calls the
 * listener first and dismisses afterwards, and both the background and cancel report close.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.wellatra.jx.R;

public class ShareDialog {
    private Context context;
    private Dialog shareSelectDialog;
    private OnSelectShareListener listener;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // A call while a dialog is still held does nothing, not even showing it again.
        // dismissDialog clears the field so the next call builds a fresh one.
        if (shareSelectDialog == null) {
            shareSelectDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            shareSelectDialog.setCanceledOnTouchOutside(false);
            // Touch-outside and back-key dismissal are both off, so the four views below are the
            // only ways to close the sheet, and each of them notifies the listener.
            shareSelectDialog.setCancelable(false);
            Window window = shareSelectDialog.getWindow();
            window.setContentView(R.layout.dialog_select_share_view);
            window.setLayout(-1, -1);
            window.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when tapped, so it can be set before or after
                    // showDialog. A null listener just closes the sheet.
                    if (listener != null) {
                        listener.close();
                    }
                    dismissDialog();
                }
            });
            window.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.wechat();
                    }
                    dismissDialog();
                }
            });
            window.findViewById(R.id.friendline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.friendline();
                    }
                    dismissDialog();
                }
            });
            window.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.close();
                    }
                    dismissDialog();
                }
            });
            shareSelectDialog.show();
        }
    }

    public void dismissDialog() {
        if (shareSelectDialog != null) {
            shareSelectDialog.dismiss();
            shareSelectDialog = null;
        }
    }


    public void setOnSelectListener(OnSelectShareListener onSelectListener) {
        listener = onSelectListener;

    }

    public interface OnSelectShareListener {
        void wechat();
        void friendline();
        void close();
    }

}

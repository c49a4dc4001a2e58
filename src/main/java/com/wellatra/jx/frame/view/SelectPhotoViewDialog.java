/*
 * Wraps a Dialog that offers taking a photo or picking one and forwards the choice to an
 * OnSelectPhotoListener. The Dialog is created lazily in showDialog and discarded in
 * dismissDialog, so a non-null field means one is showing, and each show after a dismiss builds a
 * new one.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.wellatra.jx.R;

/**
 * description 选择拍照或者相册的动态对话框
 */

public class SelectPhotoViewDialog {
    private Dialog selectPhotoViewDialog;
    private Context context;
    private OnSelectPhotoListener onSelectPhotoListener;

    public SelectPhotoViewDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示选择拍照或相册的对话框
     */
    public void showDialog() {
        if (selectPhotoViewDialog == null) {
            // Built only when none exists, so calling showDialog while one is open does nothing.
            selectPhotoViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            // The back key and outside touches cannot close it; only the background view, the
            // cancel item or a choice does.
            selectPhotoViewDialog.setCanceledOnTouchOutside(false);
            selectPhotoViewDialog.setCancelable(false);

            Window window = selectPhotoViewDialog.getWindow();
            window.setContentView(R.layout.dialog_select_photo_view);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The layout fills the window, so bgView catches taps around the options and closes
            // the dialog.
            window.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            window.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnSelectListener must
                    // come before a choice is tapped; it runs before the dialog is dismissed.
                    onSelectPhotoListener.selectTakePhoto();
                    dismissDialog();
                }
            });

            window.findViewById(R.id.tv_my_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectPhotoListener.selectMyPhoto();
                    dismissDialog();
                }
            });

            window.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            selectPhotoViewDialog.show();
        }
    }

    public void dismissDialog() {
        // Nulling the field lets the next showDialog rebuild, and a second call does nothing.
        if (selectPhotoViewDialog != null) {
            selectPhotoViewDialog.dismiss();
            selectPhotoViewDialog = null;
        }
    }

    public void setOnSelectListener(OnSelectPhotoListener onSelectWheelListener) {
        this.onSelectPhotoListener = onSelectWheelListener;
    }

    public interface OnSelectPhotoListener {
        void selectTakePhoto();
        void selectMyPhoto();
    }
}

/*
 * Shows a full-screen, non-cancelable bottom dialog for choosing where a photo comes from.
 * showDialog builds it from imsdk_dialog_select_photo and wires the camera, gallery, cancel and
 * background taps, and each tap ends by dismissing the dialog. The camera and gallery choices go
 * to the OnSelectPhotoListener. dismissDialog discards the dialog, so the next showDialog builds a
 * new one, and calls made while it is still showing do nothing.
 */
package com.wellatra.library.groups.im.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.wellatra.library.groups.im.R;
import com.wellatra.library.groups.im.util.IMUtil;

/**
 * 发挥工具类：底部显示选择图片
 */
public class IMSelectPhotoViewDialog {
    //选择图片dialog
    private Dialog selectPhotoViewDialog;

    //监听器
    private OnSelectPhotoListener onSelectPhotoListener;

    private Activity context;

    public IMSelectPhotoViewDialog(Activity context){
        this.context = context;
    }

    /**
     *显示选择图片对话框
     */
    public void showDialog() {

        // A dialog that already exists is neither rebuilt nor shown again.
        if (selectPhotoViewDialog == null) {//没有才创建
            selectPhotoViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            // Back presses and outside touches are disabled, so the buttons and the grey
            // background view are the only ways to close it.
            selectPhotoViewDialog.setCanceledOnTouchOutside(false);
            selectPhotoViewDialog.setCancelable(false);
            Window window = selectPhotoViewDialog.getWindow();
            window.setContentView(R.layout.imsdk_dialog_select_photo);
            // Filling the screen lets imBgView cover the area around the sheet, so a tap there
            // closes the dialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //点灰色背景关闭dialog
            window.findViewById(R.id.imBgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   dismissDialog();
                }
            });
            //拍照
            window.findViewById(R.id.imTv_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //权限检查
                    if(IMUtil.permissionsCheck(context)){
                        onSelectPhotoListener.selectTakePhoto();
                    } else {
                        Toast toast =  Toast.makeText(context, "\u6253\u5f00\u6444\u50cf\u5934\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u6309\u4ee5\u4e0b\u8def\u5f84\u6253\u5f00\u6444\u50cf\u5934\u6743\u9650\uff1a\n\u5b89\u5168\u4e2d\u5fc3\u2192\u6388\u6743\u7ba1\u7406\u2192\u5e94\u7528\u6743\u9650\u7ba1\u7406\u2192\u5e94\u7528\u7ba1\u7406\u2192\u9cb8\u9009\u2192\u76f8\u673a\u2192\u5141\u8bb8", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    dismissDialog();
                }
            });
            //从手机获取
            window.findViewById(R.id.imTv_my_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectPhotoListener.selectMyPhoto();
                    dismissDialog();
                }
            });
            //取消
            window.findViewById(R.id.imTv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });

            selectPhotoViewDialog.show();
        }
    }
    /**
     * 隐藏对话框
     */
    public void dismissDialog() {
        if (selectPhotoViewDialog != null) {
            selectPhotoViewDialog.dismiss();
            // Nulling the field lets the next showDialog build and show a fresh dialog.
            selectPhotoViewDialog =null;
        }
    }


    /**
     * 设置监听
     *
     * @param onSelectWheelListener
     */
    public void setOnSelectListener(OnSelectPhotoListener onSelectWheelListener) {
        // The listener is read only when a button is tapped, so it can be set before or after
        // showDialog as long as it is set before the tap.
        this.onSelectPhotoListener = onSelectWheelListener;
    }

    /**
     * 选择图片方式的监听
     */
    public interface OnSelectPhotoListener {

        /**
         * 拍照
         *
         */
        void selectTakePhoto();

        /**
         * 从手机相册选择
         *
         */
        void selectMyPhoto();
    }

}

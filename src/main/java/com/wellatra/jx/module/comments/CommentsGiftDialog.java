/*
 * Wraps a full-screen Android Dialog that shows a background image loaded from a URL, with a close
 * view and a clickable root. showDialog builds and shows the dialog only when none exists.
 * dismissDialog dismisses it and clears the reference, so the next showDialog builds a new one.
 * Clicks are forwarded to the listener set through setOnSelectListener, and with no listener they
 * do nothing. Nothing in this class closes the dialog except dismissDialog.
 */
package com.wellatra.jx.module.comments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

public class CommentsGiftDialog {

    private Context context;
    /**
     * Non-null while a dialog built by showDialog exists; dismissDialog clears it.
     */
    private Dialog giftDiloa;
    private ImageDraweeView dialogBgImg;

    /**
     * Read at click time, so it may be set before or after showDialog.
     */
    private OnDialogClickListener listener;

    public CommentsGiftDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String dialgBgUrl) {
        // Calling showDialog while a dialog exists does nothing, and the new URL is ignored.
        if (giftDiloa == null) {
            giftDiloa = new Dialog(context, R.style.AnimationDialog);
            giftDiloa.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it; only dismissDialog does.
            giftDiloa.setCancelable(false);
            Window dialogWindow = giftDiloa.getWindow();
            dialogWindow.setContentView(R.layout.layout_comment_gift_dialog);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogBgImg = dialogWindow.findViewById(R.id.dialogBgImg);
            // With an empty URL the image view keeps its layout size and loads nothing.
            if (!Util.isEmpty(dialgBgUrl)) {
                setBg(dialgBgUrl);
            }
            //关闭
            dialogWindow.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.cancel(CommentsGiftDialog.this);
                    }
                }
            });
            // Taps on the root view reach onDialogClick; taps on the close view reach cancel.
            dialogWindow.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDialogClick(CommentsGiftDialog.this);
                    }
                }
            });
            giftDiloa.show();
        }
    }

    private void setBg(String dialogImgUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder(context).cacheInMemory(true)
                .cacheOnDisk(true)
                .fadeDuration(0)
                .build();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialogBgImg.getLayoutParams();
        // Height is width times the ratio returned for the URL. For a 990px width and a ratio of
        // 0.5 that is 495px, with any fraction truncated by the cast.
        float bitmapStaio = AnalysisURLUtil.getBitmapStaio(dialogImgUrl);
        int width  = Util.getScreenWidth(context) - Util.dp2px(context, 15) * 2;
        int heght  = (int)(width * bitmapStaio);
        // If either size is not positive, such as with a ratio of 0, the layout size from XML is
        // kept.
        if (width>0 && heght>0){
            layoutParams.width = width;
            layoutParams.height = heght;
        }
        ImageLoader.getInstance().displayImage(dialogImgUrl, dialogBgImg, options);

    }

    public void dismissDialog(){
        if (giftDiloa != null) {
            // Clearing the field lets the next showDialog build a new dialog.
            giftDiloa.dismiss();
            giftDiloa = null;
        }
    }

    public void setOnSelectListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(CommentsGiftDialog dialog);

        void cancel(CommentsGiftDialog dialog);
    }
}

/*
 * Wraps PopupWindow's dismiss. The listener is called first, and then the window closes either at
 * once or after a delay posted on the content view. A flag marks a delayed close in progress, so
 * repeated dismiss calls during the delay do nothing.
 */
package com.wellatra.jx.frame.view.moredropdownview.popwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that can tell before it goes (OnDismissBeforeListener) and wait a while before
 * actually dismissing (setDelayDismiss), e.g. for a hide animation.
 */
public class CustomPopupWindow extends PopupWindow {

    private long delayDismiss;
    private boolean dismissing;
    private OnDismissBeforeListener onDismissBeforeListener;

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDelayDismiss(long delayDismiss) {
        this.delayDismiss = delayDismiss;
    }

    public void setOnDismissBeforeListener(OnDismissBeforeListener onDismissBeforeListener) {
        this.onDismissBeforeListener = onDismissBeforeListener;
    }

    @Override
    public void dismiss() {
        // Prevents a second listener call and a second posted close while one is already pending.
        if (!isShowing() || dismissing) {
            return;
        }
        if (onDismissBeforeListener != null) {
            onDismissBeforeListener.onDismissBefore();
        }
        View contentView = getContentView();
        // No delay set (the default is 0) or no content view to post on: close at once.
        if (delayDismiss <= 0 || contentView == null) {
            super.dismiss();
            return;
        }
        dismissing = true;
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before closing, so the window can be shown and dismissed
                // again later.
                dismissing = false;
                CustomPopupWindow.super.dismiss();
            }
        }, delayDismiss);
    }

    public interface OnDismissBeforeListener {
        void onDismissBefore();
    }
}

package com.wellatra.library.groups.imageloader.drawee;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView whose image release on window detach can be turned off (setAutoDetach(false));
 * such a view keeps its image until detach() is called.
 */
public class ImageDraweeView extends SimpleDraweeView {

    private boolean autoDetach = true;

    public ImageDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ImageDraweeView(Context context) {
        super(context);
    }

    public ImageDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoDetach(boolean autoDetach) {
        this.autoDetach = autoDetach;
    }

    /**
     * 主动释放图片
     */
    public void detach() {
        // This calls the parent directly, so it releases the image even when autoDetach is false.
        super.onDetach();
    }

    /**
     * With autoDetach off, leaving the window keeps the image. It is released only by detach().
     */
    @Override
    protected void onDetach() {
        if (autoDetach) {
            super.onDetach();
        }
    }
}

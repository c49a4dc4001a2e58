package com.wellatra.library.groups.imageloader.assist;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 图片缩放类型: the Fresco scale type for drawee views and the framework one for plain
 * ImageViews.
 */
public enum ImageScaleType {
    /**
     * Each constant pairs both scale types, so one option serves both paths of ImageLoader: drawee
     * views and plain ImageViews.
     */
    FIT_XY(ScalingUtils.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY);

    public final ScalingUtils.ScaleType frescoScaleType;
    public final ImageView.ScaleType viewScaleType;

    ImageScaleType(ScalingUtils.ScaleType frescoScaleType, ImageView.ScaleType viewScaleType) {
        this.frescoScaleType = frescoScaleType;
        this.viewScaleType = viewScaleType;
    }
}

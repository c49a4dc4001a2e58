/*
 * Fluent setup for one SimpleDraweeView. Start captures the view, the URL and a hierarchy builder;
 * the setters record scale type, background, failure image, rounding, resize options and a
 * listener; build() installs a new hierarchy and a controller for the URL. A circle always wins
 * over a corner radius whatever the call order: setIsCircle overwrites any radius, and setIsRadius
 * does nothing once rounding exists.
 */
package com.wellatra.jx.frame.util.fresco;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载构建: collects the hierarchy and request settings for one SimpleDraweeView, then
 * build() applies them and starts loading (animated images play).
 */
@Deprecated
public class ImageLoadBuilder {

    private final SimpleDraweeView targetView;
    private final String url;
    /**
     * Tied to the resources of the context given to Start.
     */
    private final GenericDraweeHierarchyBuilder hierarchyBuilder;
    /**
     * Stays null when no rounding is requested, which leaves the image unrounded.
     */
    private RoundingParams roundingParams;
    private ResizeOptions resizeOptions;
    /**
     * Null by default, in which case no load events are reported.
     */
    private ControllerListener controllerListener;

    private ImageLoadBuilder(Context context, SimpleDraweeView targetView, String url) {
        this.targetView = targetView;
        this.url = url;
        this.hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
    }

    public static ImageLoadBuilder Start(Context context, SimpleDraweeView targetView, String url) {
        return new ImageLoadBuilder(context, targetView, url);
    }

    public ImageLoadBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        hierarchyBuilder.setActualImageScaleType(scaleType);
        return this;
    }

    public ImageLoadBuilder setBackgroundImage(Drawable drawable) {
        hierarchyBuilder.setBackground(drawable);
        return this;
    }

    public ImageLoadBuilder setFailureImage(Drawable drawable) {
        hierarchyBuilder.setFailureImage(drawable);
        return this;
    }

    public ImageLoadBuilder setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        return this;
    }

    public ImageLoadBuilder setIsCircle(boolean isCircle) {
        // A circle with no border.
        return setIsCircle(isCircle, false, 0, 0);
    }

    /**
     * 圆形, with a border of borderColor and borderWidth px when isBorder.
     */
    public ImageLoadBuilder setIsCircle(boolean isCircle, boolean isBorder, int borderColor, float borderWidth) {
        // Passing false leaves any earlier rounding in place.
        if (isCircle) {
            roundingParams = RoundingParams.asCircle();
            // A border is applied only together with the circle.
            if (isBorder) {
                roundingParams.setBorder(borderColor, borderWidth);
            }
        }
        return this;
    }

    /**
     * 圆角; ignored when a circle is set.
     */
    public ImageLoadBuilder setIsRadius(boolean isRadius, float radius) {
        if (isRadius && roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(radius);
        }
        return this;
    }

    public ImageLoadBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public void build() {
        // Replaces the view's whole hierarchy, so any placeholder or settings it had before are
        // dropped.
        targetView.setHierarchy(hierarchyBuilder.setRoundingParams(roundingParams).build());
        ImageRequest request = null;
        // With a null or empty URL, the controller gets no request and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            // A null resizeOptions decodes at full size; with a size given, the image is decoded
            // downsampled.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(resizeOptions)
                    .build();
        }
        targetView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(targetView.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build());
    }
}

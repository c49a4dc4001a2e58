/*
 * Immutable display options, made through the nested Builder. The defaults are caching in memory
 * and on disk, no scale type, no rounding, and fadeDuration -1. ImageLoader reads the
 * package-private fields directly. The scale type, the caching flags, circle and the single corner
 * radius apply to both drawee and plain ImageViews, while the per-corner radii and the fade
 * duration are used only for drawee views.
 */
package com.wellatra.library.groups.imageloader.core;

import android.content.Context;

import com.wellatra.library.groups.imageloader.assist.ImageScaleType;

/**
 * 图片显示选项. Memory and disk caching are on unless turned off.
 */
public final class DisplayImageOptions {

    final Context context;
    final ImageScaleType scaleType;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean circle;
    /**
     * Used only when positive. It takes precedence over cornersRadii, and circle takes precedence
     * over both.
     */
    final float cornersRadius;
    /** per corner (top left, top right, bottom right, bottom left), or null */
    final float[] cornersRadii;
    /** negative: keep the view's fade duration */
    final int fadeDuration;

    private DisplayImageOptions(Builder builder) {
        context = builder.context;
        scaleType = builder.scaleType;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        circle = builder.circle;
        cornersRadius = builder.cornersRadius;
        cornersRadii = builder.cornersRadii;
        fadeDuration = builder.fadeDuration;
    }

    public static class Builder {
        private Context context;
        private ImageScaleType scaleType;
        /**
         * Caching is on by default. For example, cacheInMemory(false) makes buildRequest disable
         * the pipeline's memory cache for that request.
         */
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private boolean circle;
        private float cornersRadius;
        private float[] cornersRadii;
        /**
         * -1 keeps the drawee hierarchy's own fade. Any value of 0 or more, including 0, replaces
         * it.
         */
        private int fadeDuration = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder actualImageScaleType(ImageScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /**
         * 圆形显示; wins over cornersRadius.
         */
        public Builder circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        /**
         * 圆角, in px.
         */
        public Builder cornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        /**
         * 各角的圆角, in px (drawee views only).
         */
        public Builder cornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // Stored in the order RoundingParams.fromCornersRadii expects. It is ignored when
            // circle is set or cornersRadius is positive.
            this.cornersRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
            return this;
        }

        /**
         * 渐显时长, in ms.
         */
        public Builder fadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

package com.wellatra.library.groups.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.wellatra.library.groups.imageloader.assist.ImageLoaderInfo;

/**
 * 图片加载回调, called on the main thread.
 */
public interface ImageLoadingListener {

    /**
     * For plain ImageViews both onLoadingComplete overloads fire, the drawable one first. Drawee
     * views get only the drawable one, and only when a listener was passed.
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * For a plain ImageView with an empty uri, this is called right after onLoadingStarted.
     */
    void onLoadingFailed(String imageUri, View view);

    /**
     * The image is shown; drawable is what the view now draws.
     */
    void onLoadingComplete(String imageUri, View view, Drawable drawable);

    /**
     * progress of total (total is 1 when only a fraction is known).
     */
    void onLoadingProgressUpdate(String imageUri, View view, float progress, float total);

    /**
     * The decoded bitmap, for a plain ImageView target; valid until imageLoaderInfo is closed.
     */
    void onLoadingComplete(String imageUri, View view, ImageLoaderInfo imageLoaderInfo);
}

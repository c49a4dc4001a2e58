package com.wellatra.library.groups.imageloader.assist;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

/**
 * 加载结果: a decoded bitmap and the pipeline reference that keeps it alive. The bitmap is valid
 * until close() is called.
 */
public class ImageLoaderInfo {

    public Bitmap bitmap;

    private CloseableReference<?> reference;

    public ImageLoaderInfo(Bitmap bitmap, CloseableReference<?> reference) {
        this.bitmap = bitmap;
        this.reference = reference;
    }

    /**
     * closeSafely accepts null, so a second close, or a close on an info built without a
     * reference, only clears the fields.
     */
    public void close() {
        CloseableReference.closeSafely(reference);
        reference = null;
        bitmap = null;
    }
}

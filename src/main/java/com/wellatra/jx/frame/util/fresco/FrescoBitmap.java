/*
 * Pairs a decoded Bitmap with the pipeline reference that owns it; close releases that reference
 * through closeSafely, which accepts null.
 */
package com.wellatra.jx.frame.util.fresco;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

@Deprecated
public class FrescoBitmap {
    public Bitmap bitmap;
    public CloseableReference<?> closeableImageRef;

    public void close() {
        CloseableReference.closeSafely(closeableImageRef);
    }
}

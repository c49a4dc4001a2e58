/*
 * Receives loadImage results; whoever gets onSuccess owns the FrescoBitmap and must close it.
 */
package com.wellatra.jx.frame.util.fresco;

@Deprecated
public interface FrescoLoadImageListener {
    void onSuccess(FrescoBitmap imageRef);

    void onFailure();
}

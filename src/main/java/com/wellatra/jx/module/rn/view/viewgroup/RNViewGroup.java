/*
 * Stores the shadow colour, radius and offset given by callers. Once invalidateShadow has copied
 * them into a paint, draw fills a rectangle the size of the view with that shadow-layered paint
 * before normal drawing. The setters only store values, so callers set them first and then call
 * invalidateShadow.
 */
package com.wellatra.jx.module.rn.view.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * RN view that draws a shadow (colour, blur radius and offset in dp) behind its own bounds.
 */
public class RNViewGroup extends ReactViewGroup {

    /**
     * Boxed so that "no shadow" (null) is distinct from any colour value, including 0.
     */
    private Integer shadowColor;
    /**
     * In dp. Zero or below means no shadow is drawn.
     */
    private float shadowRadius;
    /**
     * dx and dy are offsets in dp, converted to pixels only in invalidateShadow.
     */
    private float dx;
    private float dy;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public RNViewGroup(Context context) {
        super(context);
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setDxy(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    /**
     * Applies the current shadow values to the paint and redraws. A blurred shadow layer needs a
     * software layer.
     */
    public void invalidateShadow() {
        if (shadowSet()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // The rectangle itself is filled with the shadow colour, so that colour also covers
            // the view's area underneath its background and children.
            shadowPaint.setColor(shadowColor);
            // All three values go from dp to pixels here. For example, radius 4 dp at density 2
            // gives an 8 px blur.
            shadowPaint.setShadowLayer(PixelUtil.toPixelFromDIP(shadowRadius),
                    PixelUtil.toPixelFromDIP(dx), PixelUtil.toPixelFromDIP(dy), shadowColor);
        } else {
            shadowPaint.clearShadowLayer();
        }
        invalidate();
    }

    private boolean shadowSet() {
        // Both a colour and a positive radius are needed. Either one alone leaves the shadow off.
        return shadowColor != null && shadowRadius > 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowSet()) {
            // Covers the view's own bounds from its origin. The blur and offset spread beyond
            // these bounds.
            shadowRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(shadowRect, shadowPaint);
        }
        // Drawn after the rectangle, so the background and children paint over it.
        super.draw(canvas);
    }
}

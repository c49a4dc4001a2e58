/*
 * Extends React Native's stock view manager so that every view it creates is an RNViewGroup that
 * also accepts shadowColor, shadowRadius and shadowOffset props. Each setter casts the view back
 * to RNViewGroup, stores the value, then calls invalidateShadow so the new shadow takes effect.
 */
package com.wellatra.jx.module.rn.view.viewgroup;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

/**
 * Description：
 * 1.为原生view添加shadow相关的属性
 */

public class RNViewManager extends ReactViewManager {

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext context) {
        // The casts in the prop setters below depend on every view of this manager being created
        // here.
        RNViewGroup view = new RNViewGroup(context);
        return view;
    }

    @ReactProp(name = "shadowColor", customType = "Color")
    public void setShadowColor(ReactViewGroup view, Integer color) {
        RNViewGroup viewGroup = (RNViewGroup) view;
        viewGroup.setShadowColor(color);
        viewGroup.invalidateShadow();
    }

    @ReactProp(name = "shadowRadius")
    public void setShadowRadius(ReactViewGroup view, float radius) {
        RNViewGroup viewGroup = (RNViewGroup) view;
        viewGroup.setShadowRadius(radius);
        viewGroup.invalidateShadow();
    }

    @ReactProp(name = "shadowOffset")
    public void setShadowOffset(ReactViewGroup view, ReadableMap propMap) {
        // A null map leaves the previous offset in place, and a missing key counts as 0, so
        // {width: 4} gives an offset of (4, 0).
        if (propMap != null) {
            float width = 0;
            float height = 0;
            if (propMap.hasKey("width")) {
                width = (float) propMap.getDouble("width");
            }
            if (propMap.hasKey("height")) {
                height = (float) propMap.getDouble("height");
            }
            RNViewGroup viewGroup = (RNViewGroup) view;
            viewGroup.setDxy(width, height);
            viewGroup.invalidateShadow();
        }
    }

}

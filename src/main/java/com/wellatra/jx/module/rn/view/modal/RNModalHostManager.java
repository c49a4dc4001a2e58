/*
 * A modal view manager that makes the React Native modal host create RNModalHostView instead of
 * the stock ReactModalHostView.
 */
package com.wellatra.jx.module.rn.view.modal;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.modal.ReactModalHostView;

public class RNModalHostManager extends ReactModalHostManager {
    @Override
    protected ReactModalHostView createViewInstance(ThemedReactContext reactContext) {
        return new RNModalHostView(reactContext);
    }
}

/*
 * Builds the view manager list from React Native's main package. The stock View, TextInput and
 * Modal managers are swapped in place for the app's own, and the wheel view manager is appended.
 */
package com.wellatra.jx.module.rn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.facebook.react.views.view.ReactViewManager;
import com.wellatra.jx.module.rn.view.modal.RNModalHostManager;
import com.wellatra.jx.module.rn.view.textinput.RNTextInputManager;
import com.wellatra.jx.module.rn.view.viewgroup.RNViewManager;
import com.wellatra.jx.module.rn.view.wheelview.RNWheelViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native's main package with the app's own view managers: View, TextInput and Modal are
 * replaced by the app's subclasses under the same JS names, and the wheel view is added.
 */
public class RNMainReactPackage extends MainReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Copied into a new ArrayList, so entries can be replaced and one added whatever kind of
        // list super returns.
        List<ViewManager> viewManagers = new ArrayList<>(super.createViewManagers(reactContext));
        for (int i = 0; i < viewManagers.size(); i++) {
            Class<?> cls = viewManagers.get(i).getClass();
            // Uses exact class equality, not instanceof, so a manager that already subclasses one
            // of these is left alone. Each match is replaced at the same index, which keeps the
            // list order.
            if (cls == ReactViewManager.class) {
                viewManagers.set(i, new RNViewManager());
            } else if (cls == ReactTextInputManager.class) {
                viewManagers.set(i, new RNTextInputManager());
            } else if (cls == ReactModalHostManager.class) {
                viewManagers.set(i, new RNModalHostManager());
            }
        }
        // Appended after the loop, so the replacement checks never see it.
        viewManagers.add(new RNWheelViewManager());
        return viewManagers;
    }
}

/*
 * Builds a ReactApplicationContext on a CatalystInstance that has no JS behind it, collects every
 * view manager that the app's React Native host creates, and builds a real UIManagerModule from
 * that list. The UI manager can only be made after the managers exist, and it is stored on the
 * instance so that lookups through the context find it. view() creates a view through a manager
 * named as in JS and applies props the way the UI manager does, as a ReactStylesDiffMap. The tests
 * check shadow props, the wheel's data, selection, colour and exported events, the placeholder's
 * size span, and that a modal uses the resumed page.
 */
package com.wellatra.jx.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.wellatra.jx.module.rn.view.modal.RNModalHostView;
import com.wellatra.jx.module.rn.view.textinput.RNEditText;
import com.wellatra.jx.module.rn.view.viewgroup.RNViewGroup;
import com.wellatra.jx.module.rn.view.wheelview.WheelPicker;
import com.wellatra.jx.module.rn.view.wheelview.WheelSelectedEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view managers the app's React Native host registers, creating and updating their
 * views as RN's UI manager does.
 */
@RunWith(RobolectricTestRunner.class)
public class RNViewManagerTest {

    /**
     * Managers are keyed by their JS names, the names that view() and the tests look up.
     */
    private final Map<String, ViewManager> managers = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ReactApplicationContext reactContext;
    /**
     * The themed context that views are created in; it wraps reactContext, which carries the
     * instance and, once resumed, the current page.
     */
    private ThemedReactContext context;

    @Before
    public void registeredManagers() {
        reactContext = new ReactApplicationContext(app);
        NoJsInstance instance = new NoJsInstance();
        reactContext.initializeWithInstance(instance);
        context = new ThemedReactContext(reactContext, app);
        // Assumes the test application is a ReactApplication, so that the same managers the app
        // registers are the ones tested.
        List<ViewManager> registered = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .createAllViewManagers(reactContext);
        for (ViewManager manager : registered) {
            managers.put(manager.getName(), manager);
        }
        // The UI manager is built from the registered list and assigned to the instance, so
        // getNativeModule returns it from now on.
        instance.uiManager = new UIManagerModule(reactContext, registered, new UIImplementationProvider(), false, -1);
    }

    /** The bridge to JS, which can't run on the JVM: an instance with no JS behind it, and RN's UI manager. */
    static class NoJsInstance implements CatalystInstance {
        /**
         * Null until the setup method assigns it, so a UIManagerModule lookup made before then
         * gets null.
         */
        UIManagerModule uiManager;
        /** Every queue is the test's (main) thread. */
        private final MessageQueueThread thread = (MessageQueueThread) Proxy.newProxyInstance(
                MessageQueueThread.class.getClassLoader(), new Class[]{MessageQueueThread.class}, (p, m, a) -> {
                    // runOnQueue posts its Runnable to the main looper, so queued work runs only
                    // when that looper is idled. Every other method does nothing, and boolean
                    // methods answer true.
                    if (m.getName().equals("runOnQueue")) new Handler(Looper.getMainLooper()).post((Runnable) a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        /**
         * Every method that returns a MessageQueueThread gets the same main-thread proxy, and
         * every other method returns null.
         */
        private final ReactQueueConfiguration queues = (ReactQueueConfiguration) Proxy.newProxyInstance(
                ReactQueueConfiguration.class.getClassLoader(), new Class[]{ReactQueueConfiguration.class},
                (p, m, a) -> m.getReturnType() == MessageQueueThread.class ? thread : null);

        @Override public void runJSBundle() { }
        /**
         * The instance never reports its bundle as run and never reports itself destroyed.
         */
        @Override public boolean hasRunJSBundle() { return false; }
        @Override public String getSourceURL() { return null; }
        @Override public void invokeCallback(int callbackID, NativeArray arguments) { }
        @Override public void callFunction(String module, String method, NativeArray arguments) { }
        @Override public void destroy() { }
        @Override public boolean isDestroyed() { return false; }
        @Override public void initialize() { }
        @Override public ReactQueueConfiguration getReactQueueConfiguration() { return queues; }
        /** Calls into JS go nowhere. */
        @Override public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            // Each call on the returned proxy does nothing and returns null.
            return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (p, m, a) -> null));
        }
        @Override public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
            // UIManagerModule is the only module reported as present.
            return nativeModuleInterface == UIManagerModule.class;
        }
        @Override public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
            return hasNativeModule(nativeModuleInterface) ? nativeModuleInterface.cast(uiManager) : null;
        }
        /**
         * The UI manager is still not listed here, even though getNativeModule returns it.
         */
        @Override public Collection<NativeModule> getNativeModules() { return Collections.emptyList(); }
        @Override public void extendNativeModules(NativeModuleRegistry modules) { }
        @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        @Override public void setGlobalVariable(String propName, String jsonValue) { }
        @Override public long getJavaScriptContext() { return 0; }
        @Override public void handleMemoryPressure(int level) { }
    }

    @SuppressWarnings("unchecked")
    private <V> V view(String jsName, Object... props) {
        ViewManager manager = managers.get(jsName);
        // The view comes from the manager itself, in the themed context.
        View view = manager.createView(context, null);
        // JavaOnlyMap.of takes alternating keys and values, so props must come in pairs.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
        // The cast is unchecked: the type of the caller's variable decides V, and a wrong type
        // fails with a ClassCastException at the assignment.
        return (V) view;
    }

    @Test
    public void aViewTakesItsShadowProps() {
        // The offset gives only a width, so the vertical offset is expected to stay 0.
        RNViewGroup view = view("RCTView", "shadowColor", Color.RED, "shadowRadius", 4.0,
                "shadowOffset", JavaOnlyMap.of("width", 3.0));

        // getShadowColor returns a boxed Integer, so the expected value is boxed too.
        assertEquals(Integer.valueOf(Color.RED), view.getShadowColor());
        assertEquals(4f, view.getShadowRadius(), 0f);
        assertEquals(3f, view.getDx(), 0f);
        assertEquals(0f, view.getDy(), 0f);
    }

    @Test
    public void theWheelShowsItsDataAndSelection() {
        // The data is a JSON array string of three items, and the prop named temSpace sets the
        // item space, as the last assert shows.
        WheelPicker wheel = view("AndroidWheelView", "data", "[\"北京\",\"上海\",\"广州\"]",
                "itemTextColor", "#FF0000", "temSpace", 10);
        // A second update sets the selection and an unreadable colour; the red from the first
        // update must remain.
        managers.get("AndroidWheelView").updateProperties(wheel,
                new ReactStylesDiffMap(JavaOnlyMap.of("selectedPosition", 2, "itemTextColor", "not a colour")));

        assertEquals(3, wheel.getData().size());
        assertEquals(2, wheel.getCurrentItemPosition());
        assertEquals(Color.RED, wheel.getItemTextColor());
        assertEquals(10, wheel.getItemSpace());
        // the events the wheel sends are the ones the manager exports to JS
        Map<String, Object> events = managers.get("AndroidWheelView").getExportedCustomDirectEventTypeConstants();
        // The name of a real WheelSelectedEvent must appear among the manager's exported
        // direct-event keys.
        assertTrue(events.containsKey(new WheelSelectedEvent(wheel.getId(), 0).getEventName()));
    }

    @Test
    public void aTextInputSizesItsPlaceholder() {
        // The size is set in one update and the placeholder text in a later one, and the hint must
        // still carry the size.
        RNEditText input = view("AndroidTextInput", "placeholderTextFontSize", 20.0);
        managers.get("AndroidTextInput").updateProperties(input,
                new ReactStylesDiffMap(JavaOnlyMap.of("placeholder", "请输入手机号")));

        Spanned hint = (Spanned) input.getHint();
        assertEquals("请输入手机号", hint.toString());
        AbsoluteSizeSpan[] sizes = hint.getSpans(0, hint.length(), AbsoluteSizeSpan.class);
        // The expected size is 20 sp converted by PixelUtil and cast to int, compared with the
        // first size span.
        assertEquals((int) PixelUtil.toPixelFromSP(20), sizes[0].getSize());
    }

    @Test
    public void aModalOpensOnItsPageWithThePageAsItsContext() {
        Intent intent = new Intent(app, RNTrans.class).putExtra("data", "{\"componentName\":\"couponDescPage\"}");
        RNTrans page = Robolectric.buildActivity(RNTrans.class, intent).setup().get();
        // The page is resumed on reactContext, so it becomes the current activity that the modal
        // uses.
        reactContext.onHostResume(page);

        RNModalHostView modal = view("RCTModalHostView", "animationType", "none", "transparent", true);

        // The modal's context is a wrapper whose base context is the page itself.
        assertSame(page, ((ContextWrapper) modal.getContext()).getBaseContext());
        // Creating the modal with these props is enough to show its dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Hosts a React Native root view inside a FragmentActivity or support Fragment and forwards host
 * lifecycle, activity-result, key, back, new-intent and permission events to the application's
 * ReactInstanceManager. onCreate may first send a developer build to the overlay-permission
 * screen; otherwise it calls loadApp, which takes a root view out of a static cache keyed by app
 * key, or creates, starts and caches a new one. Lifecycle methods emit "windowLifecycle" device
 * events to JavaScript tagged with the component name. On resume a weakly-linked global layout
 * listener is attached that rewrites the first React child's base context to this delegate's
 * activity, and onDestroy detaches the listener, drops the view from the cache and unmounts it.
 */
package com.wellatra.library.groups.rn.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ReactDelegate {
    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";
    private static final String REDBOX_PERMISSION_GRANTED_MESSAGE =
            "Overlay permissions have been granted.";

    /**
     * Null when built with the activity constructor; when set, it selects the fragment branches in
     * onPause and onResume and stops loadApp from calling setContentView.
     */
    private Fragment fragment;
    private final FragmentActivity mFragmentActivity;
    private final String mMainComponentName;
    /**
     * Request code used to start the overlay settings screen, matched again in onActivityResult.
     */
    private final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;

    /**
     * Set by onRequestPermissionsResult and run, then cleared, by the next onResume, so the
     * listener is only called once the host has resumed.
     */
    private Callback mPermissionsCallback;
    private PermissionListener mPermissionListener;
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    private Bundle launchOptions;

    private ReactRootView mReactRootView;
    /**
     * Static, so it is shared by every delegate in the process; it holds at most one root view per
     * app key.
     */
    private static ArrayMap<String, ReactRootView> cacheRootViewMap = new ArrayMap<>();
    private ReactRootViewGlobalLayoutListener reactRootViewGlobalLayoutListener = new ReactRootViewGlobalLayoutListener();


    public ReactDelegate(FragmentActivity fragmentActivity, String mainComponentName, Bundle launchOptions) {
        mFragmentActivity = fragmentActivity;
        mMainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

    /**
     * The fragment must already be attached: a null activity here makes every later getContext
     * call fail its not-null assertion.
     */
    public ReactDelegate(Fragment fragment, String mainComponentName, Bundle launchOptions) {
        this(fragment.getActivity(), mainComponentName, launchOptions);
        this.fragment = fragment;
    }

    /**
     * Returns a fresh copy so the bundle given to startReactApplication is separate from the
     * stored launchOptions; a null launchOptions yields an empty bundle.
     */
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        if (launchOptions != null) {
            bundle.putAll(launchOptions);
        }
        return bundle;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    /**
     * The application object must implement ReactApplication, otherwise the cast throws.
     */
    public ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Returns null when no component name was given or when overlay permission is still pending;
     * in the latter case onActivityResult loads the app once permission is granted.
     */
    public ReactRootView onCreate(Bundle savedInstanceState) {
        boolean needsOverlayPermission = false;
        if (getReactNativeHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Get permission to show redbox in dev builds.
            if (!Settings.canDrawOverlays(getContext())) {
                needsOverlayPermission = true;
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                FLog.w(ReactConstants.TAG, REDBOX_PERMISSION_MESSAGE);
                Toast.makeText(getContext(), REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
                ((Activity) getContext()).startActivityForResult(serviceIntent, REQUEST_OVERLAY_PERMISSION_CODE);
            }
        }
        // Loading is skipped while the overlay settings screen is open.
        if (mMainComponentName != null && !needsOverlayPermission) {
            loadApp(mMainComponentName);
        }
        // Created on every path because onKeyUp asserts this recognizer is non-null; calling
        // onKeyUp before onCreate fails that assertion.
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
        return mReactRootView;
    }

    /**
     * Does nothing if this delegate already holds a view. Example: delegate A calls
     * loadApp("Home"), a new view is started and cached under "Home"; delegate B then calls
     * loadApp("Home"), removes that view from the cache, detaches it from A's parent and reuses it
     * without starting the app again.
     */
    public ReactRootView loadApp(String appKey, boolean isSetContentView) {
        if (mReactRootView == null) {
            // Removing rather than reading keeps a cached view owned by a single delegate at a
            // time.
            mReactRootView = cacheRootViewMap.remove(appKey);
            if (mReactRootView == null) {
                mReactRootView = createRootView();
                mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
                // 缓存
                cacheRootViewMap.put(appKey, mReactRootView);
            } else {
                // A reused view may still sit in an earlier parent; a view can have only one
                // parent, so adding it elsewhere first requires this removal.
                ViewParent viewParent = mReactRootView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mReactRootView);
                }
                // A cached view that was hidden is made visible again before reuse.
                if (mReactRootView.getVisibility() == View.INVISIBLE) {
                    mReactRootView.setVisibility(View.VISIBLE);
                }
            }

            // Fragment hosts place the returned view themselves; only an activity host with
            // isSetContentView shows it directly and reports viewAppear.
            if (fragment == null && isSetContentView) {
                getPlainActivity().setContentView(mReactRootView);
                sendWindowLifeCycle("viewAppear");
            }
        }
        return mReactRootView;
    }


    public void loadApp(String appKey) {
        loadApp(appKey, true);
    }

    /**
     * Starts background context creation only once; hasStartedCreatingInitialContext prevents a
     * second start if init is called again.
     */
    public void init() {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        if (mReactInstanceManager != null && !mReactInstanceManager.hasStartedCreatingInitialContext()) {
            mReactInstanceManager.createReactContextInBackground();
        }
    }

    /**
     * Sends {componentName, lifecycle} as a "windowLifecycle" event; if the React context does not
     * exist yet, the event is dropped rather than queued.
     */
    private void sendWindowLifeCycle(String lifecycle) {
        // 发送当前生命周期
        ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("componentName", mMainComponentName);
            writableMap.putString("lifecycle", lifecycle);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("windowLifecycle", writableMap);
        }
    }

    public void viewWillDisappear() {
        sendWindowLifeCycle("viewWillDisappear");
    }

    public void viewWillAppear() {
        sendWindowLifeCycle("viewWillAppear");
    }

    /**
     * An activity host passes itself to onHostPause, while a fragment host uses the overload
     * without an activity.
     */
    public void onPause() {
        if (getReactNativeHost().hasInstance()) {
            if (fragment == null) {
                getReactNativeHost().getReactInstanceManager().onHostPause(getPlainActivity());
            } else {
                getReactNativeHost().getReactInstanceManager().onHostPause();
            }
            viewWillDisappear();
        }
    }

    public void onResume() {
        if (getReactNativeHost().hasInstance()) {
            if (fragment == null) {
                // These casts require the activity (or, in the fragment branch, the fragment) to
                // implement DefaultHardwareBackBtnHandler.
                getReactNativeHost().getReactInstanceManager().onHostResume(getPlainActivity(), (DefaultHardwareBackBtnHandler) getPlainActivity());
            } else {
                getReactNativeHost().getReactInstanceManager().onHostResume(getPlainActivity(), (DefaultHardwareBackBtnHandler) fragment);
            }

            if (mReactRootView != null) {
                reactRootViewGlobalLayoutListener.setReactDelegate(this);
                // Removing before adding keeps repeated resumes from registering the same listener
                // twice.
                mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
                mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
            }

            viewWillAppear();
        }
        // Runs even when no React instance exists, and is nulled so a permission result is
        // delivered once.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(reactRootViewGlobalLayoutListener);
            // An unmounted view must not be handed to a later delegate from the cache.
            cacheRootViewMap.values().remove(mReactRootView);
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            // Resets dev support to the host's configured setting.
            getReactNativeHost().getReactInstanceManager().getDevSupportManager().setDevSupportEnabled
                    (getReactNativeHost().getUseDeveloperSupport());
            sendWindowLifeCycle("dealloc");
        }
    }

    /**
     * With a live instance every result is forwarded; without one only the overlay-permission
     * result is handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(getPlainActivity(), requestCode, resultCode, data);
        } else {
            // Did we request overlay permissions?
            if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If permission is still denied nothing is loaded and no message is shown.
                if (Settings.canDrawOverlays(getContext())) {
                    if (mMainComponentName != null) {
                        loadApp(mMainComponentName);
                    }
                    Toast.makeText(getContext(), REDBOX_PERMISSION_GRANTED_MESSAGE, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns true only when the key was consumed: menu or back opens the dev menu, and a
     * double-tapped R reloads the JS bundle, both only in developer builds.
     */
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer)
                    .didDoubleTapR(keyCode, getPlainActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever an instance exists, because the instance manager takes over back
     * handling and calls back to the host's DefaultHardwareBackBtnHandler if JS does not handle
     * it.
     */
    public boolean onBackPressed() {
        boolean flag = false;
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            flag = true;
        }
        return flag;
    }

    public boolean onNewIntent(Intent intent) {
        boolean flag = false;
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * Only one pending listener is kept; a second request before its result arrives replaces the
     * first listener.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        mPermissionListener = listener;
        getPlainActivity().requestPermissions(permissions, requestCode);
    }

    /**
     * The result is not delivered here but wrapped in a callback that onResume invokes; the
     * listener is cleared only when it returns true, so a false return leaves it in place for the
     * next result.
     */
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {

        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private Context getContext() {
        return Assertions.assertNotNull(mFragmentActivity);
    }

    private Activity getPlainActivity() {
        return ((Activity) getContext());
    }


    /**
     * If the child's context is a ContextWrapper whose base is not this activity, the base is
     * overwritten by reflection. The field lookup starts two superclasses above the wrapper's
     * runtime class, so it succeeds only when the class declaring mBase is exactly that far up;
     * otherwise the exception is caught and printed and the context stays unchanged.
     */
    public void correctContext(View childView) {
        if (childView != null) {
            Context chileContext = childView.getContext();
            if (chileContext instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) chileContext;
                Context oldContext = getContext();

                if (oldContext != null && contextWrapper.getBaseContext() != oldContext) {
                    try {
                        Field field = contextWrapper.getClass()
                                .getSuperclass()
                                .getSuperclass()
                                .getDeclaredField("mBase");
                        field.setAccessible(true);
                        field.set(contextWrapper, oldContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Static with a weak reference, so a listener left registered on a view tree does not keep the
     * delegate reachable.
     */
    static class ReactRootViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<ReactDelegate> weakReference;

        /**
         * A null argument is ignored, and the reference is replaced only when it points to a
         * different delegate.
         */
        public void setReactDelegate(ReactDelegate reactDelegate) {
            if (reactDelegate != null) {
                if (weakReference != null) {
                    if (weakReference.get() != reactDelegate) {
                        weakReference = new WeakReference<ReactDelegate>(reactDelegate);
                    }
                } else {
                    weakReference = new WeakReference<ReactDelegate>(reactDelegate);
                }
            }
        }

        /**
         * Returns null once the delegate has been collected, which turns onGlobalLayout into a
         * no-op.
         */
        private ReactRootView getReactRootView() {
            return (weakReference != null && weakReference.get() != null ?
                    weakReference.get().mReactRootView : null);
        }

        private Context getContext() {
            return (weakReference != null && weakReference.get() != null ?
                    weakReference.get().getContext() : null);
        }

        private void correctContext(View childView) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().correctContext(childView);
            }
        }

        @Override
        public void onGlobalLayout() {
            ReactRootView mReactRootView = getReactRootView();
            if (mReactRootView != null && mReactRootView.getChildCount() > 0) {
                View childView = mReactRootView.getChildAt(0);
                correctContext(childView);
            }
        }
    }
}

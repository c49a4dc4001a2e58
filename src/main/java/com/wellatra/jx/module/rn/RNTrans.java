/*
 * Hosts a React Native component in an activity. It reads the component name from the "data"
 * intent extra, builds a ReactDelegate for it in onCreate, and then forwards lifecycle,
 * activity-result, new-intent, key, back and permission callbacks to that delegate. The delegate
 * exists only if onCreate found a name, which is why the lifecycle forwards check it for null.
 * Back goes to the component first, and the component can call back into
 * invokeDefaultOnBackPressed.
 */
package com.wellatra.jx.module.rn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.library.groups.rn.base.ReactDelegate;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WJSONObject;

/**
 * Hosts one RN component. The launch data JSON names it in "componentName" (an RNComponentEnum
 * name, e.g. {"componentName":"loginPage"}) and is handed to the component as the "data" launch
 * option. Without a component name the page closes at once.
 */
public class RNTrans extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set once in onCreate. It stays null when the page closes for lack of a component name.
     */
    private ReactDelegate reactDelegate;

    /**
     * The content view is the component's root view, which the delegate sets.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        String componentName = null;
        // Empty data and parse failures both leave componentName null. The page then closes below
        // instead of failing.
        if (!TextUtils.isEmpty(data)) {
            try {
                WJSONObject jsonObject = WJSON.parseWJSONObject(data);
                // A null parse result or a missing key also gives a null name.
                componentName = jsonObject != null ? jsonObject.getString("componentName") : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(componentName)) {
            // Returns before the delegate is made, so reactDelegate stays null for the rest of
            // this page's life.
            backNoAnim();
            return;
        }
        Bundle launchOptions = new Bundle();
        // The whole raw JSON string is passed on, including the componentName entry.
        launchOptions.putString("data", data);
        reactDelegate = new ReactDelegate(this, componentName, launchOptions);
        // Runs after super.onCreate, so the base activity is set up before the delegate creates
        // the root view.
        reactDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactDelegate != null) reactDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactDelegate != null) reactDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactDelegate != null) reactDelegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactDelegate != null) reactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The delegate sees the intent first. super runs only if there is no delegate or the
        // delegate did not consume the intent.
        if (reactDelegate == null || !reactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits, so super.onKeyUp runs only when the delegate does not consume the key.
        return (reactDelegate != null && reactDelegate.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    /**
     * Back goes to the component first; it calls invokeDefaultOnBackPressed when it does not
     * handle it.
     */
    @Override
    public void onBackPressed() {
        if (reactDelegate == null || !reactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the activity's default back handling directly, skipping the override above, so the
        // component's fallback cannot loop back into the delegate.
        super.onBackPressed();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        reactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (reactDelegate != null) reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

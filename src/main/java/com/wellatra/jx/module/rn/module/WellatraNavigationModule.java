/*
 * A React Native bridge module, exposed to JavaScript as "navigation", that opens in-app routes,
 * closes the current activity, shows and hides a progress dialog, finishes the login flow and
 * shows a verification dialog. Calls to openAPPURLString and showVerifyDialog are throttled by
 * method name through a shared timestamp map. The progress dialog lives in one field that both
 * showProgressDialog and dismissProgressDialog read and write, and both do so only inside
 * UI-thread runnables. Showing a dialog first dismisses the one already tracked.
 */
package com.wellatra.jx.module.rn.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.PushStatisticsClient;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.tencentverify.VerifyDialog;
import com.wellatra.jx.frame.util.AppUtil;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.rn.RNComponentEnum;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WellatraNavigationModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * The minimum gap, in milliseconds, between two accepted calls of the same throttled method
     * name.
     */
    private final double MIN_START_ACTIVITY_INTERVAL = 300;

    /**
     * Holds the time of the last accepted call for each method name. Entries are overwritten but
     * never removed.
     */
    private Map<String, Long> callMethodTimeStamp = new HashMap<>();

    @Override
    public String getName() {
        return "navigation";
    }

    public WellatraNavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registers this module for activity events, although both callbacks below are empty.
        reactContext.addActivityEventListener(this);
    }

    /**
     * The window is measured from the last accepted call, because a rejected call does not update
     * the stamp. For example, if a call is accepted at 1000, a call at 1200 is rejected (200 is
     * not more than 300), and a call at 1350 is accepted and becomes the new stamp. A null or
     * empty name always passes and is not recorded.
     */
    private boolean isContinueCallMethod(String methodName){
        boolean result = true;
        if (methodName == null || "".equals(methodName)) return result;
        Long timeStamp = callMethodTimeStamp.get(methodName);
        if (timeStamp == null) {
            callMethodTimeStamp.put(methodName, System.currentTimeMillis());
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - timeStamp > MIN_START_ACTIVITY_INTERVAL) {
                callMethodTimeStamp.put(methodName, System.currentTimeMillis());
            }else {
                result = false;
            }
        }
        return result;
    }

    @ReactMethod
    public void openAPPURLString(String url){
        // This returns before the throttle check, so a call made without an activity does not use
        // up the 300 ms window.
        if(getCurrentActivity()==null)return;
        if(!isContinueCallMethod("openAPPURLString"))return;
        RouterUtil.navigation(getCurrentActivity(), url);
    }

    @ReactMethod
    public void pop(){
        if(getCurrentActivity()==null)return;
        // This finishes whatever activity is current, which is not necessarily the one hosting the
        // calling script.
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void showProgressDialog(Promise promise){
        // The promise is resolved with null rather than rejected, so a JavaScript await continues
        // even when nothing is shown.
        if(getCurrentActivity() == null){
            promise.resolve(null);
            return;
        }
        TargetObj mTargetObj = new TargetObj();
        mTargetObj.promise = promise;
        // RunnableImpl carries the promise into the UI thread, wrapped in a TargetObj.
        UiThreadUtil.runOnUiThread(new RunnableImpl(mTargetObj) {
            @Override
            public void run(Object targetObj) {
                TargetObj tObj = (TargetObj)targetObj;
                // The tracked dialog is dismissed first, so a second show replaces the first
                // instead of leaving an untracked dialog on screen.
                dismissProgress();
                // The activity is read again on the UI thread because it may have changed since
                // the bridge call was queued.
                Activity mActivity = getCurrentActivity();
                if(mActivity == null){
                    tObj.promise.resolve(null);
                    return;
                }
                if (mActivity.isFinishing()) {
                    tObj.promise.resolve(null);
                    return;
                }
                // Exceptions from building or showing the dialog are logged and swallowed, so the
                // promise below still resolves.
                try {
                    progressDialog = D.getProgressDialog(mActivity, "加载中...", true);
                    if(progressDialog!=null){
                        progressDialog.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The promise resolves with null whether or not a dialog appeared, so the caller
                // cannot tell the two apart.
                tObj.promise.resolve(null);
            }
        });

    }

    @ReactMethod
    public void dismissProgressDialog(){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /**
     * Shared by the show and dismiss paths, and written only on the UI thread.
     */
    private Dialog progressDialog;

    private void dismissProgress(){
        if(progressDialog!=null){
            try {
                progressDialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // The field is cleared even when dismiss threw, so a broken dialog is not dismissed again.
        progressDialog = null;
    }

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @ReactMethod
    public void loginSuccess(){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If an online user is stored, one statistics action is sent with the user's
                // phone: "register" when firstLogin is 1, and "login" otherwise.
                UserInfo onlineUser = UserInfoSP.getInstance().getOnlineUser();
                if(onlineUser!=null) {
                    Integer firstLogin = onlineUser.getFirstLogin();
                    ArrayList<String> actions = new ArrayList<>();
                    // A null first-login value is treated as a regular login.
                    if(firstLogin != null && firstLogin == 1) actions.add("register");
                    else actions.add("login");
                    PushStatisticsClient.getInstance().pushChannelInfo(onlineUser.getPhone(), actions);
                }
                Activity currentActivity = getCurrentActivity();
                if(currentActivity!=null){
                    // If the current activity was started with a "data" extra holding JSON whose
                    // componentName equals the loginPage enum name, that activity is finished.
                    // Malformed JSON is logged and ignored.
                    Intent intent = currentActivity.getIntent();
                    if(intent!=null){
                        String stringExtra = intent.getStringExtra("data");
                        if(!TextUtils.isEmpty(stringExtra)){
                            HashMap map = null;
                            try {
                                map = WJSON.parseObject(stringExtra, HashMap.class);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            if(map != null){
                                String componentName = (String) map.get("componentName");
                                if(RNComponentEnum.loginPage.name().equals(componentName)){
                                    currentActivity.finish();
                                }
                            }
                        }
                    }
                }
                // Runs whether or not any of the branches above applied.
                JXApplication.getInstance().popActivitys(LoginActivity.class);
            }
        });
        // Runs on the calling bridge thread right after the runnable is posted, so it can run
        // before the UI-thread work above.
        AppUtil.logIn();
    }

    @ReactMethod
    public void showVerifyDialog(final String url, final Promise promise){
        // Rejects with a null Throwable when there is no usable activity or the url is empty.
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing() || TextUtils.isEmpty(url)){
            promise.reject((Throwable)null);
            return;
        }
        // The throttle is checked after validation, so invalid calls do not use up the window.
        if (!isContinueCallMethod("showVerifyDialog")) {
            promise.reject((Throwable)null);
            return;
        }
        UiThreadUtil.runOnUiThread(new RunnableImpl(promise) {
            @Override
            public void run(Object targetObj) {
                final Promise targetPromise = (Promise)targetObj;
                // The activity is read again on the UI thread, so it may differ from the one
                // checked before posting.
                VerifyDialog.showVerifyDialog(getCurrentActivity(), url, new VerifyDialog.OnVerifyListener() {
                    @Override
                    public void onSucc(String ticket, String randstr) {
                        // On success the promise resolves with a map that holds the two strings
                        // from the callback, under the keys "ticket" and "randstr".
                        WritableMap map = Arguments.createMap();
                        map.putString("ticket", ticket);
                        map.putString("randstr", randstr);
                        targetPromise.resolve(map);
                    }

                    @Override
                    public void onFail() {
                        targetPromise.reject((Throwable)null);
                    }
                });
            }
        });
    }

    /**
     * A holder passed to RunnableImpl. Only the promise field is read in this module.
     */
    class TargetObj {
        public Promise promise;
        public MessageDialog messageDialog;
    }

    /**
     * Stores one object at construction and passes it to run(Object). The no-argument run() is
     * final, so subclasses override run(Object), whose base version does nothing.
     */
    class RunnableImpl implements Runnable {

        private Object targetObj;

        public RunnableImpl(Object targetObj){
            this.targetObj = targetObj;
        }

        @Override
        public final void run() {
            run(targetObj);
        }

        public void run(Object targetObj){}
    }
}

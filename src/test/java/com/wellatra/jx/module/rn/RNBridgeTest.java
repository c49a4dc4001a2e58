package com.wellatra.jx.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.rn.module.RNReactPackage;
import com.wellatra.jx.module.rn.module.WellatraNavigationModule;
import com.wellatra.jx.module.rn.module.WellatraUserSessionModule;
import com.wellatra.jx.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An RN page in RNTrans and the native modules its script calls. JS can't run on
 * the JVM, so the test calls the modules as the bridge would, on the context of the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RNBridgeTest {

    /**
     * Robolectric's application, which both the intents and the bridge contexts are built on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The component name travels as JSON in the "data" extra, and setup() takes the activity
     * through create, start and resume.
     */
    private ActivityController<RNTrans> page(RNComponentEnum component) {
        Intent intent = new Intent(app, RNTrans.class)
                .putExtra("data", "{\"componentName\":\"" + component.name() + "\"}");
        return Robolectric.buildActivity(RNTrans.class, intent).setup();
    }

    /** The app's modules by their JS names, on a bridge context whose current activity is page. */
    private Map<String, NativeModule> modules(ReactApplicationContext context) {
        Map<String, NativeModule> modules = new HashMap<>();
        // Modules are keyed by getName(), so a later module with the same name would replace an
        // earlier one.
        for (NativeModule module : new RNReactPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        return modules;
    }

    @Test
    public void theLoginPageStoresTheUserAndClosesOnLoginSuccess() {
        RNTrans login = page(RNComponentEnum.loginPage).get();
        // The first child of the content view being a ReactRootView shows that the page mounted an
        // RN root for its component.
        assertTrue(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
        ReactApplicationContext context = new ReactApplicationContext(app);
        // onHostResume makes the page the context's current activity, which is the activity the
        // modules act on.
        context.onHostResume(login);
        Map<String, NativeModule> modules = modules(context);

        // the login page's script signs in on the server, then hands the user to the app
        JSONObject user = JXTestServer.server().signIn("13800001111");
        RecordingPromise stored = new RecordingPromise();
        ((WellatraUserSessionModule) modules.get("user")).updateUserSession(user.toJSONString(), stored);
        assertTrue(stored.resolved);
        assertTrue(UserInfoSP.getInstance().hasSignIn());
        RecordingPromise fetched = new RecordingPromise();
        ((WellatraUserSessionModule) modules.get("user")).fetchUser(fetched);
        // fetchUser resolves with a value whose string form must carry the stored token.
        assertTrue(String.valueOf(fetched.value).contains(user.getString("token")));

        ((WellatraNavigationModule) modules.get("navigation")).loginSuccess();
        // loginSuccess posts its work to the main looper, and idle() runs it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        List<JSONObject> pushed = JXTestServer.server().pushStatistics();
        // The last pushed record belongs to this login. Here the number signed in once and the
        // action is "register"; in the next test the number signs in twice and the action is
        // "login".
        JSONObject attribution = pushed.get(pushed.size() - 1);
        assertEquals("13800001111", attribution.getString("tele"));
        assertEquals("register", attribution.getJSONArray("action").getString(0));
    }

    @Test
    public void aSecondLoginLeavesAnotherRnPageOpen() {
        RNTrans edit = page(RNComponentEnum.personalEditPage).get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(edit);
        Map<String, NativeModule> modules = modules(context);
        JXTestServer.server().signIn("13800005555");
        // Signing in a second time makes this a returning user's login.
        JSONObject again = JXTestServer.server().signIn("13800005555");
        ((WellatraUserSessionModule) modules.get("user")).updateUserSession(again.toJSONString(), new RecordingPromise());

        ((WellatraNavigationModule) modules.get("navigation")).loginSuccess();
        shadowOf(Looper.getMainLooper()).idle();

        // The edit page stays open even though loginSuccess was called on it.
        assertFalse(edit.isFinishing());
        List<JSONObject> pushed = JXTestServer.server().pushStatistics();
        assertEquals("login", pushed.get(pushed.size() - 1).getJSONArray("action").getString(0));
    }

    @Test
    public void aPageWithoutAComponentCloses() {
        // With no data extra there is no component to show, and the page finishes during setup.
        RNTrans none = Robolectric.buildActivity(RNTrans.class, new Intent(app, RNTrans.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void openUrlFollowsTheRouterOncePer300ms() throws Exception {
        RNTrans couponDesc = page(RNComponentEnum.couponDescPage).get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(couponDesc);
        WellatraNavigationModule navigation = (WellatraNavigationModule) modules(context).get("navigation");
        String url = "jx://app/WebViewActivity?data={\"url\":\"http://127.0.0.1/h5/x\",\"title\":\"x\"}";

        navigation.openAPPURLString(url);
        // The second call comes within 300 ms of the first and is dropped, so only one start is
        // recorded.
        navigation.openAPPURLString(url);

        Intent opened = shadowOf(couponDesc).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("data").contains("http://127.0.0.1/h5/x"));
        assertNull(shadowOf(couponDesc).getNextStartedActivity());
        // Sleeping 310 ms goes just past the 300 ms window, so the next call opens again; this
        // test depends on wall-clock time.
        Thread.sleep(310);
        navigation.openAPPURLString(url);
        assertEquals(WebViewActivity.class.getName(), shadowOf(couponDesc).getNextStartedActivity().getComponent().getClassName());

        // pop() finishes the page that the context holds as current.
        navigation.pop();
        assertTrue(couponDesc.isFinishing());
    }

    @Test
    public void callsAfterThePageIsGoneDoNothing() {
        ActivityController<RNTrans> controller = page(RNComponentEnum.couponDescPage);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(controller.get());
        WellatraNavigationModule navigation = (WellatraNavigationModule) modules(context).get("navigation");
        controller.pause().stop().destroy();
        // After onHostDestroy the context has no current activity, so every call below runs
        // without a page.
        context.onHostDestroy();

        navigation.openAPPURLString("jx://app/WebViewActivity?data={\"url\":\"http://127.0.0.1/h5/x\"}");
        navigation.pop();
        RecordingPromise progress = new RecordingPromise();
        // showProgressDialog still resolves, with null, when there is no page.
        navigation.showProgressDialog(progress);
        RecordingPromise verify = new RecordingPromise();
        // showVerifyDialog rejects instead when there is no page.
        navigation.showVerifyDialog("http://127.0.0.1/captcha", verify);
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing was started from the application either, so openAPPURLString did not fall back
        // to it.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(progress.resolved);
        assertNull(progress.value);
        assertTrue(verify.rejected);
    }

    /** A promise that remembers how it was settled. */
    static class RecordingPromise implements Promise {
        /**
         * Each reject overload only sets rejected; the code, message and cause are not kept.
         */
        boolean resolved;
        boolean rejected;
        /**
         * Set only by resolve and null until then, so a null value alone does not show whether the
         * promise was resolved.
         */
        Object value;

        @Override
        public void resolve(Object value) {
            resolved = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            rejected = true;
        }

        @Override
        public void reject(String code, Throwable e) {
            rejected = true;
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            rejected = true;
        }

        @Override
        public void reject(String message) {
            rejected = true;
        }

        @Override
        public void reject(Throwable reason) {
            rejected = true;
        }
    }
}

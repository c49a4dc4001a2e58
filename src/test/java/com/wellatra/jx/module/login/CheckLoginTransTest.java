/*
 * Follows a router URL whose data carries log:1 through the CheckLoginTrans gate. A guest is sent
 * to LoginActivity, whose phone button opens the RN login page; once loginSuccess is reported, the
 * login page and the gate finish and the target is started from the page that navigated. A
 * signed-in user skips the gate, and a cancelled login finishes the gate without running the
 * deferred action. Each step is driven by hand from the intents the shadows record.
 */
package com.wellatra.jx.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.jx.module.mine.setting.AboutUsActivity;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.jx.module.rn.module.WellatraNavigationModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The login page and the login gate a router URL with log:1 goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLoginTransTest {

    /**
     * log:1 in the data marks the coupons route as needing a login.
     */
    private static final String COUPONS = "jx://app/JXCouponsActivity?data={\"log\":1}";

    /**
     * Returns the class name of the next activity the given one started; it throws if that
     * activity started none.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestLogsInAndGoesOnToTheTarget() {
        Activity origin = Robolectric.setupActivity(AboutUsActivity.class);
        RouterUtil.navigation(origin, COUPONS);
        Intent gate = shadowOf(origin).getNextStartedActivity();
        assertEquals(CheckLoginTrans.class.getName(), gate.getComponent().getClassName());

        // Setting up the gate with the recorded intent is what makes it start the login page.
        ActivityController<CheckLoginTrans> trans = Robolectric.buildActivity(CheckLoginTrans.class, gate).setup();
        Intent loginIntent = shadowOf(trans.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

        // the phone login is the RN loginPage
        login.findViewById(R.id.phoneLoginBtn).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(RNTrans.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("data").contains("loginPage"));

        // the page saves the session, then tells the app through navigation.loginSuccess
        SignedInUser.signIn("13800000411");
        // The RN module is built directly on the application and called as the page would call it.
        // Idling the main looper then runs what it posts: the login page and the gate finish and
        // the target starts.
        new WellatraNavigationModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).loginSuccess();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        assertTrue(trans.get().isFinishing());
        // The target is started from origin, the activity that navigated, not from the gate.
        assertEquals(JXCouponsActivity.class.getName(), started(origin));
    }

    @Test
    public void aSignedInUserGoesStraightOn() {
        // The user is signed in before navigating, so no gate is started and origin opens the
        // coupons page directly.
        SignedInUser.signIn("13800000412");
        Activity origin = Robolectric.setupActivity(AboutUsActivity.class);
        RouterUtil.navigation(origin, COUPONS);
        assertEquals(JXCouponsActivity.class.getName(), started(origin));
    }

    @Test
    public void givingUpTheLoginDropsTheTarget() {
        // A one-element array lets the lambda record that it ran.
        final boolean[] ran = {false};
        Activity origin = Robolectric.setupActivity(AboutUsActivity.class);
        CheckLoginTrans.startActivity(origin, () -> ran[0] = true);
        ActivityController<CheckLoginTrans> trans = Robolectric.buildActivity(CheckLoginTrans.class, shadowOf(origin).getNextStartedActivity()).setup();
        Intent login = shadowOf(trans.get()).getNextStartedActivity();

        // A cancelled result from the login page, as when the user backs out. The gate finishes
        // and drops the action.
        shadowOf(trans.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(trans.get().isFinishing());
        assertFalse(ran[0]);
    }
}

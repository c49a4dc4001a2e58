package com.wellatra.jx.module.home.popmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog;
import com.wellatra.jx.module.home.popmanager.speedyregister.SpeedyRegisterDialog;
import com.wellatra.jx.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Home pop-up queue shows what the server says is due, one at a time in priority order.
 */
@RunWith(RobolectricTestRunner.class)
public class PopActivityManagerTest {

    @Test
    public void aGuestGetsTheQuickSignInThenTheCouponOffer() throws Exception {
        ActivityController<MainActivity> main = PopUps.launch();

        // slot 0 (the version is current) is empty, slot 1 the quick sign-in
        ActivityController<Activity> first = PopUps.popUp(main);
        assertTrue(first.get() instanceof SpeedyRegisterDialog);
        assertNull(PopUps.popUp(main));
        first.get().findViewById(R.id.iv_colse).performClick();
        PopUps.closed(first, main);

        // back on Home: slot 2, the page's coupon offer
        ActivityController<Activity> second = PopUps.popUp(main);
        assertTrue(second.get() instanceof PopReceiveCouponDialog);
        second.get().findViewById(R.id.iv_colse).performClick();
        PopUps.closed(second, main);
        assertNull(PopUps.popUp(main));
    }

    @Test
    public void nothingShowsWhenNoPopUpIsDue() throws Exception {
        // a signed-in user who took the page's coupons and was reminded of them already
        UserInfo user = BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        assertEquals(0, BrowseTestHelper.post(user, "/trade/coupon/receiveCoupon", BrowseTestHelper.data("activityId", "1")).getIntValue("code"));
        assertEquals(1, BrowseTestHelper.post(user, "/trade/coupon/isPopRemindWindow", BrowseTestHelper.data("pageId", 1))
                .getJSONObject("data").getIntValue("isPop"));

        ActivityController<MainActivity> main = PopUps.launch();
        assertNull(PopUps.popUp(main));
        main.pause().resume();
        BrowseTestHelper.idle();
        assertNull(PopUps.popUp(main));
    }

    @Test
    public void theQueueShowsItsPopUpsAgainWhenTheAppIsOpenedAgain() throws Exception {
        ActivityController<MainActivity> main = PopUps.launch();
        // the quick sign-in, then the coupon offer, each closed
        for (ActivityController<Activity> pop; (pop = PopUps.popUp(main)) != null; ) {
            pop.get().findViewById(R.id.iv_colse).performClick();
            PopUps.closed(pop, main);
        }

        // the user backs out of the app, and opens it again while its process still runs
        main.pause().stop().destroy();
        main = PopUps.open();
        ActivityController<Activity> again = PopUps.popUp(main);
        assertTrue(again.get() instanceof SpeedyRegisterDialog);
    }
}

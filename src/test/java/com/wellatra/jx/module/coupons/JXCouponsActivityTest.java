/*
 * Signs in a user, grants coupons directly in the test server's state, then opens
 * JXCouponsActivity and reads the coupon names from its view tree. texts walks every descendant
 * depth-first and collects the text of shown TextViews that have one id. shownCoupons and redeem
 * both idle the main looper, so posted list updates land before anything is read.
 */
package com.wellatra.jx.module.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon tabs and redeeming an exchange code.
 */
@RunWith(RobolectricTestRunner.class)
public class JXCouponsActivityTest {

    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out views that are hidden themselves or sit in a hidden parent, such as
        // another tab's page.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses in child order, so texts come out in layout order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static List<String> shownCoupons(JXCouponsActivity activity) {
        // Runs the work posted to the main thread, such as loading the list.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView(), R.id.couponNameTxtView);
    }

    private static void redeem(JXCouponsActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.exchangeContentEdt)).setText(code);
        activity.findViewById(R.id.exchangeBtnView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheCouponsAndRedeemsACode() {
        User user = SignedInUser.signIn("13800000471");
        // Locks the server state object while changing it.
        synchronized (JXTestServer.server().state()) {
            JXTestServer.server().state().grantCoupon(user, "c10");
            JXTestServer.server().state().grantCoupon(user, "c20");
        }
        JXCouponsActivity coupons = Robolectric.setupActivity(JXCouponsActivity.class);
        List<String> shown = shownCoupons(coupons);
        // Only the two granted coupons are listed.
        assertEquals(2, shown.size());
        assertTrue(shown.contains("新人满减券") && shown.contains("评价有礼券"));

        redeem(coupons, "JXNEW2024");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // A successful redeem adds a third coupon to the list.
        assertTrue(shownCoupons(coupons).contains("零食专享券"));

        // a code works once, an unknown one not at all
        redeem(coupons, "JXNEW2024");
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
        redeem(coupons, "NOSUCHCODE");
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // Two granted coupons plus one redeemed; neither failed code added one.
        assertEquals(3, user.usableCoupons().size());
    }

    @Test
    public void theUsedTabShowsItsOwnCoupons() {
        User user = SignedInUser.signIn("13800000472");
        synchronized (JXTestServer.server().state()) {
            JXTestServer.server().state().grantCoupon(user, "c10");
            // grantCoupon returns the granted coupon, and marking it used moves it to the used
            // tab.
            JXTestServer.server().state().grantCoupon(user, "c5").used = true;
        }
        JXCouponsActivity coupons = Robolectric.setupActivity(JXCouponsActivity.class);
        // The first tab lists only coupons that are not used.
        assertEquals("[新人满减券]", shownCoupons(coupons).toString());

        ((TabLayout) coupons.findViewById(R.id.couponsTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The used tab's rows use their own name id, so they are read by that id.
        assertEquals("[零食专享券]", texts(coupons.getWindow().getDecorView(), R.id.dcouponNameTxtView).toString());
    }
}

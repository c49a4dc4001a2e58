/*
 * Signs in a fresh user, launches Main through PopUps.launch and takes the first pop-up it shows.
 * A user without the page's coupons gets the receive offer, and one who received them through the
 * API gets the remind list. Each test checks the server's coupon records and the activity the
 * dialog starts.
 */
package com.wellatra.jx.module.home.popmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.Maps.activity.PageDetailActivity;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog;
import com.wellatra.jx.module.home.popmanager.homecouponlist.PopRemindCouponDialog;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user on Home is offered the page's coupons and takes them; one holding coupons
 * not yet reminded of gets the list of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPopUpsTest {

    /**
     * Collects the names of the coupons the server's user holds, in the server's order, so a test
     * can compare the whole list as one string.
     */
    private static List<String> couponNames(User user) {
        List<String> names = new ArrayList<>();
        for (User.Coupon coupon : user.coupons) {
            names.add(coupon.template.getString("couponName"));
        }
        return names;
    }

    @Test
    public void theOfferedCouponsAreReceivedThenItsPageOpens() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        BrowseTestHelper.signIn(phone);
        // A freshly signed-in user holds no coupons, so the first pop-up due is the receive offer.
        PopReceiveCouponDialog dialog = PopUps.<PopReceiveCouponDialog>popUp(PopUps.launch()).get();
        Button button = (Button) dialog.findViewById(R.id.btn_get_now);
        assertEquals("立即领取", button.getText().toString());

        button.performClick();
        BrowseTestHelper.idle();
        // After receiving, the same button turns into 去逛逛, and pressing it again opens the page
        // instead of receiving.
        assertEquals("去逛逛", button.getText().toString());
        assertEquals("[新人满减券, 零食专享券]", couponNames(BrowseTestHelper.serverUser(phone)).toString());

        button.performClick();
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), page.getComponent().getClassName());
        // The page opened is pageId 2 from the offer, and the dialog finishes itself as it starts
        // it.
        assertEquals("{\"pageId\":2}", page.getStringExtra("data"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theRemindListShowsTheCouponsHeldAndLeadsToThem() throws Exception {
        UserInfo user = BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        // Receiving activity 1's coupons through the API first makes the remind list the pop-up
        // due instead of the offer.
        assertEquals(0, BrowseTestHelper.post(user, "/trade/coupon/receiveCoupon", BrowseTestHelper.data("activityId", "1")).getIntValue("code"));

        PopRemindCouponDialog dialog = PopUps.<PopRemindCouponDialog>popUp(PopUps.launch()).get();
        // The title shows the number of coupons held, 2, matching the two rows of the list.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.lv_coupon_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(BrowseTestHelper.shows(list, "新人满减券"));
        assertTrue(BrowseTestHelper.shows(list, "满29元可用"));

        // Tapping a row, the second one here, opens the coupons page and closes the dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent coupons = shadowOf(dialog).getNextStartedActivity();
        assertEquals(JXCouponsActivity.class.getName(), coupons.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}

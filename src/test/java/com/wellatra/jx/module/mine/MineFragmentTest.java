/*
 * Robolectric tests of the Mine tab hosted in MainActivity. openMine builds MainActivity, idles
 * the main looper, clicks the tab layout's fourth child and idles again, then returns the view of
 * the fragment tagged "MineFragment". Tests first set up the test server's state under its monitor
 * (coupons, an existing WeChat binding), then check the header texts, the activities the entries
 * start, and how a WeChat auth code posted on RxBus changes both the server user and the page.
 * Toasts are read through ShadowToast.
 */
package com.wellatra.jx.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.view.tabview.MainTabLayout;
import com.wellatra.jx.module.address.activity.AddressListActivity;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.mine.rxbusevent.MyHeadEvent;
import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab with its header and entries, and binding WeChat from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by each openMine call; tests read the intents it started through its shadow.
     */
    private MainActivity main;

    /** The Mine tab, chosen as the user does; its fragment's view. */
    private View openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted startup work finish before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((MainTabLayout) main.findViewById(R.id.tl_tab_layout)).getChildAt(3).performClick();
        // Lets the fragment transaction from the click commit; without it findFragmentByTag would
        // return null and getView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in the Mine layout.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensTheEntries() {
        User user = SignedInUser.signIn("13800000401");
        // The shared server state is changed while holding its monitor, as the other tests here
        // do.
        synchronized (JXTestServer.server().state()) {
            JXTestServer.server().state().grantCoupon(user, "c10");
            JXTestServer.server().state().grantCoupon(user, "c20");
        }
        View mine = openMine();

        assertEquals(user.nickname, text(mine, R.id.nicknameTxtView));
        // Two granted coupons, so the counter reads "2".
        assertEquals("2", text(mine, R.id.couponTxtView));
        // A signed-in user gets no login prompt.
        assertEquals(View.GONE, mine.findViewById(R.id.loginTxtView).getVisibility());

        mine.findViewById(R.id.couponsRelay).performClick();
        assertEquals(JXCouponsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.addressRelay).performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The address list is opened with data "0".
        assertEquals("0", address.getStringExtra("data"));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // No user is signed in in this test, so the page is opened as a guest.
        View mine = openMine();

        assertEquals(View.VISIBLE, mine.findViewById(R.id.loginTxtView).getVisibility());
        // For a guest, the settings entry leads to LoginActivity instead of settings.
        mine.findViewById(R.id.settingRelay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsWeChat() {
        User user = SignedInUser.signIn("13800000421");
        View mine = openMine();
        View bind = mine.findViewById(R.id.bindWeChatRelay);
        assertEquals(View.VISIBLE, bind.getVisibility());

        // no WeChat app on this device
        bind.performClick();
        // The Robolectric device has no WeChat app installed, so the click only toasts.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        // the code WeChat's auth hands back reaches the Mine page through the bus
        RxBus.getInstance().post(new MyHeadEvent(MyHeadEvent.MyHead.ENUM_BIND_WECHAT, "wx-auth-421"));
        // Idling delivers the bus event and the bind response on the main thread before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind is written to the server's User object that signIn returned.
        assertEquals("wx-auth-421", user.wechatUuid);
        // Once bound, the bind entry is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.bindWeChatRelay).getVisibility());
    }

    @Test
    public void aWeChatBoundToSomeoneElseIsRefused() {
        User other = SignedInUser.signIn("13800000422");
        synchronized (JXTestServer.server().state()) {
            // Makes other the owner of code "wx-auth-422", both on the user and in the server's
            // thirdLogins map.
            other.wechatUuid = "wx-auth-422";
            JXTestServer.server().state().thirdLogins.put("wx-auth-422", other);
        }
        // The bind attempt below is made by this second user, not by the owner.
        SignedInUser.signIn("13800000423");
        openMine();

        RxBus.getInstance().post(new MyHeadEvent(MyHeadEvent.MyHead.ENUM_BIND_WECHAT, "wx-auth-422"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // A refused bind leaves the second user's wechatUuid null on the server.
        assertNull(JXTestServer.server().state().usersByPhone.get("13800000423").wechatUuid);
    }
}

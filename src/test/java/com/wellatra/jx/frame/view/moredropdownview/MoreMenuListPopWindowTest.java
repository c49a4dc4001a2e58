/*
 * Drives an order screen's drop-down menu: openMenu clicks the more button and returns the latest
 * popup's list, and tap reopens it, clicks a row, waits out the hide animation and returns the
 * next started intent. Home and cart both target MainActivity and differ only in the tab named in
 * their JSON data extra. The message row is tapped while signed in and again after the user info
 * is deleted. The activity field must be set before either helper runs.
 */
package com.wellatra.jx.frame.view.moredropdownview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.pojo.popwindow.MenuInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity;
import com.wellatra.jx.module.ordermanager.activity.RemainEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The top-right "more" button of an order screen drops down the menu (message, home,
 * cart); each item goes where the menu sends it, the message item only for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuListPopWindowTest {

    private RemainEvaluateActivity activity;

    /**
     * Fails unless the more button is visible and the popup it opens is showing; the list is
     * looked up in the popup's content view, not in the activity.
     */
    private ListView openMenu() {
        View more = activity.findViewById(R.id.moreDropDownView);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.menuListView);
    }

    /** Taps item position and returns where it went (null: nowhere); the menu is gone afterwards. */
    private Intent tap(int position) {
        ListView list = openMenu();
        // Captured before the click so the same popup can be checked as closed afterwards.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // A view from the adapter is passed so the item click listener gets a real row; the
        // position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // the menu plays its hide animation before it goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(popup.isShowing());
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String tab(Intent intent) {
        return JSON.parseObject(intent.getStringExtra("data")).getString("tabContain");
    }

    @Test
    public void itemsGoWhereTheMenuSendsThem() {
        SignedInUser.signIn("13900061001");
        activity = Robolectric.buildActivity(RemainEvaluateActivity.class).setup().get();

        ListView list = openMenu();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("消息", ((MenuInfo) list.getAdapter().getItem(0)).getMenuName());
        assertEquals("首页", ((MenuInfo) list.getAdapter().getItem(1)).getMenuName());
        assertEquals("购物车", ((MenuInfo) list.getAdapter().getItem(2)).getMenuName());
        // Closed directly rather than through an item, and idled past the animation, so the next
        // openMenu starts from a dismissed popup.
        shadowOf(activity.getApplication()).getLatestPopupWindow().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent home = tap(1);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Home", tab(home));

        Intent cart = tap(2);
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("Cart", tab(cart));

        Intent messages = tap(0);
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());

        // signed out, the message item asks for a login instead
        UserInfoSP.getInstance().deleteUserInfo();
        Intent login = tap(0);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The signed-out tap starts only the login screen, with nothing queued after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

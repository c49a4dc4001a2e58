package com.wellatra.jx.module.ordermanager;

import static com.wellatra.jx.module.ordermanager.OrderScreens.answerDialog;
import static com.wellatra.jx.module.ordermanager.OrderScreens.buttons;
import static com.wellatra.jx.module.ordermanager.OrderScreens.openFromMine;
import static com.wellatra.jx.module.ordermanager.OrderScreens.order;
import static com.wellatra.jx.module.ordermanager.OrderScreens.row;
import static com.wellatra.jx.module.ordermanager.OrderScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderListActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 26: the order list from the Mine tab, its tabs, and the buttons that move orders on.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrderListTest {

    @Test
    public void allOrdersShowTheButtonsOfTheirState() {
        User user = SignedInUser.signIn("13800001101");
        User.Order unpaid = order(user, User.Order.UNPAID);
        User.Order receiving = order(user, User.Order.TO_RECEIVE);
        User.Order toComment = order(user, User.Order.TO_COMMENT);
        User.Order cancelled = order(user, User.Order.CANCELLED);

        Activity list = openFromMine(R.id.allOrderTxtView);

        assertTrue(list instanceof BuyerOrderListActivity);
        assertEquals(Arrays.asList("取消订单", "去付款"), buttons(list, unpaid.orderNo));
        assertEquals(Arrays.asList("查看物流", "延长收货", "确认收货"), buttons(list, receiving.orderNo));
        assertEquals(Arrays.asList("删除订单", "再次购买", "评价"), buttons(list, toComment.orderNo));
        assertEquals(Arrays.asList("删除订单", "再次购买"), buttons(list, cancelled.orderNo));
    }

    @Test
    public void eachTabShowsItsOwnOrders() {
        User user = SignedInUser.signIn("13800001102");
        User.Order unpaid = order(user, User.Order.UNPAID);
        User.Order toShip = order(user, User.Order.TO_SHIP);

        Activity list = openFromMine(R.id.layout_pending_pay);
        TabLayout tabs = (TabLayout) list.findViewById(R.id.orderTabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(row(list, unpaid.orderNo));
        assertNull(row(list, toShip.orderNo));

        tabs.getTabAt(2).select();
        OrderScreens.idle();
        assertNull(row(list, unpaid.orderNo));
        assertEquals(Arrays.asList("取消订单", "再次购买"), buttons(list, toShip.orderNo));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() {
        User user = SignedInUser.signIn("13800001103");
        User.Order unpaid = order(user, User.Order.UNPAID);
        order(user, User.Order.TO_SHIP);
        Activity list = openFromMine(R.id.layout_pending_pay);

        tap(list, unpaid.orderNo, "取消订单");
        assertEquals("要取消此订单?", answerDialog("确定"));

        assertEquals(User.Order.CANCELLED, unpaid.status);
        // the pay tab reloads and has nothing left
        assertNull(row(list, unpaid.orderNo));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void keepingTheOrderLeavesItUnpaid() {
        User user = SignedInUser.signIn("13800001104");
        User.Order unpaid = order(user, User.Order.UNPAID);
        Activity list = openFromMine(R.id.layout_pending_pay);

        tap(list, unpaid.orderNo, "取消订单");
        answerDialog("取消");

        assertEquals(User.Order.UNPAID, unpaid.status);
        assertNotNull(row(list, unpaid.orderNo));
    }

    @Test
    public void receiptIsExtendedOnlyOnce() {
        User user = SignedInUser.signIn("13800001105");
        User.Order receiving = order(user, User.Order.TO_RECEIVE);
        Activity list = openFromMine(R.id.layout_pending_receive);

        tap(list, receiving.orderNo, "延长收货");
        assertEquals("每笔订单只能延长一次哦?", answerDialog("确定"));

        assertEquals("已延长收货", ShadowToast.getTextOfLatestToast());
        assertTrue(receiving.extended);
        assertEquals(Arrays.asList("查看物流", "确认收货"), buttons(list, receiving.orderNo));
    }

    @Test
    public void deletingAClosedOrderRemovesIt() {
        User user = SignedInUser.signIn("13800001106");
        User.Order cancelled = order(user, User.Order.CANCELLED);
        User.Order unpaid = order(user, User.Order.UNPAID);
        Activity list = openFromMine(R.id.allOrderTxtView);

        tap(list, cancelled.orderNo, "删除订单");
        assertEquals("确定要删除订单吗?", answerDialog("确定"));

        assertFalse(user.orders.contains(cancelled));
        assertNull(row(list, cancelled.orderNo));
        assertNotNull(row(list, unpaid.orderNo));
    }
}

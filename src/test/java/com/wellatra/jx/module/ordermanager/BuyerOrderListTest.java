/*
 * Robolectric tests of the buyer order list opened from Mine tab entries. The OrderScreens helpers
 * seed server orders in given states, open the list, read a row's buttons in order, tap one, and
 * answer the confirmation dialog while returning its message. The first tests pair each status
 * with its buttons and check that cancelling, extending receipt and deleting change the server's
 * order. The group-buy tests run a purchase through Shopper's screens or order helper, then use
 * OrderHandlers.ship and a groupon's endTime to show that a group order ships only once the group
 * is full and that a timed-out group cancels its order and restores stock.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.fightgroup.GroupDetailActivity;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderListActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.stub.server.OrderHandlers;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The order list from the Mine tab, its tabs, and the buttons that move orders on; a group's detail page reached
 * from a group order's buttons, and the group's rules for its orders.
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

        // The all-orders entry opens the list on its all tab, so every seeded order has a row.
        Activity list = openFromMine(R.id.allOrderTxtView);

        assertTrue(list instanceof BuyerOrderListActivity);
        // Buttons are compared in row order, so a reordering fails these checks too.
        assertEquals(Arrays.asList("取消订单", "去付款"), buttons(list, unpaid.orderNo));
        assertEquals(Arrays.asList("查看物流", "延长收货", "确认收货"), buttons(list, receiving.orderNo));
        // The to-comment and cancelled orders share delete and rebuy; only the to-comment order
        // adds its review button.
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
        // The pending-pay entry opens the second tab, position 1.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(row(list, unpaid.orderNo));
        // The to-ship order is left off the pay tab.
        assertNull(row(list, toShip.orderNo));

        tabs.getTabAt(2).select();
        // Selecting a tab reloads its list; idling lets that reload finish before rows are read.
        OrderScreens.idle();
        assertNull(row(list, unpaid.orderNo));
        // An order waiting to ship can still be cancelled.
        assertEquals(Arrays.asList("取消订单", "再次购买"), buttons(list, toShip.orderNo));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() {
        User user = SignedInUser.signIn("13800001103");
        User.Order unpaid = order(user, User.Order.UNPAID);
        // This order is also left off the pay tab, so cancelling the only unpaid order empties the
        // tab and R.id.layout becomes visible.
        order(user, User.Order.TO_SHIP);
        Activity list = openFromMine(R.id.layout_pending_pay);

        tap(list, unpaid.orderNo, "取消订单");
        // answerDialog taps the named button and returns the dialog's message.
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
        // Answering with the other button closes the dialog without changing anything on the
        // server.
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
        // The server marks the order as extended.
        assertTrue(receiving.extended);
        // After the extension the extend button is gone from the row, which is how the list stops
        // a second request.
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

        // Deleting removes the order from the user's server list, while the other order's row
        // stays.
        assertFalse(user.orders.contains(cancelled));
        assertNull(row(list, cancelled.orderNo));
        assertNotNull(row(list, unpaid.orderNo));
    }

    /** A line of one 烟台红富士苹果 2.5kg bought as a group (of group-buying activity a1), joining grouponId if given. */
    private static JSONObject groupLine(String grouponId) {
        // Each order of this line takes one piece, which is why the timeout test expects the stock
        // to fall by exactly one.
        return BrowseTestHelper.data("goodsId", "g1", "skuId", "g1s1", "activityId", "a1", "grouponId", grouponId, "number", "1");
    }

    private static int stock() {
        synchronized (Shopper.state()) {
            // Reads the stock of g1's first sku while holding the state's monitor.
            return Shopper.state().goods("g1").getJSONArray("skus").getJSONObject(0).getIntValue("stock");
        }
    }

    @Test
    public void aGroupBuyLeadsFromTheOrderListToItsGroup() throws Exception {
        // Signs the buyer in with an address and coupon c200, which makes this order free.
        Shopper shopper = new Shopper("13800001120").address().coupon("c200");
        // the goods of a group-buying activity, as a group's "再开一团" opens it: four pieces, free with the coupon
        Activity detail = AppLauncher.start(AppLauncher.launcherIntent("GoodsDetailActivity", "{\"goodsId\":\"g1\",\"activityId\":\"a1\"}"));
        BrowseTestHelper.tap(BrowseTestHelper.byText(detail, "发起拼团"));
        Activity picker = BrowseTestHelper.follow(detail);
        // Three taps from the picker's starting count give the four pieces the comment above
        // names.
        BrowseTestHelper.tap(picker.findViewById(R.id.addCount));
        BrowseTestHelper.tap(picker.findViewById(R.id.addCount));
        BrowseTestHelper.tap(picker.findViewById(R.id.addCount));
        BrowseTestHelper.tap(picker.findViewById(R.id.confim));
        // The picker was started for a result; its result code and intent are handed back to the
        // detail page here.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The transfer screen leads on to the confirm page.
        ConfirmOrderActivity confirm = Shopper.next(Shopper.next(detail, ConfirmOrderTransferActivity.class), ConfirmOrderActivity.class);
        confirm.findViewById(R.id.okBtn).performClick();
        Shopper.idle();
        PayDialog pay = Shopper.next(confirm, PayDialog.class);
        Shopper.settle(1000);
        // Confirms the free payment, which moves the order on to TO_SHIP.
        pay.findViewById(R.id.remindConfirmBtn).performClick();
        Shopper.idle();
        User.Order order = shopper.lastOrder();
        assertEquals(User.Order.TO_SHIP, order.status);

        // paid, it opened a group: the order offers its detail and inviting friends
        Activity list = openFromMine(R.id.allOrderTxtView);
        // A paid group order offers the group's detail and inviting friends in place of the usual
        // buttons.
        assertEquals(Arrays.asList("详情", "邀请好友"), buttons(list, order.orderNo));
        tap(list, order.orderNo, "详情");
        Activity group = OrderScreens.next(list);
        assertTrue(group instanceof GroupDetailActivity);
        // the buyer is its first member of three
        assertTrue(((TextView) group.findViewById(R.id.title)).getText().toString().contains("还差2人"));
        assertNotNull(OrderScreens.text(group, "邀请好友参团"));
        // each piece paid the group price the page shows; bought alone, the same sku pays its single price
        assertEquals("¥ 15.90", ((TextView) group.findViewById(R.id.salePrice)).getText().toString());
        // Four pieces at 15.90 each come to 63.60.
        assertEquals("63.60", order.goodsAmount);
        assertEquals("单买价  ¥ 19.90", ((TextView) group.findViewById(R.id.marketPrice)).getText().toString());
        // The same sku ordered singly, one piece, costs its single price of 19.90.
        assertEquals("19.90", shopper.order(BrowseTestHelper.data("goodsId", "g1", "skuId", "g1s1", "number", "1"), false).goodsAmount);
    }

    @Test
    public void aFullGroupShipsItsOrders() throws Exception {
        Shopper opener = new Shopper("13800001121").address();
        User.Order order = opener.order(groupLine(null), true);
        // not shipped while the group fills
        OrderHandlers.ship(Shopper.state(), order);
        // Shipping is attempted while the group still has one member, and the order stays TO_SHIP.
        assertEquals(User.Order.TO_SHIP, order.status);

        // two friends join it
        new Shopper("13800001122").address().order(groupLine(order.grouponId), true);
        // With the opener and these two joiners, the group has its three members.
        new Shopper("13800001123").address().order(groupLine(order.grouponId), true);
        // Signs the opener back in so the list shows the opener's orders.
        SignedInUser.signIn(opener.user.phone);
        Activity list = openFromMine(R.id.allOrderTxtView);
        // A full group's order offers cancelling and rebuying next to its detail.
        assertEquals(Arrays.asList("详情", "取消订单", "再次购买"), buttons(list, order.orderNo));
        // The same ship call now succeeds and the order moves on to TO_RECEIVE.
        OrderHandlers.ship(Shopper.state(), order);
        assertEquals(User.Order.TO_RECEIVE, order.status);
    }

    @Test
    public void aGroupThatTimesOutClosesItsOrder() throws Exception {
        // Stock before ordering, to compare with after the group closes.
        int stock = stock();
        User.Order order = new Shopper("13800001124").address().order(groupLine(null), true);
        // The open group holds one piece of stock.
        assertEquals(stock - 1, stock());
        // nobody joined before the group's end
        synchronized (Shopper.state()) {
            // Sets the group's end one second in the past.
            Shopper.state().groupons.get(order.grouponId).put("endTime", System.currentTimeMillis() - 1000);
        }

        Activity list = openFromMine(R.id.allOrderTxtView);
        // Opening the list is the only step between setting the end time and this check.
        assertEquals(User.Order.CANCELLED, order.status);
        assertEquals(Arrays.asList("详情", "删除订单", "再次购买"), buttons(list, order.orderNo));
        // The closed order's piece is back in stock.
        assertEquals(stock, stock());
    }
}

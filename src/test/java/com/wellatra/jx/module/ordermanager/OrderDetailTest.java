/*
 * Signs in a user on the stub server, seeds two orders in different statuses, and opens one
 * order's detail by tapping its row in a list reached from the Mine tab. Each test checks the
 * detail's texts and its bottom button bar. The first test then cancels the order and deletes it
 * through the confirm dialog. It checks each change both on the server's order object and on the
 * screen, which stays open between the two actions.
 */
package com.wellatra.jx.module.ordermanager;

import static com.wellatra.jx.module.ordermanager.OrderScreens.answerDialog;
import static com.wellatra.jx.module.ordermanager.OrderScreens.buttons;
import static com.wellatra.jx.module.ordermanager.OrderScreens.open;
import static com.wellatra.jx.module.ordermanager.OrderScreens.openFromMine;
import static com.wellatra.jx.module.ordermanager.OrderScreens.order;
import static com.wellatra.jx.module.ordermanager.OrderScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderInfoDetailActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * An order's detail, opened from its row in the order list, and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * The cast is unchecked, so id must name a TextView in the activity's layout, or the test
     * fails with a ClassCastException rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderShowsWhatIsOwedAndCanBeCancelledThenDeleted() {
        User user = SignedInUser.signIn("13800001201");
        User.Order unpaid = order(user, User.Order.UNPAID);
        // A second order in another status puts a second row in the all-orders list, so open() has
        // to pick the unpaid order's row by its number.
        order(user, User.Order.TO_SHIP);

        // openFromMine starts the all-orders list, and open taps the row holding unpaid.orderNo
        // and builds the activity that tap started.
        Activity detail = open(openFromMine(R.id.allOrderTxtView), unpaid.orderNo);

        assertTrue(detail instanceof BuyerOrderInfoDetailActivity);
        assertEquals("订单详情", text(detail, R.id.titleTxtView));
        assertEquals("等待付款", text(detail, R.id.orderStatusTxtView));
        assertEquals(unpaid.orderNo, text(detail, R.id.orderNumberTxt));
        // The payable amount is shown as stored, while the goods amount gets a "¥" prefix.
        assertEquals(unpaid.payAmount, text(detail, R.id.shouldPayTxt));
        assertEquals("¥" + unpaid.goodsAmount, text(detail, R.id.goodsCountTxt));
        // buttons reads the bottom bar's lines in order and each line's children left to right, so
        // this checks both which buttons appear and their order.
        assertEquals(Arrays.asList("取消订单", "去付款"), buttons(detail.getWindow().getDecorView()));

        tap(detail, "取消订单");
        // answerDialog idles the main looper before and after the tap, so the cancel's answer has
        // reached the screen when the asserts run.
        answerDialog("确定");

        // The order object is the server's own, so its status shows what the server recorded,
        // apart from what the screen displays.
        assertEquals(User.Order.CANCELLED, unpaid.status);
        assertEquals("交易关闭", text(detail, R.id.orderStatusTxtView));
        // A closed order hides its money bar.
        assertEquals(View.GONE, detail.findViewById(R.id.bottomMoneyRelay).getVisibility());
        assertEquals(Arrays.asList("删除订单", "再次购买"), buttons(detail.getWindow().getDecorView()));

        tap(detail, "删除订单");
        answerDialog("确定");

        assertFalse(user.orders.contains(unpaid));
        // Deleting finishes the detail screen as well as removing the order from the user's list.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aShippedOrderShowsItsWaybill() {
        User user = SignedInUser.signIn("13800001202");
        User.Order receiving = order(user, User.Order.TO_RECEIVE);
        order(user, User.Order.UNPAID);

        Activity detail = open(openFromMine(R.id.layout_pending_receive), receiving.orderNo);

        assertEquals("等待收货", text(detail, R.id.orderStatusTxtView));
        // contains, not equals: the logistics line holds the waybill number among other text.
        assertTrue(text(detail, R.id.logisticsTxtView).contains(receiving.expressNo));
        assertEquals(Arrays.asList("查看物流", "延长收货", "确认收货"), buttons(detail.getWindow().getDecorView()));
    }
}

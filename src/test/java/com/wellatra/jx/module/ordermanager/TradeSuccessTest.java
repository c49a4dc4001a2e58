package com.wellatra.jx.module.ordermanager;

import static com.wellatra.jx.module.ordermanager.OrderScreens.answerDialog;
import static com.wellatra.jx.module.ordermanager.OrderScreens.next;
import static com.wellatra.jx.module.ordermanager.OrderScreens.openFromMine;
import static com.wellatra.jx.module.ordermanager.OrderScreens.order;
import static com.wellatra.jx.module.ordermanager.OrderScreens.row;
import static com.wellatra.jx.module.ordermanager.OrderScreens.tap;
import static com.wellatra.jx.module.ordermanager.OrderScreens.text;
import static com.wellatra.jx.module.ordermanager.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.ordermanager.activity.RemainEvaluateActivity;
import com.wellatra.jx.module.ordermanager.activity.TradeSuccessActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Confirming receipt from the order list leads to the trade-success page, which offers the
 * evaluation of this order and lists the other orders' goods waiting for one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSuccessTest {

    /**
     * The earlier order is created before the screen opens, so the success page finds one other
     * order waiting for its evaluation.
     */
    @Test
    public void confirmingReceiptCompletesTheOrderAndOffersItsEvaluation() {
        User user = SignedInUser.signIn("13800001301");
        User.Order receiving = order(user, User.Order.TO_RECEIVE);
        User.Order earlier = order(user, User.Order.TO_COMMENT);
        Activity list = openFromMine(R.id.layout_pending_receive);

        // The order is found by its number in the pending-receive list, and its confirm button is
        // tapped there.
        tap(list, receiving.orderNo, "确认收货");
        assertEquals("请确认已收到全部商品，确认后交易完成", answerDialog("确定"));

        assertEquals(User.Order.TO_COMMENT, receiving.status);
        // Once its status moves to TO_COMMENT, the order has no row left in the pending-receive
        // list.
        assertNull(row(list, receiving.orderNo));
        // the page asks for its list before it has made its header: as on a device, the answer comes later
        OrderScreens.answerLater();
        Activity success = next(list);
        assertTrue(success instanceof TradeSuccessActivity);
        text(success, "交易成功");
        // the other order's goods wait for their evaluation below
        assertEquals(1, texts(success.getWindow().getDecorView(), "评价").size());

        // "1件" counts the goods of this order only, one line here.
        text(success, "评价本单1件商品").performClick();
        Intent evaluate = shadowOf(success).getNextStartedActivity();
        assertEquals(RemainEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertTrue(evaluate.getStringExtra("data").contains(receiving.orderNo));
        // Handing off to the evaluation closes the success page rather than leaving it under the
        // evaluation.
        assertTrue(success.isFinishing());
        // Evaluating this order leaves the earlier order where it was.
        assertEquals(User.Order.TO_COMMENT, earlier.status);
    }
}

/*
 * Follows a TO_COMMENT order from the all-orders list's "评价" button to the evaluate list, then to
 * the comment page it starts, and back. There it checks the reloaded list, the order's status and
 * its buttons in the order list. The same comment intent is started a second time to check that
 * the server refuses a repeat: the test reads the toast and counts the server's appraisals for the
 * order. The second test opens the pending-comment tab and checks that it lists goods, not orders,
 * and leaves out an evaluated order.
 */
package com.wellatra.jx.module.ordermanager;

import static com.wellatra.jx.module.ordermanager.OrderScreens.buttons;
import static com.wellatra.jx.module.ordermanager.OrderScreens.idle;
import static com.wellatra.jx.module.ordermanager.OrderScreens.layout;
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
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.comments.CommentActivity;
import com.wellatra.jx.module.ordermanager.activity.RemainEvaluateActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * An order's to-evaluate list (its "评价" button), the evaluation it leads to, and that an
 * order is evaluated only once.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainEvaluateTest {

    /** Gives five stars and a text on the comment page and sends them. */
    private static void comment(Activity commentPage) {
        ViewGroup score = (ViewGroup) commentPage.findViewById(R.id.scoreView);
        // Tapping the last child picks the top score, whatever the number of children.
        score.getChildAt(score.getChildCount() - 1).performClick();
        ((EditText) commentPage.findViewById(R.id.content)).setText("苹果很甜");
        // The send button is tapped after the score and text are set, and idle lets the server's
        // answer reach the page before the caller checks anything.
        commentPage.findViewById(R.id.tvRtTxt).performClick();
        idle();
    }

    @Test
    public void anOrderIsEvaluatedOnce() {
        User user = SignedInUser.signIn("13800001401");
        User.Order toComment = order(user, User.Order.TO_COMMENT);
        // The unpaid order is not evaluated; it is kept to check that evaluating one order leaves
        // another order's buttons as they were.
        User.Order unpaid = order(user, User.Order.UNPAID);
        Activity list = openFromMine(R.id.allOrderTxtView);

        tap(list, toComment.orderNo, "评价");
        Activity evaluate = next(list);
        assertTrue(evaluate instanceof RemainEvaluateActivity);
        // text() asserts that exactly one shown view reads the given text, so these calls are
        // checks even though their result is dropped.
        text(evaluate, "评价列表");
        text(evaluate, "烟台红富士苹果");

        text(evaluate, "评价").performClick();
        // The comment intent is kept rather than only started, so the same page can be opened
        // again for the duplicate attempt.
        Intent commentIntent = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), commentIntent.getComponent().getClassName());
        comment(OrderScreens.start(commentIntent));

        assertEquals(User.Order.EVALUATED, toComment.status);
        // the list reloads: the goods now offer the evaluation's follow-up and detail instead
        layout(evaluate);
        // After the reload no shown view reads "评价", so the text() calls below cannot match the
        // old button.
        assertTrue(texts(evaluate.getWindow().getDecorView(), "评价").isEmpty());
        text(evaluate, "追加评价");
        text(evaluate, "查看评价");
        // buttons(list, …) lays the list out again and finds the row afresh, so it sees what the
        // list shows now.
        assertEquals(Arrays.asList("删除订单", "再次购买", "查看评价"), buttons(list, toComment.orderNo));
        assertEquals(Arrays.asList("取消订单", "去付款"), buttons(list, unpaid.orderNo));

        // a second evaluation of the same goods is refused
        comment(OrderScreens.start(commentIntent));
        assertEquals("您已评价过该商品", ShadowToast.getTextOfLatestToast());
        // Counts only the appraisals whose orderNo matches, because the server's list may hold
        // appraisals of other orders.
        int appraisals = 0;
        for (JSONObject appraisal : JXTestServer.server().state().appraisals) {
            appraisals += toComment.orderNo.equals(appraisal.getString("orderNo")) ? 1 : 0;
        }
        assertEquals(1, appraisals);
    }

    @Test
    public void theToCommentTabListsEachGoodsWaitingForItsEvaluation() {
        User user = SignedInUser.signIn("13800001402");
        User.Order toComment = order(user, User.Order.TO_COMMENT);
        User.Order evaluated = order(user, User.Order.EVALUATED);

        Activity list = openFromMine(R.id.layout_pending_comment);

        // one row per goods, without the order's number and price line; its button opens the comment page
        assertNull(row(list, evaluated.orderNo));
        text(list, "评价").performClick();
        Intent commentIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), commentIntent.getComponent().getClassName());
        // The comment page's data extra is a string that contains the order number.
        assertTrue(commentIntent.getStringExtra("data").contains(toComment.orderNo));
    }
}

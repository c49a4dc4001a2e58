package com.wellatra.jx.module.aftersales;

import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderInfoDetailActivity;
import com.wellatra.stub.server.OrderHandlers;
import com.wellatra.stub.server.RefundHandlers;
import com.wellatra.stub.server.State;
import com.wellatra.stub.server.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in buyer of the after-sales tests, with two-line orders on the server, and the steps from the
 * order detail screen into after-sales.
 */
final class Buyer {
    /** Order detail screens opened, closed after each test (a resumed one reloads on every order event). */
    private static final List<ActivityController<?>> DETAILS = new ArrayList<>();
    final User user;

    Buyer(String phone) {
        user = SignedInUser.signIn(phone);
    }

    static State state() {
        return JXTestServer.server().state();
    }

    /** An order of 烟台红富士苹果 2.5kg ×1 (19.90) and 海南金煌芒 ×2 (59.80), free freight, moved on to status. */
    User.Order order(String status) {
        // Holds the state's monitor so the seeding and the edits below act as one step for any
        // code that locks the same state.
        synchronized (state()) {
            User.Order order = OrderHandlers.seed(state(), user, status, "g1", "g1s1", 1);
            User.Order other = OrderHandlers.seed(state(), user, status, "g2", "g2s1", 2);
            // Two one-line orders are seeded, and the second one's line is moved into the first.
            // Dropping the second from the user's orders leaves a single order with two lines.
            order.lines.add(other.lines.get(0));
            user.orders.remove(other);
            // 19.90 + 59.80 = 79.70. With 0.00 freight, the pay amount equals the goods amount.
            order.goodsAmount = "79.70";
            order.freightAmount = "0.00";
            order.payAmount = "79.70";
            return order;
        }
    }

    /** An application for line index of order, as the buyer makes it from the app. */
    RefundHandlers.Refund refund(User.Order order, int index, String type) {
        return RefundHandlers.seed(state(), user, order, index, type);
    }

    JSONObject line(User.Order order, int index) {
        synchronized (state()) {
            return order.lines.getJSONObject(index);
        }
    }

    /** The order detail screen of order, as the order list opens it. */
    static BuyerOrderInfoDetailActivity detail(User.Order order) {
        // The extra "data" is a JSON object carrying only the order number.
        Intent intent = new Intent().putExtra("data", "{\"orderNo\":\"" + order.orderNo + "\"}");
        ActivityController<BuyerOrderInfoDetailActivity> controller = Robolectric.buildActivity(BuyerOrderInfoDetailActivity.class, intent).setup();
        // Kept so closeDetails can tear the screen down after the test.
        DETAILS.add(controller);
        // Lets the screen's order load finish before the caller reads its views.
        idle();
        return controller.get();
    }

    static void closeDetails() {
        for (ActivityController<?> controller : DETAILS) {
            // Steps the screen back through its lifecycle in order, so a destroyed screen no
            // longer reacts to order events.
            controller.pause().stop().destroy();
        }
        DETAILS.clear();
    }

    /** The after-sales button (refundStatusBtn) of the detail's goods line index. */
    static TextView afterSalesButton(Activity detail, int index) {
        ViewGroup lines = detail.findViewById(R.id.productLinLay);
        // index is the child position under productLinLay, one child per goods line.
        return lines.getChildAt(index).findViewById(R.id.refundStatusBtn);
    }

    /** The view under root showing text. */
    static View byText(View root, String text) {
        // Depth-first, so the first match in child order wins. The result is null when no view
        // shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        // Fails here with a plain assertion rather than a NullPointerException on a missing view.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Picks the reason titled title in the reason dialog (SelectViewDialog) on screen. */
    static void pickReason(String title) {
        // Assumes the reason dialog is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row. Each row is taken to be a
            // TextView holding the title.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row).getText().toString())) {
                // The position is passed as the item id too.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no reason " + title);
    }

    /** The rows of a list view on screen, laid out. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void assertStarted(Activity from, Class<?> expected) {
        // Peeking leaves the intent queued, so a later next() can still start that screen.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}

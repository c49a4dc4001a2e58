/*
 * Opens the goods detail through AppLauncher.start with a launcher link, as the app would on
 * start, and checks the page against the server's seed data. It covers the sections reached by
 * scrolling, the spec and activity-rule pop-ups, the share dialog and the cart badge filled
 * through the server API. The sold-out case makes two shoppers share one SKU's stock. It cancels
 * the order holding that stock in a finally block, so the server state other tests read is left
 * purchasable.
 */
package com.wellatra.jx.module.goodsdetail;

import static com.wellatra.jx.module.BrowseTestHelper.byText;
import static com.wellatra.jx.module.BrowseTestHelper.follow;
import static com.wellatra.jx.module.BrowseTestHelper.shows;
import static com.wellatra.jx.module.BrowseTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.comments.CommentsListActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The goods detail opened by its link from the app's start: its sections (price, promotion,
 * spec, designer, comments, recommendations), the spec and activity-rule pop-ups, share and the cart
 * badge; sold out once orders hold the last pieces, with the arrival notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Starts the app from a launcher link naming GoodsDetailActivity with activityId "0" and
     * returns the activity left on top, failing straight away if routing ended anywhere else.
     */
    private static Activity openDetail(String goodsId) throws Exception {
        Activity top = AppLauncher.start(AppLauncher.launcherIntent("GoodsDetailActivity",
                "{\"goodsId\":\"" + goodsId + "\",\"activityId\":\"0\"}"));
        assertTrue(top instanceof GoodsDetailActivity);
        return top;
    }

    @Test
    public void detailShowsTheGoodsAndItsSections() throws Exception {
        Activity detail = openDetail("g3");
        assertTrue(shows(detail, "每日坚果"));
        assertTrue(shows(detail, "7种坚果果干 30袋"));
        assertTrue(shows(detail, "24小时内发货"));
        // One combination of g3 has no stock, and the page names it as a note under the price.
        assertTrue(shows(detail, "蜂蜜味15袋暂时缺货"));
        assertTrue(shows(detail, "加入购物车"));
        assertTrue(shows(detail, "立即购买"));
        // further down: the designer and the comment preview, which counts the goods' comments and
        // opens their list
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).scrollToPosition(5);
        // Idling after each scroll lets the rows at the new position bind before shows looks for
        // their text.
        BrowseTestHelper.idle();
        assertTrue(shows(detail, "林师傅"));
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).scrollToPosition(6);
        BrowseTestHelper.idle();
        // The expected count is taken from the server's appraisals filtered to g3, so it follows
        // whatever the seed holds; with three g3 appraisals the preview must read 3条.
        int comments = 0;
        for (JSONObject one : BrowseTestHelper.state().appraisals) {
            comments += "g3".equals(one.getString("goodsId")) ? 1 : 0;
        }
        assertTrue(shows(detail, comments + "条"));
        tap(byText(detail, "用户评价"));
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("data").contains("g3"));
        // the spec picture opens the spec pop-up
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).scrollToPosition(3);
        BrowseTestHelper.idle();
        // specImg exists only in a bound row, which is why the list is scrolled to position 3
        // first.
        tap(detail.findViewById(R.id.specImg));
        Activity spec = follow(detail);
        assertTrue(spec instanceof ProductSpecDialog);
        tap(spec.findViewById(R.id.cancel));
        // The spec pop-up is a separate activity, and its cancel button finishes it.
        assertTrue(spec.isFinishing());
    }

    @Test
    public void activityRuleAndShare() throws Exception {
        Activity detail = openDetail("g1");
        tap(detail.findViewById(R.id.iconMark));
        Activity rule = follow(detail);
        // The rule pop-up is started as its own activity and followed from the detail, unlike
        // share below.
        assertTrue(rule instanceof ActivityRuleDialog);
        assertTrue(shows(rule, "限时特价规则"));
        assertTrue(shows(rule, "活动期间每人限购5件"));

        tap(detail.findViewById(R.id.toplayoutRight));
        // Share shows a Dialog inside the detail instead of starting an activity, so it is found
        // through ShadowDialog.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
    }

    @Test
    public void cartBadgeShowsWhatTheCartHolds() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        UserInfo user = BrowseTestHelper.signIn(phone);
        // The cart is filled through the server before the page opens, so the badge can only come
        // from the server's cart: three pieces of one SKU read "3".
        BrowseTestHelper.post(user, "/trade/cart/add", BrowseTestHelper.data("goodsId", "g2", "skuId", "g2s1", "skuQuantity", 3));
        Activity detail = openDetail("g2");
        assertEquals("3", BrowseTestHelper.badge(detail));
    }

    @Test
    public void buyingTheLastPieceSellsTheGoodsOut() throws Exception {
        // another shopper's unpaid order holds all pieces of 海南金煌芒 but one
        Shopper other = new Shopper(BrowseTestHelper.newPhone()).address();
        int stock;
        // The seed stock is read while holding the state object's monitor, so it is not read in
        // the middle of an update made by code synchronizing on the same object.
        synchronized (BrowseTestHelper.state()) {
            stock = BrowseTestHelper.state().goods("g2").getJSONArray("skus").getJSONObject(0).getIntValue("stock");
        }
        // The held order takes stock minus one pieces; with a stock of 20 it holds 19, leaving
        // exactly one for the buyer.
        User.Order held = other.order(BrowseTestHelper.data("goodsId", "g2", "skuId", "g2s1", "number", String.valueOf(stock - 1)), false);
        Shopper buyer = new Shopper(BrowseTestHelper.newPhone()).address();
        try {
            Activity detail = openDetail("g2");
            tap(byText(detail, "立即购买"));
            // Buy now passes through ConfirmOrderTransferActivity before ConfirmOrderActivity;
            // Shopper.next follows each started activity in turn.
            ConfirmOrderActivity confirm = Shopper.next(Shopper.next(detail, ConfirmOrderTransferActivity.class), ConfirmOrderActivity.class);
            confirm.findViewById(R.id.okBtn).performClick();
            BrowseTestHelper.idle();
            Shopper.next(confirm, PayDialog.class);
            // Submitting the order leaves it unpaid, which already takes the last piece away from
            // the goods.
            assertEquals(User.Order.UNPAID, buyer.lastOrder().status);

            Activity soldOut = openDetail("g2");
            assertTrue(shows(soldOut, "商品已售罄"));
            tap(byText(soldOut, "到货提醒"));
            assertTrue(shows(soldOut, "已订阅到货提醒"));
            // The arrival notice is stored on the server's user record for g2.
            assertTrue(buyer.user.arrivalNotices.contains("g2"));

            // a cancelled order puts its piece back
            buyer.post("/trade/order/cancelOrder", BrowseTestHelper.data("orderNo", buyer.lastOrder().orderNo));
            assertTrue(shows(openDetail("g2"), "立即购买"));
        } finally {
            // Cancelling the held order in finally returns its pieces even when an assertion
            // failed, so g2's stock does not stay reduced for later tests.
            other.post("/trade/order/cancelOrder", BrowseTestHelper.data("orderNo", held.orderNo));
        }
    }
}

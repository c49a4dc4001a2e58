package com.wellatra.jx.module.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.shopcar.fragment.CartFragment;
import com.wellatra.stub.server.State;
import com.wellatra.stub.server.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A signed-in shopper of the cart tests: what the server keeps for them (cart lines, an address,
 * coupons) and the steps through the app's screens.
 */
public final class Shopper {
    /**
     * Keyed by identity so each activity finds the controller that built it; cleared by
     * openCartTab so no earlier screen's controller remains.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new IdentityHashMap<>();
    public final User user;
    private final UserInfo session;

    public Shopper(String phone) {
        user = SignedInUser.signIn(phone);
        // Read after signIn so the session is this shopper's.
        session = UserInfoSP.getInstance().getOnlineUser();
    }

    public static State state() {
        return JXTestServer.server().state();
    }

    /** A cart line put in earlier (as /trade/cart/add leaves it), selected. */
    public Shopper line(String goodsId, String skuId, int quantity) {
        // Lines are added under the server state's lock, the same object every state() call here
        // locks on.
        synchronized (state()) {
            User.CartItem item = new User.CartItem();
            item.cartItemId = state().nextId("ci");
            item.goodsId = goodsId;
            item.skuId = skuId;
            item.quantity = quantity;
            user.cart.add(item);
        }
        return this;
    }

    public User.CartItem cartLine(String skuId) {
        synchronized (state()) {
            for (User.CartItem item : user.cart) {
                // The first line with this sku; null when none is left, which is how a deletion is
                // checked. A line with a null skuId would throw here.
                if (item.skuId.equals(skuId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** A default delivery address, as the address screens leave it. */
    public Shopper address() {
        synchronized (state()) {
            // The true argument keeps the keys in insertion order.
            JSONObject address = new JSONObject(true);
            address.put("addressId", state().nextId("a"));
            address.put("receiver", "张三");
            address.put("phone", user.phone);
            // The codes nest: province 11, city 1101, zone 110105, each extending the one above.
            address.put("province", "11");
            address.put("provinceName", "北京市");
            address.put("city", "1101");
            address.put("cityName", "北京市");
            address.put("zone", "110105");
            address.put("zoneName", "朝阳区");
            address.put("address", "建国路1号");
            address.put("isDefault", 1);
            user.addresses.add(address);
        }
        return this;
    }

    public Shopper coupon(String couponId) {
        synchronized (state()) {
            state().grantCoupon(user, couponId);
        }
        return this;
    }

    /** Posts data in this shopper's session, as the app's envelope would; the reply. */
    public JSONObject post(String path, JSONObject data) throws Exception {
        return BrowseTestHelper.post(session, path, data);
    }

    /**
     * An order of line ({goodsId, skuId, activityId, grouponId, number}) confirmed and committed as the confirm page
     * does (to the address); paid when paid is set: Alipay's notify, then the app's pay-result poll.
     */
    public User.Order order(JSONObject line, boolean paid) throws Exception {
        // One order of one line, in the list form the confirm page posts.
        JSONArray orders = new JSONArray();
        orders.add(BrowseTestHelper.data("orderDetailList", new JSONArray().fluentAdd(line)));
        JSONObject order = BrowseTestHelper.data("fromWhere", "GoodsDetail", "addressId", "", "orderVoList", orders);
        // commit needs the placeOrderId that confirm returns, so confirm must come first.
        order.put("placeOrderId", post("/trade/order/confirm", order).getJSONObject("data").getString("placeOrderId"));
        JSONObject add = post("/trade/order/commit", order);
        // code 0 marks success; on failure the whole reply is the message.
        assertEquals(add.toJSONString(), 0, add.getIntValue("code"));
        // The first of user.orders is taken as the order just committed.
        User.Order placed = lastOrder();
        if (paid) {
            synchronized (state()) {
                // The server marks the order paid first; the app's poll then finds it paid.
                placed.pay("ALIPAY");
            }
            post("/trade/pay/getFinishPayUrl", BrowseTestHelper.data("orderNo", placed.orderNo));
        }
        return placed;
    }

    public User.Order lastOrder() {
        synchronized (state()) {
            // null when the shopper has no orders.
            return user.orders.isEmpty() ? null : user.orders.get(0);
        }
    }

    // ---- screens ----

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed posts (the pay-status retry, the pay screens' exit) run. */
    public static void settle(long millis) {
        // Moves the looper clock forward by millis, running every post due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The Cart tab of the main screen, as a tap on the tab (or a link naming it) opens it. */
    public static CartFragment openCartTab() {
        CONTROLLERS.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CONTROLLERS.put(controller.get(), controller);
        // Idled so the main screen's posted start-up work is done before the new intent arrives.
        idle();
        controller.newIntent(new Intent().putExtra("data", "{\"tabContain\":\"Cart\"}"));
        idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Tabs not shown are kept hidden, so the visible CartFragment is the Cart tab.
            if (fragment instanceof CartFragment && !fragment.isHidden()) {
                return (CartFragment) fragment;
            }
        }
        throw new AssertionError("the Cart tab shows no CartFragment");
    }

    /** The activity from started next, of the class expected, created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is built into the activity and driven through setup, so it is resumed
        // when returned.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Back from callee to caller (started by next) with callee's result, as the system delivers it. */
    public static void returnTo(Activity caller, Activity callee) {
        // caller must have been opened by openCartTab or next since the last openCartTab;
        // otherwise there is no controller and this throws.
        ActivityController<?> controller = CONTROLLERS.get(caller);
        // The caller is stopped and restarted before the result arrives, then resumed, the order
        // the system keeps.
        controller.pause().stop().restart();
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        controller.resume();
        idle();
    }

    /** The rows of a list on screen whose view holds a view of id. */
    public static List<View> rows(RecyclerView list, int id) {
        // An exact 1080 by 6000 measure and layout makes the list bind its rows; rows beyond that
        // height are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row of rows showing text in its view of id. */
    public static View row(List<View> rows, int id, String text) {
        for (View row : rows) {
            // Each row must hold a TextView of id; rows from rows(list, id) always do.
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

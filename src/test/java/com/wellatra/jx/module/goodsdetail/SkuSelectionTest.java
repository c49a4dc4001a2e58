/*
 * Exercises the SKU picker (SkuDialog) of g3, which the detail starts for a result. Under
 * Robolectric that result is not delivered back on its own, so returnResult passes the picker's
 * result code and intent to the detail. The detail then adds to the server's cart or starts the
 * order. The tests check the cart and badge, the data handed to ConfirmOrderTransferActivity, and
 * that an out-of-stock combination can't be picked. They also check that the count is held between
 * one and the stock in the view and by the server's cart.
 */
package com.wellatra.jx.module.goodsdetail;

import static com.wellatra.jx.module.BrowseTestHelper.byText;
import static com.wellatra.jx.module.BrowseTestHelper.follow;
import static com.wellatra.jx.module.BrowseTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.view.CountSelectView;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.category.fragment.CategoryFragment;
import com.wellatra.jx.module.goodsdetail.sku.ResultModel;
import com.wellatra.jx.module.goodsdetail.sku.SkuDialog;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The SKU picker of a goods with two attributes (taste x size, one combination out of stock):
 * reached from the Category tab through the goods detail's "add to cart", its choice goes into the
 * server's cart and the cart badge. Then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SkuSelectionTest {

    /** The detail of g3 and its SKU picker opened by "加入购物车" (signed in). */
    private static Activity[] openPicker() throws Exception {
        Activity detail = AppLauncher.start(AppLauncher.launcherIntent("GoodsDetailActivity", "{\"goodsId\":\"g3\",\"activityId\":\"0\"}"));
        tap(byText(detail, "加入购物车"));
        // follow returns the activity the detail started, which must be the picker for the rest of
        // the test to mean anything.
        Activity picker = follow(detail);
        assertTrue(picker instanceof SkuDialog);
        return new Activity[]{detail, picker};
    }

    /** Hands the picker's result back to the detail as the system would. */
    private static void returnResult(Activity detail, Activity picker) {
        // The request intent recorded for the picker is what routes the result back to the
        // detail's result handling.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The picker's result code and intent are handed over by hand; idling then lets the cart
        // request the detail sends in response complete.
        shadowOf(detail).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        BrowseTestHelper.idle();
    }

    @Test
    public void categoryToDetailToSkuAddsToTheCart() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        BrowseTestHelper.signIn(phone);
        FragmentActivity main = BrowseTestHelper.launchMain();
        tap(byText(main, "类目"));
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        GridView grid = category.getView().findViewById(R.id.sgridView);
        // Position 1 of the category grid is the category whose goods include 每日坚果 in the seed.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        BrowseTestHelper.idle();
        tap(byText(main, "每日坚果"));
        Activity detail = follow(main);
        assertTrue(detail instanceof GoodsDetailActivity);

        tap(byText(detail, "加入购物车"));
        Activity picker = follow(detail);
        // the seed's default sku (原味 15袋) is chosen: now take 蜂蜜味 30袋, two of them
        tap(byText(picker, "15袋"));
        tap(byText(picker, "蜂蜜味"));
        tap(byText(picker, "30袋"));
        assertEquals("蜂蜜味,30袋", ((TextView) picker.findViewById(R.id.skuName)).getText().toString());
        // One tap raises the count from 1 to 2.
        tap(picker.findViewById(R.id.addCount));
        tap(picker.findViewById(R.id.confim));
        assertTrue(picker.isFinishing());
        ResultModel result = (ResultModel) shadowOf(picker).getResultIntent().getSerializableExtra(SkuDialog.EXTRA_RESULT_KEY);
        // g3s4 is the seed SKU for 蜂蜜味 30袋, the combination chosen above.
        assertEquals("g3s4", result.getGoodsSkuVo().getSkuId());
        assertEquals(2, result.getSelectCount());

        returnResult(detail, picker);
        User user = BrowseTestHelper.serverUser(phone);
        assertEquals(1, user.cart.size());
        assertEquals("g3s4", user.cart.get(0).skuId);
        assertEquals(2, user.cart.get(0).quantity);
        // The badge counts pieces, so one cart line of two reads "2".
        assertEquals("2", BrowseTestHelper.badge(detail));
    }

    @Test
    public void buyNowHandsTheChosenSkuToTheOrder() throws Exception {
        BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        Activity detail = AppLauncher.start(AppLauncher.launcherIntent("GoodsDetailActivity", "{\"goodsId\":\"g3\",\"activityId\":\"0\"}"));
        tap(byText(detail, "立即购买"));
        Activity picker = follow(detail);
        // Switching only the size turns the default 原味 15袋 into 原味 30袋, which is g3s2; two taps
        // then take the count from 1 to 3.
        tap(byText(picker, "30袋"));
        tap(picker.findViewById(R.id.addCount));
        tap(picker.findViewById(R.id.addCount));
        tap(picker.findViewById(R.id.confim));
        returnResult(detail, picker);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderTransferActivity.class.getName(), order.getComponent().getClassName());
        String data = order.getStringExtra("data");
        // The number travels as a string in the order data, and the data is the failure message so
        // a mismatch shows what was sent.
        assertTrue(data, data.contains("\"skuId\":\"g3s2\"") && data.contains("\"number\":\"3\""));
    }

    @Test
    public void aCombinationWithoutStockCantBeChosen() throws Exception {
        BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        Activity picker = openPicker()[1];
        // 蜂蜜味 15袋 has no stock: with 15袋 chosen, 蜂蜜味 can't be tapped ...
        assertFalse(tap(byText(picker, "蜂蜜味")));
        assertEquals("原味,15袋", ((TextView) picker.findViewById(R.id.skuName)).getText().toString());
        // ... and with 蜂蜜味 chosen, 15袋 can't
        tap(byText(picker, "15袋"));
        assertTrue(tap(byText(picker, "蜂蜜味")));
        assertFalse(tap(byText(picker, "15袋")));
        // Only the taste is chosen now, so skuName lists 蜂蜜味 alone.
        assertEquals("蜂蜜味", ((TextView) picker.findViewById(R.id.skuName)).getText().toString());
        // a half choice is refused
        tap(picker.findViewById(R.id.confim));
        assertFalse(picker.isFinishing());
        // Confirming with one attribute unchosen keeps the picker open and only shows the toast.
        assertEquals("请选择完整规格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() throws Exception {
        UserInfo user = BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        Activity picker = openPicker()[1];
        CountSelectView count = picker.findViewById(R.id.countSelectView);
        // At a count of 1 the reduce button refuses the tap, so the count cannot drop below one.
        assertFalse(tap(picker.findViewById(R.id.reduceCount)));
        assertEquals(1, count.getCurCount());
        tap(byText(picker, "15袋"));
        tap(byText(picker, "蜂蜜味"));
        tap(byText(picker, "30袋"));
        // 蜂蜜味 30袋 has 10 in stock
        for (int i = 0; i < 12; i++) {
            tap(picker.findViewById(R.id.addCount));
        }
        // Twelve taps from 1 would reach 13, but the count stops at the stock of 10 and the tip
        // states that limit.
        assertEquals(10, count.getCurCount());
        assertEquals("(限购10件)", ((TextView) picker.findViewById(R.id.buyCountTips)).getText().toString());
        assertTrue(tap(picker.findViewById(R.id.reduceCount)));
        assertEquals(9, count.getCurCount());
        // a typed count is held to the same bounds
        EditText typed = picker.findViewById(R.id.count);
        typed.setText("99");
        // A typed 99 is clamped to 10 and the field is rewritten with it; a typed 0 is raised to
        // 1.
        assertEquals(10, count.getCurCount());
        assertEquals("10", typed.getText().toString());
        typed.setText("0");
        assertEquals(1, count.getCurCount());
        // the server holds the cart to the stock as well
        assertEquals(0, BrowseTestHelper.post(user, "/trade/cart/add",
                BrowseTestHelper.data("goodsId", "g3", "skuId", "g3s4", "skuQuantity", 10)).getIntValue("code"));
        assertEquals("库存不足", BrowseTestHelper.post(user, "/trade/cart/add",
                BrowseTestHelper.data("goodsId", "g3", "skuId", "g3s4", "skuQuantity", 1)).getJSONObject("message").getString("toast"));
    }
}

/*
 * Drives the Cart tab of the main screen under Robolectric against the test server, with a fresh
 * signed-in Shopper per test. Each test seeds cart lines on the server, opens the tab with
 * Shopper.openCartTab, and clicks views inside the RecyclerView rows. It then checks both the
 * on-screen texts and the server-side cart that Shopper.cartLine reads back. Every click is
 * followed by idle() so that work posted to the main looper, such as server replies and adapter
 * refreshes, runs before anything is asserted. Rows are fetched again after each change, because
 * rows() lays the list out anew and earlier row views may have been rebound or removed.
 */
package com.wellatra.jx.module.shopcar;

import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static com.wellatra.jx.module.shopcar.Shopper.row;
import static com.wellatra.jx.module.shopcar.Shopper.rows;
import static com.wellatra.jx.module.shopcar.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.module.shopcar.fragment.CartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Cart tab with two goods and one sold-out line: select, change a quantity, delete, and
 * the rules checkout rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Spec labels shown in each goods row's skuTxtView. row() matches this exact text, so APPLE
     * picks the g1s1 row and MANGO the g2s1 row whatever their order in the list.
     */
    private static final String APPLE = "规格：2.5kg";
    private static final String MANGO = "规格：3斤装";

    @Test
    public void selectChangeQuantityAndDelete() {
        // Each line(...) call adds a selected cart line of quantity 1 to the server state before
        // the tab opens, so the tab's first load already holds both.
        Shopper shopper = new Shopper("13900019001").line("g1", "g1s1", 1).line("g2", "g2s1", 1);
        CartFragment cart = Shopper.openCartTab();
        View screen = cart.getView();

        // both lines arrive selected: 19.90 + 29.90
        assertEquals("已选(2)", text(screen, R.id.tv_all_checkbox));
        assertEquals("正品保障 · 48小时发货 · 7天无理由退货", text(screen, R.id.labellTxtView));
        RecyclerView list = screen.findViewById(R.id.carExRecyclerView);
        // Only goods rows hold a skuTxtView, so this count leaves out any other rows the adapter
        // shows.
        List<View> goods = rows(list, R.id.skuTxtView);
        assertEquals(2, goods.size());

        // select: the mango alone
        row(goods, R.id.skuTxtView, APPLE).findViewById(R.id.checkLayout).performClick();
        idle();
        assertEquals("已选(1)", text(screen, R.id.tv_all_checkbox));
        // The tap changes the server's line as well as the label, so the selection is stored on
        // the server and not only in the view.
        assertFalse(shopper.cartLine("g1s1").selected);
        assertTrue(shopper.cartLine("g2s1").selected);

        // change a quantity: edit mode, then + on the apple
        screen.findViewById(R.id.editTxtView).performClick();
        idle();
        // In edit mode the bottom button turns from checkout into delete, which is how the test
        // knows edit mode is on.
        assertEquals("删除商品", text(screen, R.id.carBtnTxtView));
        // Rows are fetched again because the switch to edit mode rebinds the list.
        goods = rows(list, R.id.skuTxtView);
        row(goods, R.id.skuTxtView, APPLE).findViewById(R.id.btn_inc).performClick();
        idle();
        // The + tap takes the quantity from 1 to 2 on the server, and the row's count label
        // follows as x2.
        assertEquals(2, shopper.cartLine("g1s1").quantity);
        assertEquals("x2", text(row(rows(list, R.id.skuTxtView), R.id.skuTxtView, APPLE), R.id.goodsNumTxtView));

        // delete the mango
        row(rows(list, R.id.skuTxtView), R.id.skuTxtView, MANGO).findViewById(R.id.deleteLayout).performClick();
        idle();
        assertNull(shopper.cartLine("g2s1"));
        assertEquals(1, rows(list, R.id.skuTxtView).size());
        // Both the server's cart and the list drop from two lines to one.
        assertEquals(1, shopper.user.cart.size());
    }

    @Test
    public void aSoldOutLineCanNotBeSelected() {
        // the nuts' g3s3 sold out after it went into the cart
        Shopper shopper = new Shopper("13900019002").line("g1", "g1s1", 1).line("g2", "g2s1", 1).line("g3", "g3s3", 1);
        // Three lines are seeded, and the third one's sku is the sold-out one.
        CartFragment cart = Shopper.openCartTab();
        View screen = cart.getView();
        RecyclerView list = screen.findViewById(R.id.carExRecyclerView);

        // it shows among the invalid lines, with no check box of its own
        List<View> lapsed = rows(list, R.id.lapseRootView);
        assertEquals(1, lapsed.size());
        assertEquals("商品已售罄", text(lapsed.get(0), R.id.lapseLabTxtView));
        assertEquals("失效宝贝1件", text(rows(list, R.id.disableNumTxtView).get(0), R.id.disableNumTxtView));
        // Only two rows carry a checkLayout, so the sold-out row has no check box.
        assertEquals(2, rows(list, R.id.checkLayout).size());

        // select all takes the two goods only
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        idle();
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        idle();
        assertEquals("已选(2)", text(screen, R.id.tv_all_checkbox));
        assertFalse(shopper.cartLine("g3s3").selected);

        // and the invalid lines can be cleared
        rows(list, R.id.clearLapseTxtView).get(0).findViewById(R.id.clearLapseTxtView).performClick();
        idle();
        assertNull(shopper.cartLine("g3s3"));
        assertEquals(0, rows(list, R.id.lapseRootView).size());
    }

    @Test
    public void nothingSelectedCanNotBeConfirmed() {
        new Shopper("13900019003").line("g1", "g1s1", 1).line("g2", "g2s1", 1);
        CartFragment cart = Shopper.openCartTab();
        View screen = cart.getView();

        // 已选(2) → clear the selection
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        idle();
        assertEquals("全选", text(screen, R.id.tv_all_checkbox));
        screen.findViewById(R.id.carBtnTxtView).performClick();
        idle();
        // getNextStartedActivity returns null here: the checkout tap with nothing selected started
        // no screen.
        assertNull(shadowOf(cart.getActivity()).getNextStartedActivity());

        // one selected line goes to confirm
        RecyclerView list = screen.findViewById(R.id.carExRecyclerView);
        row(rows(list, R.id.skuTxtView), R.id.skuTxtView, MANGO).findViewById(R.id.checkLayout).performClick();
        idle();
        screen.findViewById(R.id.carBtnTxtView).performClick();
        idle();
        // Only the selected mango line travels in the data extra of the started confirm screen.
        assertTrue(shadowOf(cart.getActivity()).getNextStartedActivity().getStringExtra("data").contains("g2s1"));
    }
}

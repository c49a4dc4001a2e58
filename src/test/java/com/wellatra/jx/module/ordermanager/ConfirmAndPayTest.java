package com.wellatra.jx.module.ordermanager;

import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static com.wellatra.jx.module.shopcar.Shopper.next;
import static com.wellatra.jx.module.shopcar.Shopper.returnTo;
import static com.wellatra.jx.module.shopcar.Shopper.settle;
import static com.wellatra.jx.module.shopcar.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alipay.sdk.app.PayTask;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.module.ordermanager.activity.InvoiceDetailActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.ordermanager.activity.PaySuccessActivity;
import com.wellatra.jx.module.ordermanager.activity.SelectPaymentDialog;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.jx.module.shopcar.fragment.CartFragment;
import com.wellatra.stub.server.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the Cart tab: confirm the selected lines, commit, pay (free
 * pay end to end; WeChat and Alipay end unpaid unless the Alipay stand-in is told otherwise), pay
 * success and its pay-gift coupon, the invoice form and the payment mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAndPayTest {

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        // screens of this test that were never destroyed stop listening for pay results
        PayManager.getInstance().getPayListenerList().clear();
    }

    /** From the Cart tab through confirm to the cashier, for the shopper's selected lines. */
    private static ConfirmOrderActivity confirm() {
        CartFragment cart = Shopper.openCartTab();
        cart.getView().findViewById(R.id.carBtnTxtView).performClick();
        idle();
        ConfirmOrderTransferActivity transfer = next(cart.getActivity(), ConfirmOrderTransferActivity.class);
        // The transfer screen only hands on: it must already be finishing, and the confirm page is
        // the activity it started.
        assertTrue(transfer.isFinishing());
        return next(transfer, ConfirmOrderActivity.class);
    }

    /**
     * Commits the confirm page and returns the cashier it opens. The order exists on the server
     * from here on, unpaid.
     */
    private static PayDialog commit(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.okBtn).performClick();
        idle();
        PayDialog pay = next(confirm, PayDialog.class);
        settle(1000);
        return pay;
    }

    /** Taps a payment row of the cashier's list (0 WeChat, 1 Alipay). */
    private static void choose(PayDialog pay, int position) {
        ListView list = pay.findViewById(R.id.payMethodList);
        // A fresh row from the adapter is passed as the tapped view, so the click does not need
        // the list to have laid out its rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** Waits for the Alipay stand-in's thread and its answer on the main thread. */
    private static void awaitAlipay() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void confirmCommitPayFreeAndSeePaySuccess() {
        Shopper shopper = new Shopper("13900020001").address().coupon("c200")
                .line("g1", "g1s1", 1).line("g2", "g2s1", 1);
        ConfirmOrderActivity confirm = confirm();

        // the address, both goods, and the free-order coupon covering them (49.80 reaches free freight)
        assertEquals("张三", text(confirm, R.id.receiverNameTxtView));
        assertEquals("共2件商品,金额:", text(confirm, R.id.totalCountTxtView));
        assertEquals("¥49.80", text(confirm, R.id.totalPriceTxtView));
        assertEquals("¥0.00", text(confirm, R.id.totalShipmentTxtView));
        assertEquals("-¥49.80 免单券", text(confirm, R.id.shopCouponTxtView));
        // 49.80 goods + 0.00 freight − 49.80 coupon = 0.00 to pay.
        assertEquals("¥0.00", text(confirm, R.id.totalPaymentPriceTxtView));

        // commit: nothing to pay, so the cashier shows the free-pay page
        PayDialog pay = commit(confirm);
        // Committing already creates the order (unpaid, amount 0.00) and empties the cart, before
        // any payment.
        User.Order order = shopper.lastOrder();
        assertEquals(User.Order.UNPAID, order.status);
        assertEquals("0.00", order.payAmount);
        assertTrue(shopper.user.cart.isEmpty());
        // Child 1 of the cashier's flipper is the free-pay page. Child 0 is the payment list.
        assertEquals(1, ((ViewFlipper) pay.findViewById(R.id.viewFlipper)).getDisplayedChild());

        // Confirming the free payment is what moves the order to TO_SHIP with mode FREE.
        pay.findViewById(R.id.remindConfirmBtn).performClick();
        idle();
        assertEquals(User.Order.TO_SHIP, order.status);
        assertEquals("FREE", order.paymentMode);

        // pay success, and its pay-gift coupon window
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        assertEquals("支付成功", text(success, R.id.titleTxtView));
        CouponDialog gift = next(success, CouponDialog.class);
        assertEquals("¥10 新人满减券", text(gift, R.id.tv_title));
        // the free-order coupon went on the order, the gift coupon is the user's now
        assertEquals(User.Coupon.USED, shopper.user.coupons.get(0).type());
        // The gift coupon is appended, so it is the user's last coupon. Index 0 is the c200 given
        // to the shopper.
        User.Coupon giftCoupon = shopper.user.coupons.get(shopper.user.coupons.size() - 1);
        assertEquals("c10", giftCoupon.template.getString("couponId"));
        assertEquals(User.Coupon.UNUSED, giftCoupon.type());
        gift.findViewById(R.id.iv_colse).performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void weChatAndAlipayEndUnpaid() throws Exception {
        Shopper shopper = new Shopper("13900021001").address().line("g5", "g5s1", 1);
        ConfirmOrderActivity confirm = confirm();
        // 39.90 + 6.00 freight
        assertEquals("¥45.90", text(confirm, R.id.totalPaymentPriceTxtView));
        PayDialog pay = commit(confirm);
        User.Order order = shopper.lastOrder();
        assertEquals(0, ((ViewFlipper) pay.findViewById(R.id.viewFlipper)).getDisplayedChild());
        // Exactly two rows, the WeChat and Alipay positions that choose() uses.
        assertEquals(2, ((ListView) pay.findViewById(R.id.payMethodList)).getAdapter().getCount());

        // WeChat: no WeChat app here
        choose(pay, 0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Alipay: the stand-in answers that the user left without paying
        choose(pay, 1);
        awaitAlipay();
        // Unpaid means neither a pay-success screen is started nor the cashier closed.
        assertEquals(User.Order.UNPAID, order.status);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayPaidWhenTheStandInSaysSo() throws Exception {
        Shopper shopper = new Shopper("13900021002").address().line("g5", "g5s1", 1);
        PayDialog pay = commit(confirm());
        User.Order order = shopper.lastOrder();

        // Set after commit and before choosing Alipay. tearDown puts it back.
        PayTask.setPaidForTest(true);
        choose(pay, 1);
        awaitAlipay();
        // the app asks for the result at once: not known yet, so it asks again 900 ms later
        assertEquals(User.Order.UNPAID, order.status);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // meanwhile Alipay's notify reaches the server
        synchronized (Shopper.state()) {
            order.pay("ALIPAY");
        }
        // 1000 ms covers the 900 ms wait before the app asks for the result again.
        settle(1000);
        assertEquals(User.Order.TO_SHIP, order.status);
        assertNotNull(next(pay, PaySuccessActivity.class));
    }

    @Test
    public void invoiceFormRefusesAnEmptyTitle() {
        new Shopper("13900029001").address().line("g1", "g1s1", 1);
        ConfirmOrderActivity confirm = confirm();
        assertEquals("不需要发票", text(confirm, R.id.tv_invoice_type_detail));

        confirm.findViewById(R.id.rl_invoice_type).performClick();
        InvoiceDetailActivity invoice = next(confirm, InvoiceDetailActivity.class);
        ((RadioGroup) invoice.findViewById(R.id.rgInvoiceType)).check(R.id.paperInvoice);
        ((RadioGroup) invoice.findViewById(R.id.rgInvoiceTitleType)).check(R.id.company);
        // A paper invoice with a company title needs that title. Saving without it only toasts and
        // keeps the form open.
        invoice.findViewById(R.id.btnSave).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());

        ((TextView) invoice.findViewById(R.id.invoiceCompany)).setText("聚星科技有限公司");
        ((TextView) invoice.findViewById(R.id.companyIdentificationNo)).setText("91110000000000000X");
        invoice.findViewById(R.id.btnSave).performClick();
        assertTrue(invoice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        CreateOrderInvoiceDto dto = (CreateOrderInvoiceDto) shadowOf(invoice).getResultIntent().getSerializableExtra("EXTRA_INVOICE_KEY");
        // The paper invoice checked above travels as invoice type "1".
        assertEquals("1", dto.getInvoiceType());

        // back on the confirm page the company invoice is asked for again and shown
        returnTo(confirm, invoice);
        assertEquals("聚星科技有限公司", text(confirm, R.id.tv_invoice_type_detail));
    }

    /** Chooses Alipay on the confirm page's payment-mode screen. */
    private static SelectPaymentDialog chooseAlipay(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.rl_pay_type).performClick();
        SelectPaymentDialog modes = next(confirm, SelectPaymentDialog.class);
        settle(1000);
        ListView list = modes.findViewById(R.id.payMethodList);
        // Row 1 of the payment-mode list is Alipay.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        settle(1000);
        return modes;
    }

    @Test
    public void choosePaymentModeThenPayDirectly() throws Exception {
        Shopper shopper = new Shopper("13900030001").address().line("g5", "g5s1", 1);
        ConfirmOrderActivity confirm = confirm();
        assertEquals("请选择支付方式", text(confirm, R.id.tv_pay_type_detail));

        SelectPaymentDialog modes = chooseAlipay(confirm);
        assertTrue(modes.isFinishing());
        // The chosen mode goes back to the confirm page as "ALIPAY" under PAYMENT_TYPE.
        assertEquals("ALIPAY", shadowOf(modes).getResultIntent().getStringExtra(SelectPaymentDialog.PAYMENT_TYPE));

        returnTo(confirm, modes);
        assertEquals("支付宝", text(confirm, R.id.tv_pay_type_detail));

        // with a mode chosen and something to pay, commit pays at once (unpaid here), no cashier
        confirm.findViewById(R.id.okBtn).performClick();
        awaitAlipay();
        assertEquals(User.Order.UNPAID, shopper.lastOrder().status);
        // No activity is started, so committing with a chosen mode skips the cashier.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void payingDirectlyAsksAgainUntilTheServerKnows() throws Exception {
        Shopper shopper = new Shopper("13900030002").address().line("g5", "g5s1", 1);
        ConfirmOrderActivity confirm = confirm();
        // The chosen mode must reach the confirm page before commit, or commit would not pay
        // directly.
        returnTo(confirm, chooseAlipay(confirm));

        PayTask.setPaidForTest(true);
        confirm.findViewById(R.id.okBtn).performClick();
        awaitAlipay();
        // not known yet: the spinner goes and the app asks again 900 ms later
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        User.Order order = shopper.lastOrder();
        synchronized (Shopper.state()) {
            order.pay("ALIPAY");
        }
        settle(1000);
        assertEquals(User.Order.TO_SHIP, order.status);
        assertNotNull(next(confirm, PaySuccessActivity.class));
    }
}

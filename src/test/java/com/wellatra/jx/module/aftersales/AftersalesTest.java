/*
 * Robolectric tests that drive the buyer's after-sales screens from start to finish against the
 * stub server. Each test creates a Buyer with its own phone number and gets an order in a chosen
 * state. It may seed applications with buyer.refund and move them on with RefundHandlers.refuse,
 * agree or receive, then taps through the screens, taking each one the previous screen started via
 * next. Assertions check the visible texts and also the server records, the Refund fields and each
 * order line's refundStatus. The status and apply helpers cover the two routes from an order
 * line's after-sales button: straight to progress when the line has an application, or through the
 * category screen when it has none.
 */
package com.wellatra.jx.module.aftersales;

import static com.wellatra.jx.module.aftersales.Buyer.afterSalesButton;
import static com.wellatra.jx.module.aftersales.Buyer.byText;
import static com.wellatra.jx.module.aftersales.Buyer.pickReason;
import static com.wellatra.jx.module.aftersales.Buyer.row;
import static com.wellatra.jx.module.aftersales.Buyer.tap;
import static com.wellatra.jx.module.aftersales.Buyer.text;
import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static com.wellatra.jx.module.shopcar.Shopper.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.module.aftersales.activity.JXAftersalesCategoryActivity;
import com.wellatra.jx.module.aftersales.activity.JXAftersalesListActivity;
import com.wellatra.jx.module.aftersales.activity.JXCancelOrderActivity;
import com.wellatra.jx.module.aftersales.activity.JXEditLogisticsActivity;
import com.wellatra.jx.module.aftersales.activity.JXEditRefundActivity;
import com.wellatra.jx.module.aftersales.activity.JXLogisticsActivity;
import com.wellatra.jx.module.aftersales.activity.JXRefundDetailActivity;
import com.wellatra.jx.module.aftersales.activity.JXRefundStatusActivity;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderInfoDetailActivity;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.stub.server.RefundHandlers;
import com.wellatra.stub.server.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * From an order's after-sales button (or the link the order screen follows): the after-sales
 * list, applying for a refund, its progress and detail, the return shipment, order tracking and cancelling a
 * paid order; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AftersalesTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so Buyer.closeDetails is always
        // called before the next test starts.
        Buyer.closeDetails();
    }

    /** The refund progress screen of the detail's line index, opened by its after-sales button. */
    private static JXRefundStatusActivity status(Buyer buyer, User.Order order, int index) {
        // Only used for lines that already carry an application; here the after-sales button
        // starts the progress screen directly, unlike apply below, which expects the category
        // screen.
        BuyerOrderInfoDetailActivity detail = Buyer.detail(order);
        tap(afterSalesButton(detail, index));
        return next(detail, JXRefundStatusActivity.class);
    }

    private static View currentStep(JXRefundStatusActivity status) {
        // Row 0 is treated as the current step because the list puts the newest step first; in the
        // refusal test the list has two steps and row 0 is the refusal, not the submission.
        return row((ListView) status.findViewById(R.id.lv_refund_status), 0);
    }

    @Test
    public void afterSalesListOpensAnApplicationsProgress() {
        // The phone numbers differ per test so each buyer's orders and refunds on the stub server
        // start empty.
        Buyer buyer = new Buyer("13900310001");
        User.Order order = buyer.order(User.Order.TO_COMMENT);
        buyer.refund(order, 0, "1");
        RefundHandlers.Refund mango = buyer.refund(order, 1, "2");

        // Mine's "after-sale" entry
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates from a bare Robolectric activity, so the list is reached without passing
        // through any order screen; next then returns the list that activity started.
        RouterUtil.navigation(mine, -1, JXAftersalesListActivity.class, null, null);
        JXAftersalesListActivity list = next(mine, JXAftersalesListActivity.class);
        // Rows are collected by the refund-number view, so only application rows are counted.
        List<View> rows = Shopper.rows((RecyclerView) list.findViewById(R.id.aftersalesRecyclerView), R.id.tv_refund_No);
        assertEquals(2, rows.size());
        View first = rows.get(0);
        assertEquals(mango.refundNo, text(first, R.id.tv_refund_No));
        assertEquals("海南金煌芒", text(first, R.id.tv_goods_name));
        assertEquals("x2", text(first, R.id.tv_goods_number));
        assertEquals("退款金额： ¥59.80", text(first, R.id.tv_refund_balance));
        assertEquals("待商家处理", text(first, R.id.tv_refund_desc));
        assertEquals("商家处理剩余:", text(first, R.id.tv_refund_progress_last_time_tip));
        // whole days left, counted from epoch seconds: "2天" or "3天" as a second boundary falls
        assertTrue(text(first, R.id.tv_refund_progress_last_time).matches("[23]天"));
        assertEquals("退款金额： ¥19.90", text(rows.get(1), R.id.tv_refund_balance));

        // Opening a row leads to the same progress screen the order's after-sales button reaches,
        // showing the submitted step.
        first.performClick();
        JXRefundStatusActivity status = next(list, JXRefundStatusActivity.class);
        assertEquals("您已提交退货退款申请", text(currentStep(status), R.id.tv_refund_progress_titile));
    }

    @Test
    public void applyForAReturnOfOneLineWithAPhoto() throws Exception {
        Buyer buyer = new Buyer("13900320001");
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        BuyerOrderInfoDetailActivity detail = Buyer.detail(order);
        assertEquals("申请售后", afterSalesButton(detail, 1).getText().toString());
        tap(afterSalesButton(detail, 1));
        JXAftersalesCategoryActivity category = next(detail, JXAftersalesCategoryActivity.class);
        // The return-and-refund category; its application is later stored with type "2".
        tap(category.findViewById(R.id.rl_refund_return));
        JXEditRefundActivity edit = next(category, JXEditRefundActivity.class);
        assertEquals("填写退款申请", text(edit, R.id.titleTxtView));
        assertEquals("海南金煌芒", text(edit, R.id.tv_goods_name));
        assertEquals("退款金额(最多¥59.80，含发货邮费¥0.00)", text(edit, R.id.tv_refund_money_tip));
        assertEquals("59.80", text(edit, R.id.tv_refund_money));
        assertEquals("退货原因", text(edit, R.id.tv_refund_reason));

        tap(edit.findViewById(R.id.rl_refund_reason));
        // The chosen label is sent as a numeric code; this reason ends up as reason 4 on the
        // server.
        pickReason("发错货");
        ((EditText) edit.findViewById(R.id.tv_refund_money)).setText("50.00");
        ((EditText) edit.findViewById(R.id.et_logistics_detial)).setText("收到的不是金煌芒");
        // a photo from the album
        tap(byText(edit.findViewById(R.id.voucherDragLinearView), "+添加"));
        // The "+添加" entry opens a dialog; its album entry starts a picker for a result, which the
        // test answers itself below.
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("voucher", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a short fixed byte sequence so the temporary file is not empty when its path
            // is handed back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The reply carries the file path in the "selectedPathList" extra as a string list, the
        // shape the screen reads the album choice from.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedPathList", paths));
        // Runs the main-looper work the result queued, so the photo is attached before the submit
        // tap.
        idle();

        // The submit button shares its id with the cancel-order screen's commit button.
        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        JXRefundStatusActivity status = next(edit, JXRefundStatusActivity.class);
        // After a successful submit, both the form and the category screen must be finishing,
        // leaving only the progress screen.
        assertTrue(edit.isFinishing());
        assertTrue(category.isFinishing());
        RefundHandlers.Refund refund = buyer.user.refunds.get(0);
        assertEquals("2", refund.type);
        assertEquals("50.00", refund.balance);
        assertEquals(2, refund.number);
        assertEquals(4, refund.reason);
        assertEquals("收到的不是金煌芒", refund.remark);
        assertEquals(1, refund.images.size());
        // The stored image is a server path containing "/img/upload/", not the local temporary
        // file path.
        assertTrue(refund.images.get(0).contains("/img/upload/"));
        assertEquals("1", buyer.line(order, 1).getString("refundStatus"));
        assertEquals(refund.refundNo, buyer.line(order, 1).getString("refundNo"));
        assertFalse(buyer.line(order, 0).containsKey("refundNo"));

        View step = currentStep(status);
        assertEquals("您已提交退货退款申请", text(step, R.id.tv_refund_progress_titile));
        // A fresh application offers both editing and cancelling on its current step.
        assertEquals(View.VISIBLE, step.findViewById(R.id.btn_refund_progress_edit_apply).getVisibility());
        assertEquals(View.VISIBLE, step.findViewById(R.id.btn_refund_progress_cancle_apply).getVisibility());
    }

    @Test
    public void progressMovesAndTheApplicationIsCancelled() {
        Buyer buyer = new Buyer("13900330001");
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        RefundHandlers.Refund refund = buyer.refund(order, 0, "1");
        // The refusal remark is what the current step shows as its subtitle below.
        RefundHandlers.refuse(Buyer.state(), refund, "请补充商品照片");

        JXRefundStatusActivity status = status(buyer, order, 0);
        assertEquals("进度", text(status, R.id.titleTxtView));
        // Two steps, the submission and the refusal.
        assertEquals(2, ((ListView) status.findViewById(R.id.lv_refund_status)).getAdapter().getCount());
        View step = currentStep(status);
        assertEquals("商家拒绝了退款申请", text(step, R.id.tv_refund_progress_titile));
        assertEquals("请补充商品照片", text(step, R.id.tv_refund_progress_subtitile));
        assertEquals("修改申请剩余:", text(step, R.id.tv_refund_progress_last_time_tip));
        // Same tolerance for whole days as on the list screen, here counted towards the edit
        // deadline after a refusal.
        assertTrue(text(step, R.id.tv_refund_progress_last_time).matches("[34]天"));

        tap(step.findViewById(R.id.btn_refund_progress_cancle_apply));
        // Cancelling needs a confirmation; the dialog's confirm button sends it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm));
        assertEquals(RefundHandlers.CLOSED, refund.status);
        // A cancelled application shows on the order line as refundStatus "4", the same value an
        // expired edit gives later.
        assertEquals("4", buyer.line(order, 0).getString("refundStatus"));
        // The step view is fetched again because the screen reloads its list after cancelling, and
        // the earlier row view is not checked again.
        step = currentStep(status);
        assertEquals("您已撤销退款申请", text(step, R.id.tv_refund_progress_titile));
        // A closed application leaves no actions, so the whole button area is gone.
        assertEquals(View.GONE, step.findViewById(R.id.rl_refund_progress_btn).getVisibility());
    }

    @Test
    public void applicationDetail() {
        Buyer buyer = new Buyer("13900340001");
        User.Order order = buyer.order(User.Order.TO_COMMENT);
        RefundHandlers.Refund refund = buyer.refund(order, 1, "2");

        JXRefundStatusActivity status = status(buyer, order, 1);
        // The title bar's right-hand text is the entry to the application detail.
        assertEquals("申请单详情", text(status, R.id.tvRtTxt));
        tap(status.findViewById(R.id.tvRtTxt));
        JXRefundDetailActivity detail = next(status, JXRefundDetailActivity.class);
        assertEquals("海南金煌芒", text(detail, R.id.tv_goods_name));
        assertEquals("x2", text(detail, R.id.tv_goods_number));
        assertEquals("退款金额： ¥59.80", text(detail, R.id.tv_refund_balance));
        View rows = detail.findViewById(R.id.ll_refund_detail);
        // Detail rows are matched by exact text, with two spaces after each colon.
        assertTrue(byText(rows, "退款编号:  " + refund.refundNo) != null);
        assertTrue(byText(rows, "退款类型:  退货退款") != null);
        assertTrue(byText(rows, "退款原因:  七天无理由退货") != null);
    }

    @Test
    public void sendTheGoodsBack() {
        Buyer buyer = new Buyer("13900350001");
        User.Order order = buyer.order(User.Order.TO_COMMENT);
        RefundHandlers.Refund refund = buyer.refund(order, 1, "2");
        // The merchant agreeing to a return makes sending the goods back the current step.
        RefundHandlers.agree(Buyer.state(), refund);

        JXRefundStatusActivity status = status(buyer, order, 1);
        View step = currentStep(status);
        assertEquals("商家已同意退货", text(step, R.id.tv_refund_progress_titile));
        assertEquals("退货剩余:", text(step, R.id.tv_refund_progress_last_time_tip));
        // Same tolerance for whole days, counted against the return deadline.
        assertTrue(text(step, R.id.tv_refund_progress_last_time).matches("[78]天"));
        tap(step.findViewById(R.id.btn_refund_progress_send_package));
        JXEditLogisticsActivity logistics = next(status, JXEditLogisticsActivity.class);
        // The receiver's name and address come from the server's answer for this refund, not from
        // the order.
        assertEquals("聚星售后中心", text(logistics, R.id.tv_receiver_name));
        assertEquals("上海市浦东新区张江路100号聚星仓库", text(logistics, R.id.tv_receiver_address));
        assertEquals("x2", text(logistics, R.id.tv_goods_number));

        tap(logistics.findViewById(R.id.btn_cancle_order_commit));
        // With both fields empty, the missing tracking number is the one reported, and the status
        // stays unchanged.
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) logistics.findViewById(R.id.et_logistics_number)).setText("SF2000001");
        ((EditText) logistics.findViewById(R.id.et_logistics_company)).setText("顺丰速运");
        tap(logistics.findViewById(R.id.btn_cancle_order_commit));
        // The number typed in is stored under "expressNumber" in the refund's shipping record.
        assertEquals(RefundHandlers.SENT, refund.status);
        assertEquals("SF2000001", refund.shipping.getString("expressNumber"));
        // After a submit, a new progress screen is started, and both the form and the old progress
        // screen are finishing.
        JXRefundStatusActivity sent = next(logistics, JXRefundStatusActivity.class);
        assertTrue(logistics.isFinishing());
        assertTrue(status.isFinishing());
        step = currentStep(sent);
        assertEquals("您已寄回商品", text(step, R.id.tv_refund_progress_titile));
        // Once the goods are sent, the buyer has no further actions.
        assertEquals(View.GONE, step.findViewById(R.id.rl_refund_progress_btn).getVisibility());

        // the merchant receives the goods and refunds
        RefundHandlers.receive(Buyer.state(), refund);
        // Receipt by the merchant completes the refund: the line shows refundStatus "2" with the
        // success message.
        assertEquals("2", buyer.line(order, 1).getString("refundStatus"));
        assertEquals("退款成功", buyer.line(order, 1).getString("refundStatusMessage"));
    }

    @Test
    public void trackTheOrdersParcel() {
        Buyer buyer = new Buyer("13900360001");
        User.Order order = buyer.order(User.Order.TO_COMMENT);
        BuyerOrderInfoDetailActivity detail = Buyer.detail(order);
        // Tracking opens from the order detail's logistics area, not from an after-sales button.
        tap(detail.findViewById(R.id.logisticsLayout));
        JXLogisticsActivity logistics = next(detail, JXLogisticsActivity.class);
        assertEquals("物流详情", text(logistics, R.id.titleTxtView));
        assertEquals("已签收", text(logistics, R.id.tv_logistics_status));
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistics_company));
        assertEquals(order.expressNo, text(logistics, R.id.tv_logistics_number));
        assertEquals("3件商品", text(logistics, R.id.tv_goods_number));
        ListView steps = logistics.findViewById(R.id.lv_logistics);
        assertEquals(4, steps.getAdapter().getCount());
        // Tracking steps are newest first too: row 0 is delivery and the last of the four rows is
        // pickup.
        assertEquals("已签收", text(row(steps, 0), R.id.tv_refund_progress_titile));
        assertEquals("已揽收", text(row(steps, 3), R.id.tv_refund_progress_titile));
    }

    @Test
    public void cancelAPaidOrder() {
        Buyer buyer = new Buyer("13900370001");
        User.Order order = buyer.order(User.Order.TO_SHIP);
        BuyerOrderInfoDetailActivity detail = Buyer.detail(order);
        // A shipped-but-paid order has a cancel entry in the detail's bottom button bar.
        tap(byText(detail.findViewById(R.id.bottomBtnLinLay), "取消订单"));
        JXCancelOrderActivity cancel = next(detail, JXCancelOrderActivity.class);
        assertEquals("请选择取消原因", text(cancel, R.id.tv_cancle_order_reason));
        assertEquals("取消订单说明", text(cancel, R.id.tv_cancle_order_tip));
        ListView tips = cancel.findViewById(R.id.lv_cancle_order_tips);
        // Each tip row is itself a TextView, so its text is read directly from the row.
        assertEquals("订单取消后，实付金额¥79.70将原路退回", ((android.widget.TextView) row(tips, 0)).getText().toString());

        tap(cancel.findViewById(R.id.btn_cancle_order_commit));
        // Submitting without a reason gives a toast with the same text as the placeholder, and no
        // application is made.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        tap(cancel.findViewById(R.id.ll_cancle_order_reason));
        pickReason("不想买了");
        tap(cancel.findViewById(R.id.btn_cancle_order_commit));
        JXRefundStatusActivity status = next(cancel, JXRefundStatusActivity.class);
        assertTrue(cancel.isFinishing());
        // A cancellation's progress screen hides the application-detail link.
        assertEquals(View.GONE, status.findViewById(R.id.tvRtTxt).getVisibility());
        RefundHandlers.Refund refund = buyer.user.refunds.get(0);
        assertEquals("79.70", refund.balance);
        assertEquals(3, refund.number);
        assertEquals("1", buyer.line(order, 0).getString("refundStatus"));
        // Every line of the order is marked as under application, unlike a single-line refund.
        assertEquals("1", buyer.line(order, 1).getString("refundStatus"));
        View step = currentStep(status);
        assertEquals("您已申请取消订单", text(step, R.id.tv_refund_progress_titile));
        assertEquals(View.VISIBLE, step.findViewById(R.id.btn_refund_progress_cancle_apply).getVisibility());
        // A cancellation can be withdrawn but not edited, so only the cancel button shows.
        assertEquals(View.GONE, step.findViewById(R.id.btn_refund_progress_edit_apply).getVisibility());

        // the merchant agrees: the money goes back and the order is closed
        RefundHandlers.agree(Buyer.state(), refund);
        // Agreement closes the whole order, and the line shows refundStatus "2" like a completed
        // refund.
        assertEquals(User.Order.CANCELLED, order.status);
        assertEquals("2", buyer.line(order, 1).getString("refundStatus"));
    }

    // ---- rules ----

    /** The refund application screen of the detail's line index, as its after-sales button leads there. */
    private static JXEditRefundActivity apply(User.Order order, int index, int category) {
        // For lines without an application, the button leads to the category screen first;
        // category is the id of the row to tap there, rl_refund_only or rl_refund_return.
        BuyerOrderInfoDetailActivity detail = Buyer.detail(order);
        tap(afterSalesButton(detail, index));
        JXAftersalesCategoryActivity categories = next(detail, JXAftersalesCategoryActivity.class);
        tap(categories.findViewById(category));
        return next(categories, JXEditRefundActivity.class);
    }

    @Test
    public void anEmptyReasonIsRefusedWithItsMessage() {
        Buyer buyer = new Buyer("13900380001");
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        JXEditRefundActivity edit = apply(order, 0, R.id.rl_refund_only);
        // Refund-only applications label the reason row "退款原因", while the return category shows
        // "退货原因".
        assertEquals("退款原因", text(edit, R.id.tv_refund_reason));

        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // Nothing is started and nothing is recorded when the reason is missing.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(buyer.user.refunds.isEmpty());
    }

    @Test
    public void anAmountOverThePaidAmountIsRefusedWithItsMessage() {
        Buyer buyer = new Buyer("13900380002");
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        JXEditRefundActivity edit = apply(order, 0, R.id.rl_refund_only);
        tap(edit.findViewById(R.id.rl_refund_reason));
        pickReason("商品质量问题");
        ((EditText) edit.findViewById(R.id.tv_refund_money)).setText("19.91");

        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        assertEquals("退款金额不能超过19.9", ShadowToast.getTextOfLatestToast());
        // On refusal the field is rewritten with the cap as "19.9", without the trailing zero.
        assertEquals("19.9", text(edit, R.id.tv_refund_money));
        assertTrue(buyer.user.refunds.isEmpty());

        // the amount put back is accepted
        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        // The rewritten amount passes on a second submit and is recorded with two decimals as
        // 19.90.
        assertEquals("19.90", buyer.user.refunds.get(0).balance);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSentWithTheApplication() throws Exception {
        Buyer buyer = new Buyer("13900380004");
        JXEditRefundActivity edit = apply(buyer.order(User.Order.TO_RECEIVE), 0, R.id.rl_refund_only);
        tap(edit.findViewById(R.id.rl_refund_reason));
        pickReason("商品质量问题");
        tap(byText(edit.findViewById(R.id.voucherDragLinearView), "+添加"));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // The camera entry starts its own activity for a result, separate from the album picker.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // the camera app is handed a content: URI of the file it writes the photo to
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The bytes are written to the path ImageUtil.imageUriFromCamera holds, the file the
        // screen set as the camera's output.
        try (FileOutputStream out = new FileOutputStream(ImageUtil.imageUriFromCamera.getPath())) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // The reply has no data intent, so the screen has to take the photo from that file; the
        // single stored image below shows it does.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        assertEquals(1, buyer.user.refunds.get(0).images.size());
    }

    @Test
    public void anAnswerWithoutRefundInfoStillShowsTheGoods() {
        Buyer buyer = new Buyer("13900380005");
        JXEditRefundActivity edit = apply(buyer.order(User.Order.TO_RECEIVE), 0, R.id.rl_refund_only);
        BaseResponse<EditRefund> answer = new BaseResponse<>();
        // A hand-built answer with one empty image entry, an empty reason list and an empty type
        // list, passed straight to the success callbacks without any request.
        answer.setData(WJSON.parseObject("{\"goodsInfo\":{\"goodsImages\":[\"\"],\"name\":\"脐橙\",\"skuSummary\":\"5斤装\"},"
                + "\"refundReasonInfo\":{\"title\":\"退款原因\",\"reasonList\":[]},\"refundTypeInfo\":[]}", EditRefund.class));
        // Even with those lists empty, the goods name must still be shown.
        edit.onEditRefundSuccess(answer);
        assertEquals("脐橙", text(edit, R.id.tv_goods_name));
        // the same answer to an edit of the application
        answer.getData().getGoodsInfo().setName("赣南脐橙");
        // The edit callback gets the same object, with only the name changed, and must also
        // refresh the goods name.
        edit.onModifyEditRefundSuccess(answer);
        assertEquals("赣南脐橙", text(edit, R.id.tv_goods_name));
    }

    @Test
    public void aRefusedApplicationIsEditedInTimeButNotAfterItsDeadline() {
        Buyer buyer = new Buyer("13900380003");
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        RefundHandlers.Refund refund = buyer.refund(order, 1, "1");
        RefundHandlers.refuse(Buyer.state(), refund, "金额与实际不符");

        // in time: the status screen's "modify" opens the application as it was
        JXRefundStatusActivity status = status(buyer, order, 1);
        tap(currentStep(status).findViewById(R.id.btn_refund_progress_edit_apply));
        JXEditRefundActivity edit = next(status, JXEditRefundActivity.class);
        assertEquals("编辑退款申请", text(edit, R.id.titleTxtView));
        // The edit screen opens with the existing application's reason and amount already filled
        // in.
        assertEquals("不想要了", text(edit, R.id.tv_refund_reason_select));
        assertEquals("59.80", text(edit, R.id.tv_refund_money));
        ((EditText) edit.findViewById(R.id.tv_refund_money)).setText("29.90");
        tap(edit.findViewById(R.id.btn_cancle_order_commit));
        // A submitted edit puts the application back to APPLIED with the new amount.
        assertEquals(RefundHandlers.APPLIED, refund.status);
        assertEquals("29.90", refund.balance);
        JXRefundStatusActivity edited = next(edit, JXRefundStatusActivity.class);
        // The old progress screen is finishing and the new one shows the edit as the latest step.
        assertTrue(status.isFinishing());
        assertEquals("您修改了退款申请", text(currentStep(edited), R.id.tv_refund_progress_titile));

        // refused again, and the edit time runs out
        RefundHandlers.refuse(Buyer.state(), refund, "金额与实际不符");
        // The deadline is moved one second into the past while holding the lock of Buyer.state(),
        // the same state object passed to the RefundHandlers calls.
        synchronized (Buyer.state()) {
            refund.deadline = System.currentTimeMillis() - 1000;
        }
        // The screen is opened again so that the server's expiry handling shows on a fresh status
        // request.
        status = status(buyer, order, 1);
        View step = currentStep(status);
        assertEquals("您未在规定时间内修改申请", text(step, R.id.tv_refund_progress_subtitile));
        assertEquals(View.GONE, step.findViewById(R.id.rl_refund_progress_btn).getVisibility());
        // An expired edit closes the application, and the line shows refundStatus "4" like a
        // cancellation.
        assertEquals("4", buyer.line(order, 1).getString("refundStatus"));

        // a modify link kept from before is refused by the server with its message
        RefundInfo info = new RefundInfo();
        // Only the refund number is set, as an old modify link would carry.
        info.setRefundNo(refund.refundNo);
        RouterUtil.navigation(status, -1, JXEditRefundActivity.class, info, null);
        edit = next(status, JXEditRefundActivity.class);
        assertEquals("退款申请已关闭，不能修改", ShadowToast.getTextOfLatestToast());
        // The server's refusal comes back as a toast and no goods are filled in, so the name stays
        // empty.
        assertEquals("", text(edit, R.id.tv_goods_name));
    }
}

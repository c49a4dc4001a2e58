/*
 * Runs a refund application screen that either starts a new refund or edits an existing one, based
 * on the RefundInfo JSON read from the "data" intent extra. With no refundNo but both order
 * numbers set, it asks the presenter for new-application data; otherwise it loads the existing
 * refund by refundNo. Presenter callbacks fill in the goods details, the refund cap (maxPrivce),
 * the reason choices and, when editing, the saved voucher images and remark. Voucher images come
 * from a picker or the camera, are compressed by ImageProcess, and are shown in a DragLinearView
 * whose item tags hold local paths or http(s) URLs. On submit, the amount and reason are checked,
 * local images are uploaded and merged with the remote URLs, and the presenter commits the refund;
 * onRefundInfoSuccess then opens the status screen.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.common.CommonClient;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundOrderReason;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.DisplayUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.util.image.ImageProcess;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.frame.view.DragLinearView;
import com.wellatra.jx.frame.view.QuantityView;
import com.wellatra.jx.frame.view.SelectPhotoViewDialog;
import com.wellatra.jx.frame.view.SelectViewDialog;
import com.wellatra.jx.frame.view.YSEditText;
import com.wellatra.jx.module.aftersales.contract.EditRefundContract;
import com.wellatra.jx.module.aftersales.presenter.EditRefundPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 编辑退款申请页面
 * 从售后订单入口或者退款订单入口
 * */
@PresenterInject({EditRefundPresenter.class})
public class JXEditRefundActivity extends MvpBaseActivity<EditRefundPresenter> implements View.OnClickListener, EditRefundContract.View {
    // Limit on voucher images: the add tile is hidden at this count, and it is passed to the
    // picker together with the current item count.
    public static final int MAX_COUNT = 3;

    private SimpleDraweeView iv_goods_images;
    private TextView tv_goods_color_size;
    private TextView tv_goods_name;
    private QuantityView quantityView;
    private TextView tv_refund_money_tip;
    private YSEditText tv_refund_money;
    private TextView tv_refund_reason_select;
    private RelativeLayout rl_refund_reason;
    private TextView tv_refund_reason;
    private EditText et_logistics_detial;
    private DragLinearView voucherDragLinearView;
    private Button btn_cancle_order_commit;
    private ImageProcess imageProcess;
    private ImageProcess.SimpleImageProcessListener processListener;
    // Upper bound for the refund amount, parsed from canRefundBalance in the presenter callbacks
    // and 0.0 until then. It refills an empty amount field and rejects larger amounts on submit.
    private double maxPrivce;
    // Set true only when the user picks an item in the reason dialog; submit requires it only when
    // refundNo is null.
    private boolean flag = false;
    // Starts empty so the reason dialog has an object before data loads; later replaced by the
    // refund-reason or return-goods reason set, chosen by refundtype.
    private RefundOrderReason refundOrderReason;
    // Type code of the chosen reason, stored as a string; on submit it goes to refundReason for
    // type 1 or returnReason for type 2.
    private String refundReason;
    // Parsed from the intent and stays 0 when absent; in edit mode it is overwritten by the
    // selected RefundTypeInfo. Any value other than 1 or 2 sets neither reason field.
    private int refundtype;//1退款 2退货
    private String refundNo;  //从退款订单详情 不为空
    private String orderNo;  //订单编号或者售后编号  不为空
    private String orderDetailNo;  //子订单号或者售后订单子编号 不为空
    // Built from the intent extra, filled with the form values on submit and passed as a whole to
    // commitRefund.
    private RefundInfo refundInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxeditrefund;
    }

    @Override
    public void initMvpUi() {
        // If parsing fails, refundInfo stays null, so orderNo, orderDetailNo and refundNo all stay
        // null and the mode test below takes the else branch.
        String data = getIntent().getStringExtra("data");
        try {
            refundInfo = WJSON.parseObject(data, RefundInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refundInfo != null) {
            orderNo = refundInfo.getOrderNo();
            orderDetailNo = refundInfo.getOrderDetailNo();
            if (refundInfo.getRefundType() != null) {
                // refundType arrives as a string and is parsed to an int here, outside the try
                // block.
                refundtype = Integer.parseInt(refundInfo.getRefundType());
            }
            refundNo = refundInfo.getRefundNo();
        }

        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);

        // Compression finishes asynchronously: this dismisses the progress dialog shown before
        // compress was called and appends the compressed paths as voucher items.
        processListener = new ImageProcess.SimpleImageProcessListener() {
            @Override
            public void onCompressResult(List<String> imgPathList) {
                dismissProgressDialog();
                addVoucherImg(imgPathList);
            }
        };
        iv_goods_images = (SimpleDraweeView) findViewById(R.id.iv_goods_images);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_color_size = (TextView) findViewById(R.id.tv_goods_color_size);
        quantityView = (QuantityView) findViewById(R.id.quantityView);
        refundOrderReason = new RefundOrderReason();

        tv_refund_money_tip = (TextView) findViewById(R.id.tv_refund_money_tip);
        tv_refund_money = (YSEditText) findViewById(R.id.tv_refund_money);
        // Keeps the amount as a money string. Each rewrite calls setText, which fires this watcher
        // again; the rewritten value passes every check, so it stops after one pass.
        tv_refund_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the dot are length minus 1 minus the dot index. For example
                    // "12.345" has the dot at 2, so 6-1-2=3 is more than 2 and the text is cut to
                    // "12.34" with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        tv_refund_money.setText(s);
                        tv_refund_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tv_refund_money.setText(s);
                    tv_refund_money.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tv_refund_money.setText(s.subSequence(0, 1));
                        tv_refund_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // When the field loses focus while empty, it is refilled with the cap written through
        // double concatenation, e.g. 99.5 gives "99.5" and 100 gives "100.0".
        tv_refund_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    //此处为失去焦点时的处理内容
                    if (Util.isEmpty(tv_refund_money.getText())) {
                        tv_refund_money.setText(maxPrivce + "");
                    }
                }
            }
        });


        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);
        tv_refund_reason_select = (TextView) findViewById(R.id.tv_refund_reason_select);
        rl_refund_reason = (RelativeLayout) findViewById(R.id.rl_refund_reason);
        rl_refund_reason.setOnClickListener(this);
        et_logistics_detial = (EditText) findViewById(R.id.et_logistics_detial);
        voucherDragLinearView = (DragLinearView) findViewById(R.id.voucherDragLinearView);
        // Four voucher items per row.
        voucherDragLinearView.setMaxRowsItemCount(4);
        voucherDragLinearView.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                showSelectPhotoDialog();
            }
        });

        voucherDragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
            @Override
            public void onChange(int itemCount) {
                // Called with the new count after items change; the add tile shows whenever the
                // count differs from MAX_COUNT, so three images hide it.
                voucherDragLinearView.setShowAddImg(itemCount != MAX_COUNT);
            }
        });
        voucherDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
            @Override
            public void onAddItem(SimpleDraweeView imageView, Object data) {
                String url = data.toString();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                        url = "file://" + url;
                    }
                    try {
                        FrescoUtil.displayRadius(JXEditRefundActivity.this, imageView, url, imageView.getLayoutParams().width, imageView.getLayoutParams().height, DisplayUtil.dip2px(JXEditRefundActivity.this, 6));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Tapping a voucher item does nothing.
            @Override
            public void onItemClick(View itemView, Object data) {

            }
        });
        btn_cancle_order_commit = (Button) findViewById(R.id.btn_cancle_order_commit);
        btn_cancle_order_commit.setOnClickListener(this);
        imageProcess = new ImageProcess();

        // Mode test: a new application needs no refundNo and both order numbers. Its page-view
        // statistic is sent here with editType 1; the edit-mode statistic is sent in
        // onModifyEditRefundSuccess once refundtype is known.
        if (refundNo == null && orderNo != null && orderDetailNo != null) {
            titleTxtView.setText("填写退款申请");
            presenter.applyRefund(orderNo, orderDetailNo);
            HashMap<String, String> map = new HashMap<>();
            map.put("orderid", orderNo);
            map.put("orderdetailid", orderDetailNo);
            map.put("refundType", refundtype + "");
            map.put("editType", "1");
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", map);

        } else {
            titleTxtView.setText("编辑退款申请");
            presenter.modifyRefundGoods(refundNo);
        }


    }


    // The dialog's two choices lead to takePhoto or myPhoto; both results return through
    // onActivityResult.
    private void showSelectPhotoDialog() {
        SelectPhotoViewDialog selectPhotoViewDialog = new SelectPhotoViewDialog(this);
        selectPhotoViewDialog.setOnSelectListener(new SelectPhotoViewDialog.OnSelectPhotoListener() {
            @Override
            public void selectTakePhoto() {
                takePhoto();
            }

            @Override
            public void selectMyPhoto() {
                myPhoto();
            }
        });
        selectPhotoViewDialog.showDialog();
    }

    private void myPhoto() {
        // Passes the number of images already shown together with MAX_COUNT; the result comes back
        // under request code 1001.
        int hasCount = voucherDragLinearView.getItemCount();
        JXSelectPhotoActivity.startActivityForResult(this, 1001, hasCount, MAX_COUNT);
    }

    private void takePhoto() {
        // The result is handled in onActivityResult, which reads the image from
        // ImageUtil.imageUriFromCamera.
        ImageUtil.launchCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code passed to the photo picker in myPhoto.
        // ImageUtil.REQUEST_CODE_CAMERA (5001) is matched for the camera result.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An empty or missing selection returns before the progress dialog is shown,
                    // so nothing needs dismissing.
                    List<String> imgPathList = (ArrayList) data.getSerializableExtra("selectedPathList");
                    if (imgPathList == null || imgPathList.size() == 0) {
                        return;
                    }
                    showProgressDialog();
                    imageProcess.compress(imgPathList, processListener);
                }
                break;
            case ImageUtil.REQUEST_CODE_CAMERA: {
                if (resultCode == Activity.RESULT_OK && ImageUtil.imageUriFromCamera != null && ImageUtil.imageUriFromCamera.toString() != null) {
                    showProgressDialog();
                    imageProcess.compress(ImageUtil.imageUriFromCamera.toString().replaceFirst("file://", ""), processListener);
                    ImageUtil.imageUriFromCamera = null;
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the ImageProcess created in initMvpUi when the screen is destroyed.
        imageProcess.dispose();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle_order_commit:
                // Checks run in this order: empty, above the cap, then zero. Each failing check
                // breaks out of the switch, which skips both the commit and the submit statistic.
                // For example, with maxPrivce 50.0 an entry of 60 shows a toast and resets the
                // field to "50.0" with the cursor at the end.
                if (Util.isEmpty(tv_refund_money.getText())) {
                    ToastUtil.showCenterForBusiness(this, "退款金额不能为空");
                    tv_refund_money.setText(maxPrivce + "");
                    break;
                }
                if (!Util.isEmpty(tv_refund_money.getText().toString()) && Double.parseDouble(tv_refund_money.getText().toString()) > maxPrivce) {
                    ToastUtil.showCenterForBusiness(this, "退款金额不能超过" + maxPrivce);
                    tv_refund_money.setText(maxPrivce + "");
                    tv_refund_money.setSelection((maxPrivce + "").length());
                    break;
                }
                if (!Util.isEmpty(tv_refund_money.getText().toString()) && Double.parseDouble(tv_refund_money.getText().toString()) == 0) {
                    ToastUtil.showCenterForBusiness(this, "退款金额必须大于0元");
                    break;
                }

                // Choosing a reason is required only for a new application; in edit mode
                // refundReason is already set from the server's selected reason.
                if (refundNo == null) {
                    String refund_reason = "";
                    if (tv_refund_reason.getText() != null) {
                        refund_reason = tv_refund_reason.getText().toString();
                    }
                    if (!flag) {
                        ToastUtil.showCenterForBusiness(this, "请选择" + refund_reason);
                        break;
                    }
                }
                // 提交申请订单
                refundInfo.setRefundNumber(quantityView.getNumInt() + "");
                // The quantity and amount are copied onto refundInfo as strings; the reason field
                // written depends on refundtype.
                refundInfo.setRefundBalance(tv_refund_money.getText().toString());
                if (refundtype == 1) {
                    refundInfo.setRefundReason(refundReason);
                } else if (refundtype == 2) {
                    refundInfo.setReturnReason(refundReason);
                }

                // An empty remark field leaves whatever remark refundInfo already holds.
                if (!Util.isEmpty(et_logistics_detial.getText().toString())) {
                    refundInfo.setRefundRemark(et_logistics_detial.getText().toString());
                }

                // Tags that are not http(s) are local files and must be uploaded first; the commit
                // then happens inside the upload callback.
                List<String> imgPathList = getImgPathList();
                if (imgPathList != null && imgPathList.size() > 0) {
                    showProgressDialog();
                    CommonClient commonClient = new CommonClient();
                    commonClient.uploadImg(imgPathList, null, new NetworkResponseSubscriber<BaseResponse<List<String>>>(null) {
                        @Override
                        public void onSuccess(BaseResponse<List<String>> response) {
                            super.onSuccess(response);
                            dismissProgressDialog();
                            List<String> imgHttpPathList = getImgHttpPathList();

                            List<String> list = response.getData();
                            // The final image list puts the newly uploaded URLs first, followed by
                            // the remote URLs already on the form.
                            list.addAll(imgHttpPathList);

                            refundInfo.setRefundImageList(list);
                            presenter.commitRefund(refundInfo);
                        }

                        @Override
                        public void onFailure(String errorCode, String message, BaseResponse<List<String>> response, Object throwObj) {
                            super.onFailure(errorCode, message, response, throwObj);
                            // On failure nothing is committed, and the form stays as it was so the
                            // user can submit again.
                            dismissProgressDialog();
                            ToastUtil.showCenterForBusiness(JXEditRefundActivity.this, "图片上传失败");
                        }
                    });
                } else {
                    // With no local images, only the remote URLs are sent, which may be an empty
                    // list.
                    refundInfo.setRefundImageList(getImgHttpPathList());
                    presenter.commitRefund(refundInfo);
                }
                // The submit statistic is sent right after the upload or commit starts, before
                // either one finishes. The branch uses the same mode test as initMvpUi.
                HashMap<String, String> map = new HashMap<>();
                if (refundNo == null && orderNo != null && orderDetailNo != null) {
                    map.put("orderid", orderNo);
                    map.put("orderdetailid", orderDetailNo);
                    map.put("refundType", refundtype + "");
                    map.put("reason", refundReason);
                    map.put("editType", "1");
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "submit", map);

                } else {
                    map.put("refundNo", refundNo);
                    map.put("refundType", refundtype + "");
                    map.put("reason", refundReason);
                    map.put("editType", "2");
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "submit", map);
                }

                break;
            case R.id.rl_refund_reason:
                showSelectViewDialog();
                break;
        }

    }

    private List<String> getImgPathList() {
        List<View> viewList = voucherDragLinearView.getItemViewList();
        List<String> pathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag()) && !view.getTag().toString().startsWith("http://") && !view.getTag().toString().startsWith("https://")) {
                pathList.add(view.getTag().toString());
            }
        }
        return pathList;
    }

    private List<String> getImgHttpPathList() {
        List<View> viewList = voucherDragLinearView.getItemViewList();
        List<String> pathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag()) && (view.getTag().toString().startsWith("http://") || view.getTag().toString().startsWith("https://"))) {
                pathList.add(view.getTag().toString());
            }
        }
        return pathList;
    }

    // Shows the current refundOrderReason. A selection sets flag, stores the item's type code as
    // refundReason and shows its title.
    private void showSelectViewDialog() {
        SelectViewDialog selectViewDialog = new SelectViewDialog(this);
        selectViewDialog.showDialog(refundOrderReason);
        selectViewDialog.setOnSelectListener(new SelectViewDialog.OnSelectListener() {
            @Override
            public void selectItem(RefundOrderReason.ReasonList item) {
                flag = true;
                refundReason = item.getType() + "";
                tv_refund_reason_select.setText(item.getTitle());
            }
        });
    }

    @Override
    public void onEditRefundSuccess(BaseResponse<EditRefund> editRefundBaseResponse) {
        if (editRefundBaseResponse != null && editRefundBaseResponse.getData() != null) {

            EditRefund editRefund = editRefundBaseResponse.getData();
            if (editRefund != null) {
                EditRefund.GoodsInfo goodsInfo = editRefund.getGoodsInfo();

                if (goodsInfo != null) {
                    FrescoUtil.display(JXEditRefundActivity.this, iv_goods_images, goodsInfo.getGoodsImages().get(0));
                    tv_goods_name.setText(goodsInfo.getName());
                    tv_goods_color_size.setText(goodsInfo.getSkuSummary());
                }
                if (editRefund.getRefundInfo() != null) {
                    if (editRefund.getRefundInfo().getRefundNumber() > 0) {
                        // Quantity and its maximum are both set to the server's refundNumber, so
                        // the picker starts at the maximum and can only go down; a value of 0 or
                        // less leaves the QuantityView untouched.
                        quantityView.setNum(editRefund.getRefundInfo().getRefundNumber());
                        quantityView.setMaxCountNum(editRefund.getRefundInfo().getRefundNumber());
                    }
                    tv_refund_money_tip.setText("退款金额(最多¥" + editRefund.getRefundInfo().getCanRefundBalance() + "，含发货邮费¥" + editRefund.getRefundInfo().getFreightBalance() + ")");
                    if (!Util.isEmpty(editRefund.getRefundInfo().getCanRefundBalance())) {
                        // An empty canRefundBalance leaves maxPrivce at its previous value, which
                        // is 0.0 on the first load.
                        maxPrivce = Double.parseDouble(editRefund.getRefundInfo().getCanRefundBalance());
                    }
                    tv_refund_money.setText(editRefund.getRefundInfo().getRefundBalance());
                }
                // For a refundtype other than 1 or 2, refundOrderReason keeps the empty object
                // created in initMvpUi.
                if (refundtype == 1) {
                    refundOrderReason = editRefund.getRefundReasonInfo();
                } else if (refundtype == 2) {
                    refundOrderReason = editRefund.getReturnGoodsInfo();
                }
                tv_refund_reason.setText(refundOrderReason.getTitle());

            }
        }

    }

    @Override
    public void onModifyEditRefundSuccess(BaseResponse<EditRefund> response) {
        if (response != null && response.getData() != null) {

            EditRefund editRefund = response.getData();
            if (editRefund != null) {
                EditRefund.GoodsInfo goodsInfo = editRefund.getGoodsInfo();
                if (goodsInfo != null) {
                    FrescoUtil.display(JXEditRefundActivity.this, iv_goods_images, goodsInfo.getGoodsImages().get(0));
                    tv_goods_name.setText(goodsInfo.getName());
                    tv_goods_color_size.setText(goodsInfo.getSkuSummary());
                }
                if (editRefund.getRefundInfo() != null) {
                    if (editRefund.getRefundInfo().getRefundNumber() > 0) {
                        quantityView.setNum(editRefund.getRefundInfo().getRefundNumber());
                        quantityView.setMaxCountNum(editRefund.getRefundInfo().getRefundNumber());
                    }
                    tv_refund_money_tip.setText("退款金额（最多¥" + editRefund.getRefundInfo().getCanRefundBalance() + "，含发货邮费¥" + editRefund.getRefundInfo().getFreightBalance() + "）");
                    if (!Util.isEmpty(editRefund.getRefundInfo().getCanRefundBalance())) {
                        maxPrivce = Double.parseDouble(editRefund.getRefundInfo().getCanRefundBalance());
                    }

                    tv_refund_money.setText(editRefund.getRefundInfo().getRefundBalance());
                    if (editRefund.getRefundInfo().getRefundImageList() != null && editRefund.getRefundInfo().getRefundImageList().size() > 0) {
                        // The saved image entries go through addVoucherImg, and getImgHttpPathList
                        // later recognises them on submit when they are http(s) URLs.
                        addVoucherImg(editRefund.getRefundInfo().getRefundImageList());
                    }
                    if (editRefund.getRefundInfo().getRefundRemark() != null) {
                        et_logistics_detial.setText(editRefund.getRefundInfo().getRefundRemark());
                    }
                }
                List<EditRefund.RefundTypeInfo> refundTypeInfoList = editRefund.getRefundTypeInfo();

                // The refund type comes from the selected RefundTypeInfo entry; if several are
                // selected, the last one wins, and if none is, the intent value remains.
                for (int i = 0; i < refundTypeInfoList.size(); i++) {
                    EditRefund.RefundTypeInfo refundTypeInfo = refundTypeInfoList.get(i);
                    if (refundTypeInfo.isSelected()) {
                        refundtype = refundTypeInfo.getType();
                    }
                }
                if (refundtype == 1) {
                    refundOrderReason = editRefund.getRefundReasonInfo();
                } else if (refundtype == 2) {
                    refundOrderReason = editRefund.getReturnGoodsInfo();
                }
                tv_refund_reason.setText(refundOrderReason.getTitle());

                // Preselects the server's chosen reason, so submitting without reopening the
                // dialog still sends a reason; if several are marked, the last one wins.
                for (int i = 0; i < refundOrderReason.getReasonList().size(); i++) {
                    RefundOrderReason.ReasonList reasonList = refundOrderReason.getReasonList().get(i);
                    if (reasonList.isSelected()) {
                        refundReason = reasonList.getType() + "";
                        tv_refund_reason_select.setText(reasonList.getTitle());
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                // Sent here rather than in initMvpUi so that refundType reflects the type the
                // server selected.
                map.put("refundNo", refundNo);
                map.put("refundType", refundtype + "");
                map.put("editType", "2");
                StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", map);

            }
        }
    }

    @Override
    public void onRefundInfoSuccess(BaseResponse<RefundInfo> response) {
        if (response != null && response.getData() != null) {
            RefundInfo refundInfo = response.getData();
            refundInfo.setHiddenBtn(false);
            RouterUtil.navigation(this, -1, JXRefundStatusActivity.class, refundInfo, null);
            if (refundNo != null) {
                JXApplication.getInstance().popActivitys(JXAftersalesCategoryActivity.class, JXEditRefundActivity.class, JXRefundStatusActivity.class);
            } else {
                JXApplication.getInstance().popActivitys(JXAftersalesCategoryActivity.class, JXEditRefundActivity.class);
            }
        }
    }

    // Wraps each path in an ImageTagElement with a null first argument and adds all of them in one
    // call; a null list adds nothing.
    private void addVoucherImg(List<String> imgPathList) {
        if (imgPathList != null) {
            LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<>();
            for (String imagePath : imgPathList) {
                imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
            }
            voucherDragLinearView.addMutilItemView(imageTagElementList);
        }
    }
}

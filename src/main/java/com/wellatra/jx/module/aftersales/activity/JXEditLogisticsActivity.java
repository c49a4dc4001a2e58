/*
 * Runs the screen where the user enters return-shipping details for a refund. The refund number
 * comes from the "data" extra, and presenter.applyShippingInfo loads the goods and receiver
 * details that onEditLogisticsSuccess shows. Voucher photos come from the camera or from
 * JXSelectPhotoActivity, up to MAX_COUNT. onActivityResult hands the photos to ImageProcess for
 * compression, and processListener adds the compressed paths to the drag view. Submit checks the
 * tracking number and company, uploads the voucher images through CommonClient when any are
 * present, then calls presenter.addShippingInfo. A successful reply opens the refund-status screen
 * and calls popActivitys.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.common.CommonClient;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.EditLogistics;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.ShoppingInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.DisplayUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.util.image.ImageProcess;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.frame.view.DragLinearView;
import com.wellatra.jx.frame.view.SelectPhotoViewDialog;
import com.wellatra.jx.module.aftersales.contract.EditLogisticsContract;
import com.wellatra.jx.module.aftersales.presenter.EditLogisticsPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:填写发货信息
 */
@PresenterInject(EditLogisticsPresenter.class)
public class JXEditLogisticsActivity extends MvpBaseActivity<EditLogisticsPresenter> implements View.OnClickListener,EditLogisticsContract.View {
    private SimpleDraweeView iv_goods_images;
    private TextView tv_goods_name;
    private TextView tv_goods_color_size;
    private TextView tv_goods_number;

    private TextView tv_receiver_name;
    private TextView tv_receiver_phone;
    private TextView tv_receiver_address;

    private EditText et_logistics_number;
    private EditText et_logistics_company;
    private EditText et_logistics_detial;

    /**
     * Each item view's tag holds its image path or URL, which getImgPathList reads back at submit
     * time.
     */
    private DragLinearView voucherDragLinearView;

    private Button btn_cancle_order_commit;

    /**
     * Created in initMvpUi and disposed in onDestroy; processListener is shared by both the camera
     * and the gallery paths.
     */
    private ImageProcess imageProcess;
    private ImageProcess.SimpleImageProcessListener processListener;

    /**
     * Both the add-tile toggle and the gallery picker use this cap.
     */
    public static final int MAX_COUNT = 3;

    private String refundNo; //退款单号

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxeditlogistics;
    }

    @Override
    public void initMvpUi() {
        String data = getIntent().getStringExtra("data");
        try {
            // The extra is a JSON string value, so it is parsed as String; on failure refundNo
            // stays null and is still sent to the presenter.
            refundNo = WJSON.parseObject(data, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)findViewById(R.id.titleTxtView)).setText("填写发货信息");

        iv_goods_images = (SimpleDraweeView) findViewById(R.id.iv_goods_images);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_color_size = (TextView) findViewById(R.id.tv_goods_color_size);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
        tv_receiver_phone = (TextView) findViewById(R.id.tv_receiver_phone);
        tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);
        et_logistics_number = (EditText) findViewById(R.id.et_logistics_number);
        et_logistics_company = (EditText) findViewById(R.id.et_logistics_company);
        et_logistics_detial = (EditText) findViewById(R.id.et_logistics_detial);

        voucherDragLinearView = (DragLinearView) findViewById(R.id.voucherDragLinearView);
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
                // The add tile is hidden only when the count equals MAX_COUNT, for example shown
                // at 2 items and hidden at 3.
                voucherDragLinearView.setShowAddImg(itemCount!= MAX_COUNT);
            }
        });

        voucherDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {

            @Override
            public void onAddItem(SimpleDraweeView simpleDraweeView, Object o) {
                String url = o.toString();
                if(!TextUtils.isEmpty(url)){
                    if(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")){

                    }else{
                        url = "file://" + url;
                    }
                    try {
                        // The corner radius is 6dp converted to pixels, and the size comes from
                        // the item's layout params; any exception is printed so one bad image does
                        // not break adding the rest.
                        FrescoUtil.displayRadius(JXEditLogisticsActivity.this, simpleDraweeView, url,simpleDraweeView.getLayoutParams().width,simpleDraweeView.getLayoutParams().height, DisplayUtil.dip2px(JXEditLogisticsActivity.this, 6f));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Tapping a voucher does nothing.
            @Override
            public void onItemClick(View view, Object o) {
            }
        });
        btn_cancle_order_commit = (Button) findViewById(R.id.btn_cancle_order_commit);
        btn_cancle_order_commit.setOnClickListener(this);
        //添加图片压缩监听处理类
        imageProcess = new ImageProcess();
        // Dismisses the progress dialog shown before compression started, then adds the compressed
        // paths.
        processListener = new ImageProcess.SimpleImageProcessListener() {
            @Override
            public void onCompressResult(List<String> imgPathList) {
                dismissProgressDialog();
                addVoucherImg(imgPathList);
            }
        };
        presenter.applyShippingInfo(refundNo);
        // The page view is logged with no extra parameters.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",null);
    }

    /**
     * 显示选择照片对话框
     */
    private void showSelectPhotoDialog() {
        SelectPhotoViewDialog selectViewDialog = new SelectPhotoViewDialog(this);
        selectViewDialog.setOnSelectListener(new SelectPhotoViewDialog.OnSelectPhotoListener() {
            @Override
            public void selectTakePhoto() {
                takePhoto();
            }

            @Override
            public void selectMyPhoto() {
                myPhoto();
            }
        });
        selectViewDialog.showDialog();
    }

    private void takePhoto() {
        // The photo comes back in onActivityResult under ImageUtil.REQUEST_CODE_CAMERA and is read
        // from ImageUtil.imageUriFromCamera.
        ImageUtil.launchCamera(this);
    }

    private void myPhoto() {
        int hasCount = voucherDragLinearView.getItemCount();
        // Passes the current count and the cap so the picker can limit how many more photos are
        // chosen; for example, with 1 voucher it receives 1 and 3. Request code 1001 matches the
        // case in onActivityResult.
        JXSelectPhotoActivity.startActivityForResult(this, 1001, hasCount, MAX_COUNT);
    }

    private void addVoucherImg(List<String> imgPathList) {
        if (imgPathList != null) {
            // Each path is wrapped in an ImageTagElement with a null first argument, and all are
            // added in one call.
            LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<>();
            for (String imagePath : imgPathList) {
                imageTagElementList.add(new DragLinearView.ImageTagElement(null,imagePath));
            }

            voucherDragLinearView.addMutilItemView(imageTagElementList);
        }
    }

    /**
     * 获取待上传的凭证图片
     */
    private List<String> getImgPathList () {
        List<View> viewList = voucherDragLinearView.getItemViewList();
        List<String> pathList=new ArrayList<String>();
        for (View view : viewList) {
            // Keeps only non-empty tags that are not http or https URLs, so the list holds only
            // local files that still need uploading.
            if (!Util.isEmpty(view.getTag())
                    && !view.getTag().toString().startsWith("http://")
                    && !view.getTag().toString().startsWith("https://")) {
                /**本地待上传图片路径*/
                pathList.add(view.getTag().toString());
            }
        }

        return pathList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> imgPathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");
                    // A null or empty selection is ignored without showing the progress dialog.
                    if (imgPathList != null && imgPathList.size() != 0) {
                        showProgressDialog();
                        imageProcess.compress(imgPathList, processListener);
                    }
                }
                break;
            }
            case ImageUtil.REQUEST_CODE_CAMERA: {//拍照
                if (resultCode == Activity.RESULT_OK && ImageUtil.imageUriFromCamera.toString() != null) {
                    showProgressDialog();
                    imageProcess.compress(ImageUtil.imageUriFromCamera.toString().replaceFirst("file://", ""), processListener);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onEditLogisticsSuccess(BaseResponse<EditLogistics> baseResponse) {
        if(baseResponse!=null && baseResponse.getData()!=null){
            EditLogistics editLogistics = baseResponse.getData();
            EditLogistics.GoodsInfo goodsInfo = editLogistics.getGoodsInfo();
            if(goodsInfo!=null) {
                // Shows only the first goods image, when there is one.
                if (goodsInfo.getGoodsImages() != null && !goodsInfo.getGoodsImages().isEmpty()) {
                    // Shows only the first goods image, when there is one.
                    FrescoUtil.display(this, iv_goods_images, goodsInfo.getGoodsImages().get(0));
                }
                tv_goods_name.setText(goodsInfo.getName());
                tv_goods_color_size.setText(goodsInfo.getSkuSummary());
                // Shown as a quantity label, for example "x2" for a number of 2.
                tv_goods_number.setText("x"+goodsInfo.getNumber());
            }

            EditLogistics.ReceiverInfo receiverInfo = editLogistics.getReceiverInfo();
            if(receiverInfo!=null){
                tv_receiver_name.setText(receiverInfo.getReceiverName());
                tv_receiver_phone.setText(receiverInfo.getReceiverPhone());
                tv_receiver_address.setText(receiverInfo.getReceiverAddress());
            }
        }
    }

    @Override
    public void onShoppingInfoSuccess(BaseResponse<ShoppingInfo> baseResponse) {
        if (baseResponse!=null && baseResponse.getData()!=null) {
            RefundInfo info = new RefundInfo();
            // Unlike the cancel flow, the status screen is opened with its buttons shown.
            info.setHiddenBtn(false);
            info.setRefundNo(refundNo);
            RouterUtil.navigation(JXEditLogisticsActivity.this,-1,JXRefundStatusActivity.class,info,null);
            JXApplication.getInstance().popActivitys(JXEditLogisticsActivity.class,JXRefundStatusActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle_order_commit:
                // The number is checked before the company, so only the first missing field is
                // reported.
                if (Util.isEmpty(et_logistics_number.getText())){
                    ToastUtil.showCenterForBusiness(this, "请填写物流单号");
                }else if (Util.isEmpty(et_logistics_company.getText())){
                    ToastUtil.showCenterForBusiness(this, "请填写物流公司");
                }else {
                    final ShoppingInfo shoppingInfo = new ShoppingInfo();
                    shoppingInfo.setRefundNo(refundNo);
                    shoppingInfo.setExpressNumber(et_logistics_number.getText().toString());
                    shoppingInfo.setExpressCompany(et_logistics_company.getText().toString());
                    // A remark is set only when the detail field is non-empty.
                    if (!Util.isEmpty(et_logistics_detial.getText().toString())){
                        shoppingInfo.setRemark(et_logistics_detial.getText().toString());
                    }
                    // When vouchers exist, submission waits for the upload and uses the returned
                    // list as the freight images; with none it submits at once.
                    if (voucherDragLinearView.getItemCount()>0){
                        List<String> imgPathList = getImgPathList();
                        CommonClient commonClient = new CommonClient();
                        // The progress dialog is dismissed on both success and failure of the
                        // upload.
                        showProgressDialog();
                        commonClient.uploadImg(imgPathList, null, new NetworkResponseSubscriber<BaseResponse<List<String>>>(null) {
                            @Override
                            public void onSuccess(BaseResponse<List<String>> baseResponse) {
                                super.onSuccess(baseResponse);
                                dismissProgressDialog();
                                shoppingInfo.setFreightImageList(baseResponse.getData());
                                presenter.addShippingInfo(shoppingInfo);
                            }

                            @Override
                            public void onFailure(String code, String message, BaseResponse<List<String>> data, Object o) {
                                super.onFailure(code, message, data, o);
                                dismissProgressDialog();
                                // On upload failure the shipping info is not submitted; the user
                                // has to tap submit again.
                                ToastUtil.showCenterForBusiness(JXEditLogisticsActivity.this, "图片上传失败");
                            }
                        });
                    }else {
                        presenter.addShippingInfo(shoppingInfo);
                    }
                    // The tap is logged once validation passes, before the upload or submission
                    // completes.
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"submit",new HashMap<String,String>(){{
                        put("refundNo",refundNo);
                    }});
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image processor created in initMvpUi.
        imageProcess.dispose();
    }
}

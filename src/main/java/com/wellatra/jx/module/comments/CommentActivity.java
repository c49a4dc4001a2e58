/*
 * Lets the user write a review for one product in an order. onCreate reads a JSON "data" extra
 * into a CommentVo and needs a non-empty order number, sku id and goods id, or the screen closes.
 * It then asks the presenter for score tips, and the reply sets up the score view and mCurScore.
 * Images live only as tags on DragLinearView item views, added from the gallery picker or from a
 * compressed camera shot. commit uploads local images first, joins the returned URLs with images
 * that are already remote, and creates the review; the result either closes the screen or opens a
 * gift dialog.
 */
package com.wellatra.jx.module.comments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.common.CommonClient;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.util.DisplayUtil;
import com.wellatra.jx.frame.util.MessageUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.util.image.ImageProcess;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.frame.view.CommentScoreView;
import com.wellatra.jx.frame.view.DragLinearView;
import com.wellatra.jx.frame.view.SelectPhotoViewDialog;
import com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity;
import com.wellatra.jx.module.comments.contract.CommentContract;
import com.wellatra.jx.module.comments.presenter.CommentPresenter;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品评价页面
 * 参数：订单 vo : CommentVo
 */
@PresenterInject(CommentPresenter.class)
public class CommentActivity extends MvpBaseActivity<CommentContract.Presenter> implements View.OnClickListener, CommentContract.View {
    /**
     * Used only in commit, to upload local images before the review is created.
     */
    private CommonClient commonClient = new CommonClient();
    /**
     * Sent to JXSelectPhotoActivity together with the current item count when the gallery picker
     * is opened.
     */
    private final int MAX_IMG_COUNT = 8;

    private Button backBtn;
    private TextView titleTxtView;
    private TextView tvRtTxt;

    private SimpleDraweeView goodImg;
    private CommentScoreView scoreView;
    private TextView scoreTipsTv;
    private EditText content;
    /**
     * Holds the chosen images; each item view's tag is a local path or an http(s) URL, and the
     * three get*PathList helpers rebuild image lists from these tags because the activity keeps no
     * separate list.
     */
    private DragLinearView dragLinearView;
    private LinearLayout addTips;
    /**
     * orderNo, skuId and goodsId are set in onCreate only after they pass the non-empty check;
     * they are reused by every statistics call and by the review request.
     */
    private String orderNo;
    private String skuId;
    private String goodsId;

    /**
     * Index of the selected score, 0 until the user picks one; commit sends it as the score.
     */
    private int mCurScore = 0;
    /**
     * Created in initDragLinearAndTipsView, compresses camera photos, and is disposed in
     * onDestroy.
     */
    private ImageProcess imageProcess;
    /**
     * Replaced on every successful camera result; the compressed paths it receives go to
     * addVoucherImg.
     */
    private ImageProcess.SimpleImageProcessListener simpleImageProcessListener;
    private CommentsGiftDialog commentsGiftDialog;
    /**
     * 评论有礼点击“领取优惠券”数据加载中，重置标记
     */
    private boolean isRecieveCouponClick = false;
    private int itemWidth;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_comment;
    }

    /**
     * Finds the views and then wires the title bar and image grid; initDragLinearAndTipsView must
     * run after dragLinearView and addTips are found, because it uses both.
     */
    @Override
    public void initMvpUi() {
        super.initMvpUi();
        backBtn = findViewById(R.id.backBtn);
        titleTxtView = findViewById(R.id.titleTxtView);
        tvRtTxt = findViewById(R.id.tvRtTxt);

        goodImg = findViewById(R.id.goodImg);
        scoreView = findViewById(R.id.scoreView);
        scoreTipsTv = findViewById(R.id.scoreTips);
        content = findViewById(R.id.content);
        dragLinearView = findViewById(R.id.dragLinearView);
        addTips = findViewById(R.id.addTips);
        initTitleBar();
        initDragLinearAndTipsView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            showErrorAndFinish("参数异常");
            return;
        }
        // If parsing gives null or any required id is empty, the else branch closes the screen
        // through showErrorAndFinish.
        String data = intent.getStringExtra("data");
        CommentVo commentVo = WJSON.parseObject(data, CommentVo.class);
        if (commentVo != null && commentVo.getOrder() != null && commentVo.getGoods() != null
                && !Util.isEmpty(commentVo.getOrder().getOrderNo()) && !Util.isEmpty(commentVo.getGoods().getSkuId())
                && !Util.isEmpty(commentVo.getGoods().getGoodsId())) {
            this.orderNo = commentVo.getOrder().getOrderNo();
            this.skuId = commentVo.getGoods().getSkuId();
            this.goodsId = commentVo.getGoods().getGoodsId();
            // 统计
            Map<String, String> params = new HashMap<>();
            params.put("goodsid", goodsId);
            params.put("orderid", orderNo);
            params.put("skuid", skuId);
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv",
                    params);

            List<String> imageList = commentVo.getGoods().getGoodsImages();
            if (imageList != null && imageList.size() > 0) {
                // Only the first goods image is shown, with a 6dp corner radius converted to
                // pixels.
                FrescoUtil.displayRadius(this, goodImg, imageList.get(0), Util.dp2px(this, 6));
            }
            // The score tips arrive later in onAppraisalScoreTipsResult, which sets up scoreView;
            // until then mCurScore stays 0.
            presenter.getAppraisalScoreTips();
        } else {
            showErrorAndFinish("参数异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery picker code and the camera code are handled; any other request code is
        // ignored.
        switch (requestCode) {
            case 1001: { // 多选回调页面
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The picker returns its chosen paths as a serializable ArrayList under
                        // "selectedPathList".
                        ArrayList<String> imgPathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");
                        // 添加图片到DragLinearView中显示
                        if (imgPathList != null) {
                            addVoucherImg(imgPathList);
                        }
                    }
                }
                break;
            }
            case ImageUtil.REQUEST_CODE_CAMERA: { // 拍照回调页面
                if (resultCode == RESULT_OK) {
                    //拍照成功后拿到这张图片进行缩放压缩处理
                    simpleImageProcessListener = new ImageProcess.SimpleImageProcessListener() {
                        @Override
                        public void onCompressResult(List<String> imgPathList) {
                            addVoucherImg(imgPathList);
                        }
                    };
                    if (ImageUtil.imageUriFromCamera != null) {
                        imageProcess.compress(ImageUtil.imageUriFromCamera.toString().replaceFirst("file://", ""), simpleImageProcessListener);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tvRtTxt:// 提交
                commit();
                break;
        }
    }


    /**
     * Dismisses the progress dialog shown in commit. On success it posts the sticky bottom-button
     * event and then either finishes or, when gifts are present, leaves the screen open until the
     * gift dialog is cancelled or the coupon reply arrives. A failed or empty response keeps the
     * user on the page.
     */
    @Override
    public void onCreateAppraisalResult(BaseResponse<CommentsVO> response) {
        dismissProgressDialog();
        if (response != null && response.getData() != null) {
            CommentsVO data = response.getData();
            if (data.isSuccess()) {
                ToastUtil.showCenterForBusiness(this, "评价成功");
                BottomBtnBus.postSticky();
                if (Util.isEmpty(data.getPresentsForAppraisal())) {
                    finish();
                } else {
                    // 评价有礼
                    commentsGiftDialog = new CommentsGiftDialog(this);
                    commentsGiftDialog.setOnSelectListener(new CommentsGiftDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(CommentsGiftDialog dialog) {
                            // The flag drops repeated taps while a coupon request is in flight; it
                            // is cleared in cancel and in onReceiveCouponResult.
                            if (!isRecieveCouponClick) {
                                isRecieveCouponClick = true;
                                presenter.receiveCoupon(3);//评论有礼

                            }
                        }

                        @Override
                        public void cancel(CommentsGiftDialog dialog) {
                            dialog.dismissDialog();
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "close", null);
                            isRecieveCouponClick = false;
                            finish();
                        }
                    });
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "open", null);
                    commentsGiftDialog.showDialog(data.getPresentsForAppraisal());
                }


            }
        }
    }


    @Override
    public void onAppraisalInfoResult(BaseResponse<CommentsDetail> response) {

    }

    @Override
    public void onAppraisalScoreTipsResult(BaseResponse<CommentScoresVo> response) {
        if (response != null && response.getData() != null) {
            initScoreAndTips(response.getData());
        }
    }

    /**
     * The screen finishes whatever the outcome; the server message is shown only when the code is
     * 0.
     */
    @Override
    public void onReceiveCouponResult(BaseResponse<Object> response) {
        if (response != null && response.getCode() == 0) {
            MessageUtil.showServerMessageTips(this, response.getMessage());
        }
        if (commentsGiftDialog != null) {
            isRecieveCouponClick = false;
            commentsGiftDialog.dismissDialog();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageProcess != null) {
            imageProcess.dispose();
        }
    }

    /**
     * The grid is limited to 4 items per row and 2 rows, and dragging is enabled.
     */
    private void initDragLinearAndTipsView() {
        imageProcess = new ImageProcess();
        dragLinearView.setMaxRowsItemCount(4);
        dragLinearView.setMaxRows(2);
        dragLinearView.setDisableDrag(false);
        dragLinearView.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                Map<String, String> params = new HashMap<>();
                params.put("goodsid", goodsId);
                params.put("orderid", orderNo);
                params.put("skuid", skuId);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment_picture",
                        params);
                showSelectPhotoDialog();
            }
        });
        // 文字和删除按钮位移
        dragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
            @Override
            public void onChange(int itemCount) {
                if (itemCount == 0) {
                    // With no images, the hint moves right of the add slot: item width, minus half
                    // the delete-icon width, plus 10dp.
                    addTips.setTranslationX(dragLinearView.getItemWidth() - dragLinearView.getDelBitmapWidth() / 2 + Util.dp2px(CommentActivity.this, 10));
                    addTips.setVisibility(View.VISIBLE);
                } else {
                    addTips.setVisibility(View.GONE);
                }
            }
        });
        // 用fresco画图片
        dragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {

            @Override
            public void onAddItem(SimpleDraweeView imageView, Object tag) {
                String url = tag.toString();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                        url = "file://" + url;
                    }
                    try {
                        FrescoUtil.displayRadius(CommentActivity.this, imageView, url, imageView.getLayoutParams().width, imageView.getLayoutParams().height, DisplayUtil.dip2px(CommentActivity.this, 6), ScalingUtils.ScaleType.CENTER_CROP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(View itemView, Object tag) {
                // 预览图片
                List<String> imgList = getAllImgPathList();
                if (imgList != null && imgList.size() > 0) {
                    if (tag != null) {
                        PreviewPhotoVo previewPhotoVo = new PreviewPhotoVo();
                        String curUrl = tag.toString();
                        for (int i = 0; i < imgList.size(); i++) {
                            String url = imgList.get(i);
                            if (!Util.isEmpty(url)) {
                                // The match is made against the raw tag before prefixing; with
                                // duplicate paths the last match sets the position, and with no
                                // match the position keeps PreviewPhotoVo's default.
                                if (url.equals(curUrl)) {
                                    previewPhotoVo.setPosition(i);// 当前位置
                                }
                                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                                    url = "file://" + url;
                                }
                                imgList.set(i, url);
                            }
                        }
                        previewPhotoVo.setImageList(imgList);
                        PreviewPhotoActivity.show(CommentActivity.this, previewPhotoVo);
                    }
                }
            }
        });
    }

    /**
     * Builds the score view from the server tips; each change stores the selected index in
     * mCurScore and shows the matching tip text.
     */
    private void initScoreAndTips(CommentScoresVo data) {
        scoreView.init(data);
        scoreView.setOnScoreChangeListener(new CommentScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChanged(int selectedIndex, String score) {
                mCurScore = selectedIndex;
                scoreTipsTv.setText(score);
            }
        });
    }

    /**
     * 初始化顶部bar
     */
    private void initTitleBar() {
        titleTxtView.setText("评价");
        backBtn.setOnClickListener(this);
        tvRtTxt.setOnClickListener(this);
        tvRtTxt.setVisibility(View.VISIBLE);
        tvRtTxt.setText("提交");
        tvRtTxt.setTextSize(15);
        tvRtTxt.setTextColor(getResources().getColor(R.color.blue2));
    }

    /**
     * 提交
     */
    private void commit() {

        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsId);
        params.put("orderid", orderNo);
        params.put("skuid", skuId);
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment_commit",
                params);
        List<String> list = getImgPathList();
        showProgressDialog();
        if (list != null && list.size() > 0) {
            // On success the uploaded URLs come first, followed by the existing remote URLs. On
            // failure the progress dialog is dismissed, the message is shown, and no review is
            // created.
            commonClient.uploadImg(list, null, new NetworkResponseSubscriber<BaseResponse<List<String>>>(null) {
                @Override
                public void onSuccess(BaseResponse<List<String>> listBaseResponse) {
                    super.onSuccess(listBaseResponse);
                    List<String> imgList = getImgHttpPathList();
                    List<String> data = listBaseResponse.getData();
                    data.addAll(imgList);
                    presenter.createAppraisalInfo(orderNo, goodsId, skuId, mCurScore, content.getText().toString(), data, false, null);
                }

                @Override
                public void onFailure(String code, String message, BaseResponse<List<String>> listBaseResponse, Object obj) {
                    super.onFailure(code, message, listBaseResponse, obj);
                    dismissProgressDialog();
                    ToastUtil.showCenter(CommentActivity.this, message);
                }
            });
        } else {
            // With no local images, the review is created straight away with a null image list, so
            // existing remote-only tags are not sent on this path.
            presenter.createAppraisalInfo(orderNo, goodsId, skuId, mCurScore, content.getText().toString(), null, false, null);
        }
    }

    /**
     * Both options hand off to activities whose results return through onActivityResult.
     */
    private void showSelectPhotoDialog() {
        SelectPhotoViewDialog selectPhotoViewDialog = new SelectPhotoViewDialog(this);
        selectPhotoViewDialog.setOnSelectListener(new SelectPhotoViewDialog.OnSelectPhotoListener() {
            @Override
            public void selectTakePhoto() {
                takePhoto();
            }

            @Override
            public void selectMyPhoto() {
                selectPhoto();
            }
        });
        selectPhotoViewDialog.showDialog();
    }

    /**
     * 获取图片List
     */
    private List<String> getImgPathList() {
        List<View> viewList = dragLinearView.getItemViewList();
        List<String> imgPathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag()) && !view.getTag().toString().startsWith("http://") && !view.getTag().toString().startsWith("https://")) {
                imgPathList.add(view.getTag().toString());
            }
        }
        return imgPathList;
    }

    /**
     * 获取完整图片List
     */
    private List<String> getAllImgPathList() {
        List<View> viewList = dragLinearView.getItemViewList();
        List<String> imgPathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag())) {
                imgPathList.add(view.getTag().toString());
            }
        }
        return imgPathList;
    }

    /**
     * 获取Http图片List
     */
    private List<String> getImgHttpPathList() {
        List<View> viewList = dragLinearView.getItemViewList();
        List<String> imgPathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag()) && (view.getTag().toString().startsWith("http://") || view.getTag().toString().startsWith("https://"))) {
                imgPathList.add(view.getTag().toString());
            }
        }
        return imgPathList;
    }

    /**
     * 添加图片到DragLinearView
     *
     * @param imgPathList
     */
    private void addVoucherImg(List<String> imgPathList) {
        if (imgPathList != null) {
            LinkedList<DragLinearView.ImageTagElement> list = new LinkedList<>();
            for (String imagePath : imgPathList) {
                if (!Util.isEmpty(imagePath)) {
                    list.add(new DragLinearView.ImageTagElement(null, imagePath));
                }
            }
            // 显示图片
            dragLinearView.addMutilItemView(list, false);
        }
    }

    private void selectPhoto() {
        // The current item count goes along with MAX_IMG_COUNT; the result comes back under
        // request code 1001.
        int hasCount = dragLinearView.getItemCount();
        JXSelectPhotoActivity.startActivityForResult(CommentActivity.this, 1001, hasCount, MAX_IMG_COUNT);
    }

    private void takePhoto() {
        // The result arrives in onActivityResult; the ImageUtil.REQUEST_CODE_CAMERA (5001) branch
        // reads ImageUtil.imageUriFromCamera.
        ImageUtil.launchCamera(this);
    }


    /**
     * 显示错误信息并退出
     *
     * @param error
     */
    private void showErrorAndFinish(String error) {
        if (JXApplication.getInstance().getConfig().isDebugMode() && !Util.isEmpty(error)) {
            ToastUtil.showCenter(this, error);
        }
        finish();
    }
}

/*
 * Shows a follow-up review screen for one purchased item, where the user writes text and attaches
 * up to eight photos. The screen reads the order and goods from a JSON "data" extra, asks the
 * presenter for the earlier review, and fills the screen from that answer. Photos come from the
 * gallery picker (request 1001) or from the camera, and camera shots are compressed first. Every
 * photo lives in dragLinearView as a view tag that holds its path string. On submit, tags that are
 * not http or https URLs are uploaded first, and the returned URLs are joined with the remote
 * ones. createAppraisalInfo then receives that list and the earlier review's id, and the presenter
 * reports back through the CommentContract.View callbacks.
 */
package com.wellatra.jx.module.comments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsHeaderInfo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.util.DisplayUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.util.image.ImageProcess;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.frame.view.DragLinearView;
import com.wellatra.jx.frame.view.SelectPhotoViewDialog;
import com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity;
import com.wellatra.jx.module.comments.contract.CommentContract;
import com.wellatra.jx.module.comments.presenter.CommentPresenter;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 追加评价
 */
@PresenterInject(CommentPresenter.class)
public class AdditionalCommentActivity extends MvpBaseActivity<CommentContract.Presenter> implements View.OnClickListener, CommentContract.View {

    private Button backBtn;
    private TextView titleTxtView;
    private TextView tvRtTxt;
    private SimpleDraweeView goodImg;//商品图片
    private LinearLayout scoreLayuot;//评分标准
    private TextView scoreTipsTv;//评分标语
    private EditText content;// 评价内容
    private DragLinearView dragLinearView;
    private TextView commitBtn;
    private TextView firstContent;
    private LinearLayout imgLayout;

    /**
     * This is the upper bound passed to the photo picker, and it equals the 4 per row by 2 rows
     * set on dragLinearView.
     */
    private final int MAX_IMG_COUNT = 8;

    /**
     * Compresses camera shots. It is created in initDragLinearAndTipsView and disposed of in
     * onDestroy.
     */
    private ImageProcess imageProcess;
    private ImageProcess.SimpleImageProcessListener simpleImageProcessListener;

    /**
     * Uploads local photo files before the review is submitted; see commit().
     */
    private CommonClient commonClient = new CommonClient();

    private String orderNo;
    private String skuId;//sku
    private String goodsId;//商品id
    /**
     * It is filled from the earlier review in initData and sent with every submission, and it
     * stays null when that answer has no comments.
     */
    private String appraisalId;//如果是追评，需要给出上一次评论的 id

    /**
     * This is sent as the score on every submission, and no method of this class assigns it, so it
     * stays 0.
     */
    private int mCurScore = 0;
    /**
     * The 15dp gap between image cells is converted to pixels in onCreate, and it is 0 until then.
     */
    private int IMAGE_MARGIN = 0;

    private int itemWidth;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_additional_comment;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        tvRtTxt = (TextView) findViewById(R.id.tvRtTxt);
        goodImg = (SimpleDraweeView) findViewById(R.id.goodImg);
        scoreLayuot = (LinearLayout) findViewById(R.id.scoreLayuot);
        scoreTipsTv = (TextView) findViewById(R.id.scoreTips);
        content = (EditText) findViewById(R.id.content);
        dragLinearView = (DragLinearView)findViewById(R.id.dragLinearView);
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        firstContent = (TextView)findViewById(R.id.firstContent);
        imgLayout = (LinearLayout) findViewById(R.id.imgLayout);

        // Only the commit button is registered here, and the back button gets the same listener in
        // initTitleBar.
        commitBtn.setOnClickListener(this);

        initTitleBar();
        initDragLinearAndTipsView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            showErrorAndFinish("参数异常");
        } else {
            // The extra is JSON for a CommentVo. A missing order, missing goods, or an empty order
            // number, sku id or goods id closes the screen, because every request and statistic
            // below needs all three ids.
            CommentVo vo = WJSON.parseObject(intent.getStringExtra("data"), CommentVo.class);
            if (vo == null || vo.getOrder() == null || vo.getGoods() == null || Util.isEmpty(vo.getOrder().getOrderNo()) || Util.isEmpty(vo.getGoods().getSkuId()) || Util.isEmpty(vo.getGoods().getGoodsId()))
                showErrorAndFinish("参数异常");
            else {
                JXApplication app = JXApplication.getInstance();
                // One page view is reported here without parameters, and another follows below
                // with the goods, order and sku ids.
                StatisticsClient.getInstance().viewStatistic(app.getPageName(), "pv", null);

                IMAGE_MARGIN = Util.dp2px(this,15);

                orderNo = vo.getOrder().getOrderNo();
                skuId = vo.getGoods().getSkuId();
                goodsId = vo.getGoods().getGoodsId();

                Map<String,String> map = new HashMap<>();
                map.put("goodsid", goodsId);
                map.put("orderid", orderNo);
                map.put("skuid", skuId);
                StatisticsClient.getInstance().viewStatistic(app.getPageName(), "pv", map);

                List<String> goodsImages = vo.getGoods().getGoodsImages();
                if (goodsImages != null && goodsImages.size() > 0) {
                    String url = goodsImages.get(0);
                    // Only the first goods image is shown, with 6dp rounded corners, and the view
                    // stays empty if there are no images.
                    FrescoUtil.displayRadius(this, goodImg, url, Util.dp2px(this, 6));
                }
                // Loads the earlier review. The answer arrives in onAppraisalInfoResult, which
                // sets appraisalId for commit().
                presenter.getAppraisalInfoForUser(orderNo, goodsId, skuId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code used by selectPhoto, so this branch receives the paths the
            // picker returns.
            case 1001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");
                    addVoucherImg(pathList);
                }
                break;
            case ImageUtil.REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The listener is rebuilt for each camera result, and the compressed paths
                    // join the drag view the same way gallery picks do.
                    simpleImageProcessListener = new ImageProcess.SimpleImageProcessListener() {
                        @Override
                        public void onCompressResult(List<String> converList) {
                            addVoucherImg(converList);
                        }
                    };
                    if (ImageUtil.imageUriFromCamera != null && ImageUtil.imageUriFromCamera.toString() != null) {
                        imageProcess.compress(ImageUtil.imageUriFromCamera.toString().replaceFirst("file://",""), simpleImageProcessListener);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitBtn:
                commit();
                break;
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateAppraisalResult(BaseResponse<CommentsVO> datas) {
        // The progress dialog opened in commit() is closed for every answer. The screen closes
        // only when the response reports isSuccess, so on failure the user can try again.
        dismissProgressDialog();
        if (datas != null && datas.getData() != null) {
            CommentsVO data = datas.getData();
            if (data.isSuccess()) {
                ToastUtil.showCenterForBusiness(this, "评价成功");

                BottomBtnBus.postSticky();
                finish();
            }
        }
    }

    @Override
    public void onAppraisalInfoResult(BaseResponse<CommentsDetail> datas) {
        // A null response or null data leaves the screen without the earlier review, and
        // appraisalId stays null.
        if (datas != null && datas.getData() != null) {
            CommentsDetail commentsDetail = datas.getData();
            initData(commentsDetail);
        }
    }

    @Override
    public void onAppraisalScoreTipsResult(BaseResponse<CommentScoresVo> datas) {

    }

    @Override
    public void onReceiveCouponResult(BaseResponse<Object> datas) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageProcess is null if initDragLinearAndTipsView never ran, which is why it is checked
        // first.
        if (imageProcess != null) imageProcess.dispose();
    }

    private void initData(CommentsDetail commentsDetail) {
        Comments comments = commentsDetail.getComments();
        CommentsHeaderInfo bizGoodsComments = commentsDetail.getBizGoodsComments();
        // Score tips are set even when there is no earlier review. The earlier text, its photos
        // and appraisalId are set only when comments is present.
        initScoreAndTips(bizGoodsComments);
        if (comments != null) {
            appraisalId = comments.getAppraisalId();
            firstContent.setText(comments.getContent());
            if (comments.getImages() != null && comments.getImages().size() > 0){
                imgLayout.setVisibility(View.VISIBLE);
                addCommentImgView(imgLayout, comments.getImages());
            }else {
                imgLayout.setVisibility(View.GONE);
            }
        }
    }

    private void addCommentImgView(LinearLayout rootView,List<String> images){

        // The container is cleared first so that a repeated answer does not stack extra rows.
        rootView.removeAllViews();
        // 每行 4 张图片
        int row = (images.size() + 4 - 1) / 4;

        // row is the ceiling of size/4. For example, 5 images give (5+3)/4 = 2 rows. Each row
        // always gets four cells, so the second row holds image 4 plus three empty cells that keep
        // the grid aligned.
        for (int i = 0; i < row; i++){
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top gap, so the grid starts flush with its
            // container.
            if (i > 0)
                params.topMargin = IMAGE_MARGIN;
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(Color.WHITE);

            for (int j = 0; j < 4; j++){
                View item = createGridRow(i * 4 + j,images,j);
                layout.addView(item);
            }
            rootView.addView(layout);
        }
    }

    /**
     *
     * @param index 位置
     * @param imgUrls 图片
     * @param curColumnIndex 当前元素位置
     */
    private SimpleDraweeView createGridRow(int index, List<String> imgUrls, int curColumnIndex){
        int RATIO = Util.dp2px(this,6);
        int PARENT_PADDING = Util.dp2px(this,15);

        SimpleDraweeView imageView = new SimpleDraweeView(this);

        int screenWidth = Util.getScreenWidth(this);
        // Four square cells share the screen width minus 15dp padding on each side and three gaps.
        // At 1080px wide and 3x density that is (1080 - 90 - 135) / 4 = 213px, with the remainder
        // dropped by integer division.
        int itemWidth = (screenWidth - 2 * PARENT_PADDING - IMAGE_MARGIN * (4 - 1)) / 4;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
        if (curColumnIndex > 0)
            params.leftMargin = IMAGE_MARGIN;

        imageView.setLayoutParams(params);

        // Cells past the end of the list keep their size and margin but get no image.
        if (!Util.isEmpty(imgUrls) && imgUrls.size() > index)
            FrescoUtil.displayRadius(this, imageView , imgUrls.get(index), RATIO, ScalingUtils.ScaleType.CENTER_CROP);

        return imageView;
    }


    /**
     * 初始化拖拽控件
     */
    private void initDragLinearAndTipsView() {
        // The camera branch of onActivityResult uses the imageProcess created here, so this setup
        // has to run before a photo is taken.
        imageProcess = new ImageProcess();

        // 4 items per row times 2 rows gives eight slots, the same as MAX_IMG_COUNT.
        dragLinearView.setMaxRowsItemCount(4);
        dragLinearView.setMaxRows(2);
        dragLinearView.setDisableDrag(false);

        dragLinearView.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                Map<String,String> map = new HashMap<>();
                map.put("goodsid", goodsId);
                map.put("orderid", orderNo);
                map.put("skuid", skuId);
                // Tapping add first records a statistic with the three ids and then offers camera
                // or gallery.
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment_picture", map);
                showSelectPhotoDialog();
            }
        });

        dragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
            @Override
            public void onChange(int changeCount) {

            }
        });
        dragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
            @Override
            public void onAddItem(SimpleDraweeView iv, Object tag) {
                String imagePathStr = tag.toString();
                if (!TextUtils.isEmpty(imagePathStr)) {
                    try {
                        if (!imagePathStr.startsWith("http://") && !imagePathStr.startsWith("https://") && !imagePathStr.startsWith("file://")) {
                            imagePathStr = "file://" + imagePathStr;
                        }
                        FrescoUtil.displayRadius(AdditionalCommentActivity.this, iv, imagePathStr, iv.getLayoutParams().width, iv.getLayoutParams().height, DisplayUtil.dip2px(AdditionalCommentActivity.this, 6), ScalingUtils.ScaleType.CENTER_CROP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(View view, Object tag) {
                // All non-empty tags, local and remote, make up the preview list.
                List<String> pathImgStrList = getAllImgPathList();
                if (pathImgStrList != null && pathImgStrList.size() > 0 && tag != null) {
                    PreviewPhotoVo previewPhotoVo = new PreviewPhotoVo();

                    String selectImgUrl = tag.toString();
                    for (int i = 0; i < pathImgStrList.size(); i++) {
                        String imgPath = pathImgStrList.get(i);
                        if (Util.isEmpty(imgPath)) continue;
                        // The match uses the raw tag before any prefix is added, because the
                        // clicked tag is raw too. For example, tags [a, b, c] with b clicked give
                        // position 1.
                        if (imgPath.equals(selectImgUrl)) previewPhotoVo.setPosition(i);
                        if (!imgPath.startsWith("http://") && !imgPath.startsWith("https://") && !imgPath.startsWith("file://"))
                            imgPath = "file://" + imgPath;
                        // Entries are replaced in place, so the preview gets URIs in the same
                        // order as the drag view.
                        pathImgStrList.set(i, imgPath);
                    }
                    previewPhotoVo.setImageList(pathImgStrList);

                    PreviewPhotoActivity.show(AdditionalCommentActivity.this, previewPhotoVo);
                }
            }
        });
    }

    private void initScoreAndTips(CommentsHeaderInfo scoreTipsVO) {
        if (scoreTipsVO != null) {
            scoreTipsTv.setText(scoreTipsVO.getScoreTips());

            List<String> imgs = scoreTipsVO.getImages();
            if (imgs != null && imgs.size() > 0) {
                // Old icons are removed before new ones are added. Each icon is a 27dp square, and
                // every icon after the first sits 10dp from its neighbour.
                scoreLayuot.removeAllViews();
                DisplayImageOptions options = new DisplayImageOptions.Builder(this)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .actualImageScaleType(ImageScaleType.FIT_XY)
                        .build();
                for (int i = 0; i < imgs.size(); i++) {
                    ImageDraweeView iv = new ImageDraweeView(this);
                    LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                            Util.dp2px(this, 27), Util.dp2px(this, 27));
                    if (i != 0) {
                        mParam.leftMargin = Util.dp2px(this, 10);
                    }
                    iv.setLayoutParams(mParam);
                    ImageLoader.getInstance().displayImage(imgs.get(i), iv, options);
                    scoreLayuot.addView(iv);
                }
            }
        }
    }

    private void initTitleBar() {
        titleTxtView.setText("评价");
        backBtn.setOnClickListener(this);
    }

    private void commit() {
        Map<String,String> map = new HashMap<>();
        map.put("goodsid", goodsId);
        map.put("orderid", orderNo);
        map.put("skuid", skuId);
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment_commit", map);

        final List<String> imgList = getImgPathList();
        showProgressDialog();
        if (imgList != null && imgList.size() > 0) {
            // The subscriber is given no view, so this class handles the outcome itself: a failure
            // closes the dialog and shows the server's message.
            commonClient.uploadImg(imgList, null, new NetworkResponseSubscriber<BaseResponse<List<String>>>(null) {
                @Override
                public void onSuccess(BaseResponse<List<String>> listBaseResponse) {
                    super.onSuccess(listBaseResponse);
                    List<String> imgHttpList = getImgHttpPathList();
                    List<String> explodePathList = listBaseResponse.getData();
                    // Uploaded URLs come first and remote ones after them, so the submitted order
                    // can differ from the screen. For example, local a, remote b and local c are
                    // sent as [a', c', b].
                    explodePathList.addAll(imgHttpList);

                    // appraisalId links this submission to the earlier review, and the result
                    // comes back in onCreateAppraisalResult.
                    presenter.createAppraisalInfo(orderNo, goodsId, skuId, mCurScore, content.getText().toString(), explodePathList,true,appraisalId);
                }

                @Override
                public void onFailure(String code, String message, BaseResponse<List<String>> listBaseResponse, Object targetObj) {
                    super.onFailure(code, message, listBaseResponse, targetObj);
                    AdditionalCommentActivity.this.dismissProgressDialog();
                    ToastUtil.showCenter(AdditionalCommentActivity.this, message);
                }
            });
        } else {
            // With no local photos, the image list is null rather than empty, and this also drops
            // any remote-only images.
            presenter.createAppraisalInfo(orderNo, goodsId, skuId, mCurScore, content.getText().toString(), null,true,appraisalId);
        }
    }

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

    private List<String> getImgPathList() {
        List<View> list = dragLinearView.getItemViewList();
        List<String> localList = new ArrayList<>();
        for (View v : list) {
            // Views with an empty tag are skipped in this helper and in the two below.
            if (Util.isEmpty(v.getTag())) continue;
            if (v.getTag().toString().startsWith("http://") || v.getTag().toString().startsWith("https://"))
                continue;
            localList.add(v.getTag().toString());
        }
        return localList;
    }

    /**
     * Every non-empty tag is returned, local or remote, and the preview uses this list.
     */
    private List<String> getAllImgPathList() {
        List<View> list = dragLinearView.getItemViewList();
        List<String> localList = new ArrayList<>();
        for (View v : list) {
            if (Util.isEmpty(v.getTag())) continue;
            localList.add(v.getTag().toString());
        }
        return localList;
    }

    /**
     * Returns only the http and https tags, which are the non-empty tags that getImgPathList
     * leaves out, because they need no upload.
     */
    private List<String> getImgHttpPathList() {
        List<View> list = dragLinearView.getItemViewList();
        List<String> localList = new ArrayList<>();
        for (View v : list) {
            if (Util.isEmpty(v.getTag())) continue;
            if (v.getTag().toString().startsWith("http://") || v.getTag().toString().startsWith("https://"))
                localList.add(v.getTag().toString());
        }
        return localList;
    }

    /**
     * A null list is ignored and empty paths are dropped. Each remaining path becomes an element's
     * tag, which the path helpers above read back.
     */
    private void addVoucherImg(List<String> imagePaths) {
        if (imagePaths != null) {
            LinkedList<DragLinearView.ImageTagElement> imgPathTagList = new LinkedList<>();
            for (String imgPath : imagePaths) {
                if (Util.isEmpty(imgPath)) continue;
                imgPathTagList.add(new DragLinearView.ImageTagElement(null, imgPath));
            }
            dragLinearView.addMutilItemView(imgPathTagList, false);
        }
    }

    private void selectPhoto() {
        // Passes the current count and the maximum so that the picker can limit how many more
        // photos are chosen.
        int hasCount = dragLinearView.getItemCount();
        JXSelectPhotoActivity.startActivityForResult(this,1001, hasCount, MAX_IMG_COUNT);
    }

    private void takePhoto() {
        // The shot comes back through onActivityResult with ImageUtil.REQUEST_CODE_CAMERA.
        ImageUtil.launchCamera(this);
    }

    private void showErrorAndFinish(String errorMsg) {
        // The message is shown only in debug mode, and the screen closes either way.
        if (JXApplication.getInstance().getConfig().isDebugMode() && !Util.isEmpty(errorMsg))
            ToastUtil.showCenter(this, errorMsg);
        finish();
    }
}

/*
 * Shows one user's review of a purchased item, with its images, merchant replies and any follow-up
 * review. onCreate parses the JSON string in the "data" extra into a CommentVo. If the order
 * number, goods id or SKU id is missing, it shows a toast and finishes; otherwise it sets the
 * image spacing and asks the presenter for the review. The presenter answers through
 * onAppraisalInfoResult, which passes the Comments object to initCommentData. That method fills
 * the text views and builds the image grids and reply lists in code. IMAGE_MARGIN must be set
 * before any grid is built, and onCreate sets it just before the request.
 */
package com.wellatra.jx.module.comments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.comments.contract.CommentDetailContract;
import com.wellatra.jx.module.comments.presenter.CommentDetailPresenter;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.List;

@PresenterInject(CommentDetailPresenter.class)
public class CommentDetailActivity extends MvpBaseActivity<CommentDetailContract.Presenter> implements View.OnClickListener, CommentDetailContract.View {
    private Button backBtn;
    private TextView titleTxtView;
    private SimpleDraweeView headImg;
    private TextView nickname;
    private SimpleDraweeView commetTagImag;
    private TextView content;
    private TextView createTime;
    private TextView goodsSkuInfo;
    private LinearLayout repliesLayout;
    private LinearLayout imgLayout;
    private TextView additionalContent;
    private TextView additionalTimeFormat;
    private LinearLayout additionalImgLayout;
    private LinearLayout additionalRepliesLayout;
    /**
     * Spacing in pixels between grid images and between grid rows. It stays 0 until onCreate sets
     * it to 15dp, which happens only when the intent data is valid.
     */
    private int IMAGE_MARGIN = 0;

    // 订单编号
    private String mOrderNo;
    /**
     * Set together with mOrderNo and mSkuid by initData; all three are passed to the presenter as
     * the request parameters.
     */
    private String mGoodsId;
    private String mSkuid;

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_activity_comment_detail;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        backBtn = findViewById(R.id.backBtn);
        titleTxtView = findViewById(R.id.titleTxtView);
        headImg = findViewById(R.id.headImg);
        nickname = findViewById(R.id.nickname);
        commetTagImag = findViewById(R.id.commetTagImag);
        content = findViewById(R.id.content);
        createTime = findViewById(R.id.createTime);
        goodsSkuInfo = findViewById(R.id.goodsSkuInfo);
        repliesLayout = findViewById(R.id.repliesLayout);
        imgLayout = findViewById(R.id.imgLayout);
        additionalContent = findViewById(R.id.additionalContent);
        additionalTimeFormat = findViewById(R.id.additionalTimeFormat);
        additionalImgLayout = findViewById(R.id.additionalImgLayout);
        additionalRepliesLayout = findViewById(R.id.additionalRepliesLayout);
        initTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must succeed before anything uses the three ids; on failure the activity closes
        // without sending a request.
        if (!initData()) {
            ToastUtil.showCenter(this, "参数异常");
            finish();
        } else {
            // Set before requestData so that any grid built from the response already has the real
            // spacing.
            IMAGE_MARGIN = Util.dp2px(this, 15);
            requestData();
        }
    }

    @Override
    public void onAppraisalInfoResult(BaseResponse<CommentsDetail> response) {
        // A null response, null data or null comments leaves the layout as inflated, with no error
        // shown.
        if (response != null && response.getData() != null) {
            CommentsDetail commentsDetail = response.getData();
            if (commentsDetail.getComments() != null) {
                initCommentData(commentsDetail.getComments());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the parsed CommentVo has a non-empty goods id, SKU id and order
     * number. A null parse result leaves result false and the fields unset.
     */
    private boolean initData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            CommentVo commentVo = WJSON.parseObject(intent.getStringExtra("data"), CommentVo.class);
            if (commentVo != null && commentVo.getGoods() != null && commentVo.getOrder() != null && !Util.isEmpty(commentVo.getGoods().getSkuId())
                    && !Util.isEmpty(commentVo.getOrder().getOrderNo()) && !Util.isEmpty(commentVo.getGoods().getGoodsId())) {
                mGoodsId = commentVo.getGoods().getGoodsId();
                mOrderNo = commentVo.getOrder().getOrderNo();
                mSkuid = commentVo.getGoods().getSkuId();
                result = true;
            }
        }
        return result;
    }


    private void requestData() {
        presenter.getAppraisalInfoForUser(mOrderNo, mGoodsId, mSkuid);
    }

    /**
     * 初始化评价详情
     *
     * @param comment 评价详情
     */
    private void initCommentData(Comments comment) {
        // The four text fields are set from the review without checks; only the level icon, image
        // grids, replies and follow-up parts below are hidden when empty.
        nickname.setText(comment.getNickName());
        content.setText(comment.getContent());
        createTime.setText(comment.getCreateTime());
        goodsSkuInfo.setText(comment.getGoodsSkuInfo());

        if (!Util.isEmpty(comment.getHeadImg())) {
            FrescoUtil.displayCircle(this, headImg, comment.getHeadImg());
        }
        // The level icon is hidden entirely when no URL is given, so no empty placeholder takes
        // space.
        if (!Util.isEmpty(comment.getLevelUrl())) {
            commetTagImag.setVisibility(View.VISIBLE);
            FrescoUtil.displayCircle(this, commetTagImag, comment.getLevelUrl());
        } else {
            commetTagImag.setVisibility(View.GONE);
        }

        if (comment.getImages() != null && comment.getImages().size() > 0) {
            imgLayout.setVisibility(View.VISIBLE);
            addCommentImgView(imgLayout, comment.getImages());
        } else {
            imgLayout.setVisibility(View.GONE);
        }

        if (comment.getReplies() != null && comment.getReplies().size() > 0) {
            repliesLayout.setVisibility(View.VISIBLE);
            addRepliesLayout(repliesLayout, comment.getReplies());
        } else {
            repliesLayout.setVisibility(View.GONE);
        }

        //追评
        if (Util.isEmpty(comment.getAdditionalTimeFormat())) {
            additionalTimeFormat.setVisibility(View.GONE);
        } else {
            additionalTimeFormat.setVisibility(View.VISIBLE);
            additionalTimeFormat.setText(comment.getAdditionalTimeFormat());
        }

        if (Util.isEmpty(comment.getAdditionalContent())) {
            additionalContent.setVisibility(View.GONE);
        } else {
            additionalContent.setVisibility(View.VISIBLE);
            additionalContent.setText(comment.getAdditionalContent());
        }

        // Follow-up images and replies reuse the same builders as the original review, each into
        // its own container.
        if (comment.getAdditionalImages() != null && comment.getAdditionalImages().size() > 0) {
            additionalImgLayout.setVisibility(View.VISIBLE);
            addCommentImgView(additionalImgLayout, comment.getAdditionalImages());
        } else {
            additionalImgLayout.setVisibility(View.GONE);
        }

        if (comment.getAdditionalReplies() != null && comment.getAdditionalReplies().size() > 0) {
            additionalRepliesLayout.setVisibility(View.VISIBLE);
            addRepliesLayout(additionalRepliesLayout, comment.getAdditionalReplies());
        } else {
            additionalRepliesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 商家回复
     *
     * @param rootLayout 父布局
     * @param replies    商家回复列表
     */
    private void addRepliesLayout(LinearLayout rootLayout, List<Comments> replies) {
        // Clearing first means a second result replaces earlier replies instead of adding to them.
        rootLayout.removeAllViews();
        if (replies != null) {
            for (int i = 0; i < replies.size(); i++) {
                Comments reply = replies.get(i);
                // Null entries are skipped, but i still counts them, so the 7dp top margin depends
                // on list position, not on how many replies were drawn. A null first entry gives
                // the next reply a margin.
                if (reply != null) {
                    TextView textView = new TextView(this);
                    textView.setText(reply.getContent());
                    textView.setTextColor(Color.parseColor("#757575"));
                    textView.setTextSize(14);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        layoutParams.topMargin = Util.dp2px(this, 7);
                    }
                    textView.setLayoutParams(layoutParams);
                    // Each reply is a plain TextView with grey 14sp text on the replies_bg
                    // drawable.
                    textView.setBackground(getResources().getDrawable(R.drawable.replies_bg));
                    rootLayout.addView(textView);
                }
            }
        }
    }

    /**
     * 添加评论图片
     *
     * @param rootView   父布局
     * @param imageUrls  图片列表
     */
    private void addCommentImgView(LinearLayout rootView, List<String> imageUrls) {
        // Earlier rows are removed so repeated calls don't stack grids.
        rootView.removeAllViews();
        final int column = 4;    //列数
        // Ceiling division gives the row count; for 5 URLs, (5 + 3) / 4 = 2 rows.
        int rowNumber = (imageUrls.size() + column - 1) / column;
        for (int i = 0; i < rowNumber; i++) {
            LinearLayout lineLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lineLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lineLayoutLayoutParams.topMargin = IMAGE_MARGIN;
            }
            lineLayout.setLayoutParams(lineLayoutLayoutParams);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            lineLayout.setBackgroundColor(Color.WHITE);
            // Every row gets all 4 cells even when the list runs out, so the last row keeps its
            // column widths. With 5 URLs, cells 5 to 7 are created without an image.
            for (int j = 0; j < column; j++) {
                SimpleDraweeView addView = createGridRow(i * column + j, imageUrls, j);
                lineLayout.addView(addView);
            }
            rootView.addView(lineLayout);
        }
    }

    private SimpleDraweeView createGridRow(final int index, final List<String> imgUrls, final int curColumnIndex) {
        // Corner radius and outer padding, converted from dp to pixels on each call.
        final int RATIO = Util.dp2px(this, 6);             //图片圆角弧度
        final int PARENT_PADDING = Util.dp2px(this, 15);   //父布局填充
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
        final int screenWidth = Util.getScreenWidth(this);
        // Four equal squares fill the screen width minus 15dp padding on each side and three gaps.
        // On a 1080px screen at 3px per dp that is (1080 - 90 - 135) / 4 = 213px, with the
        // remainder dropped by integer division.
        final int imageWidth = (screenWidth - PARENT_PADDING * 2 - IMAGE_MARGIN * 3) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        // Only columns after the first get a left gap, so a row holds 4 images and exactly 3 gaps,
        // matching the width formula.
        if (curColumnIndex > 0) {
            params.leftMargin = IMAGE_MARGIN;
        }
        simpleDraweeView.setLayoutParams(params);
        // Cells whose index is past the end of the list get no image loaded.
        if (!Util.isEmpty(imgUrls) && imgUrls.size() > index) {
            FrescoUtil.displayRadius(this, simpleDraweeView, imgUrls.get(index), RATIO, ScalingUtils.ScaleType.CENTER_CROP);
        }
        // The flat index is kept as the view tag so the click handler can tell which image was
        // tapped.
        simpleDraweeView.setTag(index);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // Padding cells fail this check and ignore taps. Real cells open the preview at
                // their index with the full URL list.
                if (tag < imgUrls.size()) {
                    PreviewPhotoVo photoVo = new PreviewPhotoVo();
                    photoVo.setPosition(tag);
                    photoVo.setImageList(imgUrls);
                    PreviewPhotoActivity.show(CommentDetailActivity.this, photoVo);
                }
            }
        });
        return simpleDraweeView;
    }

    private void initTitleBar() {
        titleTxtView.setText("评价详情");
        // The activity itself handles the back button through onClick.
        backBtn.setOnClickListener(this);
    }
}

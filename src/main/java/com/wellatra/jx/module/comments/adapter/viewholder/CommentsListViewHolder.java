/*
 * Binds one comment row: nickname, text, time, SKU info, avatar and level badge, then an image
 * grid and a reply list, and the same image and reply parts again for the additional comment. Each
 * optional part is set to GONE when its data is null or empty and made visible otherwise. The
 * dynamic containers are cleared before they are refilled, so a recycled holder does not keep
 * views from an earlier comment. Images are laid out four per row in squares sized from the screen
 * width. Tapping a real image records a tap statistic and opens PreviewPhotoActivity at that
 * image.
 */
package com.wellatra.jx.module.comments.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;

import java.util.List;

public class CommentsListViewHolder extends SingleLineRecyclerViewHolder {

    private final TextView nickname,content,createTime,goodsSkuInfo,additionalContent,additionalTimeFormat;
    private final SimpleDraweeView headImg,commetTagImag;
    private final LinearLayout repliesLayout,additionalRepliesLayout,imgLayout,additionalImgLayout;
    /**
     * Serves as both the gap between grid rows and the gap between columns. As a field initializer
     * it runs after super(itemView, context) returns, so it uses the context field inherited from
     * the superclass.
     */
    private final int IMAGE_MARGIN = Util.dp2px(context,15);
    public CommentsListViewHolder(View itemView, Context context) {
        super(itemView,context);
        headImg = (SimpleDraweeView) itemView.findViewById(R.id.headImg);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        commetTagImag = (SimpleDraweeView) itemView.findViewById(R.id.commetTagImag);
        content = (TextView) itemView.findViewById(R.id.content);
        createTime = (TextView) itemView.findViewById(R.id.createTime);
        goodsSkuInfo = (TextView) itemView.findViewById(R.id.goodsSkuInfo);
        repliesLayout = (LinearLayout) itemView.findViewById(R.id.repliesLayout);
        imgLayout = (LinearLayout) itemView.findViewById(R.id.imgLayout);
        additionalContent = (TextView) itemView.findViewById(R.id.additionalContent);
        additionalTimeFormat = (TextView) itemView.findViewById(R.id.additionalTimeFormat);
        additionalImgLayout = (LinearLayout) itemView.findViewById(R.id.additionalImgLayout);
        additionalRepliesLayout = (LinearLayout) itemView.findViewById(R.id.additionalRepliesLayout);
    }

    /**
     * A null comment changes nothing, so the views keep whatever the previous bind set.
     */
    public void setData(Comments comment){
        if(comment != null){
            nickname.setText(comment.getNickName());
            content.setText(comment.getContent());
            createTime.setText(comment.getCreateTime());
            goodsSkuInfo.setText(comment.getGoodsSkuInfo());

            // With no avatar URL the image is reset, so a recycled row does not show the
            // previous avatar.
            if(!Util.isEmpty(comment.getHeadImg())){
                FrescoUtil.displayCircle(context,headImg,comment.getHeadImg());
            }else{
                headImg.setImageURI((Uri) null);
            }

            // The level badge is removed from layout entirely when there is no URL, rather than
            // left as an empty image.
            if(!Util.isEmpty(comment.getLevelUrl())){
                commetTagImag.setVisibility(View.VISIBLE);
                FrescoUtil.displayCircle(context,commetTagImag,comment.getLevelUrl());
            }else{
                commetTagImag.setVisibility(View.GONE);
            }

            if(comment.getImages() != null && comment.getImages().size() > 0){
                imgLayout.setVisibility(View.VISIBLE);
                addCommentImgView(imgLayout,comment.getImages());
            }else{
                imgLayout.setVisibility(View.GONE);
            }

            if(comment.getReplies() != null && comment.getReplies().size() > 0){
                repliesLayout.setVisibility(View.VISIBLE);
                addRepliesLayout(repliesLayout,comment.getReplies());
            }else{
                repliesLayout.setVisibility(View.GONE);
            }

            if(Util.isEmpty(comment.getAdditionalTimeFormat())){
                additionalTimeFormat.setVisibility(View.GONE);
            }else{
                additionalTimeFormat.setVisibility(View.VISIBLE);
                additionalTimeFormat.setText(comment.getAdditionalTimeFormat());
            }

            if(Util.isEmpty(comment.getAdditionalContent())){
                additionalContent.setVisibility(View.GONE);
            }else{
                additionalContent.setVisibility(View.VISIBLE);
                additionalContent.setText(comment.getAdditionalContent());
            }

            if(comment.getAdditionalImages() != null && comment.getAdditionalImages().size() > 0){
                additionalImgLayout.setVisibility(View.VISIBLE);
                addCommentImgView(additionalImgLayout,comment.getAdditionalImages());
            }else{
                additionalImgLayout.setVisibility(View.GONE);
            }

            if(comment.getAdditionalReplies() != null && comment.getAdditionalReplies().size() > 0){
                additionalRepliesLayout.setVisibility(View.VISIBLE);
                addRepliesLayout(additionalRepliesLayout,comment.getAdditionalReplies());
            }else{
                additionalRepliesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each non-null reply becomes a grey 14sp TextView on the replies background, and null entries
     * are skipped. The 7dp top margin depends on i, which also counts skipped nulls. So if the
     * first reply is null, the second one still gets the margin.
     */
    private void addRepliesLayout(LinearLayout rootLayout, List<Comments> replies) {
        rootLayout.removeAllViews();
        if(replies != null){
            for(int i = 0; i < replies.size(); i++){
                Comments comments = replies.get(i);
                if(comments != null){
                    TextView textView = new TextView(context);
                    textView.setText(comments.getContent());
                    textView.setTextColor(Color.parseColor("#757575"));
                    textView.setTextSize(14);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    if(i > 0){
                        params.topMargin = Util.dp2px(context,7);
                    }
                    textView.setLayoutParams(params);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.replies_bg));
                    rootLayout.addView(textView);
                }
            }
        }
    }

    private void addCommentImgView(LinearLayout rootView, List<String> images) {
        rootView.removeAllViews();
        int MAXCOLUMN = 4;
        // Ceiling division by four. For example, 1 image gives 1 row, 4 give 1, and 5 give (5 + 3)
        // / 4 = 2 rows.
        int row = ((images.size() + MAXCOLUMN) - 1) / MAXCOLUMN;
        for(int i = 0; i < row; i++){
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            if(i > 0){
                params.topMargin = IMAGE_MARGIN;
            }
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(Color.WHITE);
            // Every row receives all four cells. For 5 images, the second row holds index 4 plus
            // empty cells for indexes 5 to 7, which keeps every row's columns the same width and
            // alignment.
            for(int j = 0; j < MAXCOLUMN; j++){
                int position = i * MAXCOLUMN + j;
                layout.addView(createGridRow(position,images,j));
            }
            rootView.addView(layout);
        }
    }

    private SimpleDraweeView createGridRow(int index, final List<String> imgUrls,int curColumnIndex) {
        // 6dp, passed to displayRadius as the corner radius.
        final int RATIO = Util.dp2px(context,6);
        final int PARENT_PADDING = Util.dp2px(context,15);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);

        int screenWidth = Util.getScreenWidth(context);
        // Four equal squares fill the screen width minus 15dp of padding on each side and three
        // 15dp gaps. For example, at 1080px and density 3 the width is (1080 - 90 - 135) / 4 =
        // 213px, using integer division.
        int imageWidth = (screenWidth - PARENT_PADDING * 2 - IMAGE_MARGIN * 3) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageWidth);

        // Only columns 1 to 3 get a left margin, so the three gaps match the three IMAGE_MARGIN
        // units subtracted above.
        if(curColumnIndex > 0){
            params.leftMargin = IMAGE_MARGIN;
        }
        simpleDraweeView.setLayoutParams(params);

        // Cells past the end of the list load no image but still receive the index tag and the
        // click listener.
        if(!Util.isEmpty(imgUrls) && imgUrls.size() > index){
            FrescoUtil.displayRadius(context,simpleDraweeView,imgUrls.get(index),RATIO, ScalingUtils.ScaleType.CENTER_CROP);
        }
        simpleDraweeView.setTag(index);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read back from the view's tag. The size check makes taps on empty
                // placeholder cells do nothing.
                int index =(int) v.getTag();
                if(index < imgUrls.size()){
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"comment_pictures",null);
                    PreviewPhotoVo vo = new PreviewPhotoVo();
                    vo.setPosition(index);
                    vo.setImageList(imgUrls);
                    // The preview gets the whole URL list and starts at the tapped index. The cast
                    // requires this holder to have been created with an Activity as its context.
                    PreviewPhotoActivity.show((Activity)context,vo);

                }
            }
        });
        return simpleDraweeView;
    }
}

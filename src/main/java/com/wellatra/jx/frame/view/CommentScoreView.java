/*
 * Shows comment score choices as a row of clickable images, and changes the pictures in them when
 * a choice is tapped. init inflates the score layout and builds cached FIT_XY display options. For
 * a non-empty tip list, it then hands the list to initLayout, which makes one image view per tip
 * from the second tip on. Each view is paired in an ImageManager with that tip's score text, score
 * and image URLs. The first tip's images are shown at the start, and setImages puts image i into
 * the view of manager i. A click finds the manager whose view id matches, shows its images and
 * reports its score and text to the listener.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentTips;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.common.util.ViewUtils;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价的评分
 */
public class CommentScoreView extends LinearLayout {

    private Context context;
    private DisplayImageOptions options;
    private OnScoreChangeListener listener;
    private ImageManager[] imageManagers;
    public CommentScoreView(Context context) {
        this(context,null);
    }

    public CommentScoreView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommentScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call adds another inflated layout and, through initLayout, another set of score views.
     * The options are built before initLayout because setImages uses them at its end.
     */
    public void init(CommentScoresVo commentScoresVo) {
        View rootView = View.inflate(context, R.layout.layout_comment_score,null);
        addView(rootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        options = new DisplayImageOptions.Builder(context)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .actualImageScaleType(ImageScaleType.FIT_XY).build();

        if(commentScoresVo != null && commentScoresVo.getCommentsTips() != null && commentScoresVo.getCommentsTips().size() > 0){
            initLayout(commentScoresVo.getCommentsTips());
        }
    }
    private void initLayout(List<CommentTips> commentsTips) {
        // One slot for each tip after the first, filled from index 1 on, so no slot is left
        // unfilled.
        imageManagers = new ImageManager[commentsTips.size() - 1];
        for (int i = 1; i < commentsTips.size(); i++) {
            CommentTips commentTip = commentsTips.get(i);
           // Stops at the first null tip, so later tips get no view and their slots stay null.
           if(commentTip == null) break;

            List<String> images;

            // A tip without images gets an empty list, so tapping its view leaves the current
            // pictures unchanged.
            if(commentTip.getImages() == null){
                images = new ArrayList<>();
            }
            else {
                images = commentTip.getImages();
            }
            // The index passed here is never 0, since the loop starts at 1, so every view gets the
            // 37dp width and the left padding.
            ImageDraweeView itemView = this.creatScoreItemView(i); // 星

            imageManagers[i-1] = new ImageManager(commentTip.getScoreTips(),commentTip.getScore(), itemView, images);
            addView(itemView);
        }

        //默认显示第一条的图片
        if(commentsTips.size() > 0){
            setImages(commentsTips.get(0).getImages());
        }
    }

    private ImageDraweeView creatScoreItemView(int i){
        ImageDraweeView itemView = new ImageDraweeView(context);
        int width = Util.dp2px(context,37f);

        // Index 0 would get a 27dp square; other indices are 10dp wider, which holds their 10dp
        // left padding.
        if(i == 0) width = Util.dp2px(context,27f);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(width, Util.dp2px(context,27f));

        if(i != 0) itemView.setPadding(Util.dp2px(context,10f),0,0,0);
        itemView.setLayoutParams(layoutParams);
        // Generated ids let handClicks match a clicked view to its manager.
        itemView.setId(ViewUtils.generateViewId());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handClicks(view);
            }
        });

        return itemView;
    }

    private void setImages(List<String> images){
        if(images != null){
            // Reaches every slot while images remain, so a null slot reached here fails.
            for(int i = 0;i < imageManagers.length; ++i){
                // Images beyond the view count are ignored, and views beyond the image count keep
                // their picture; for example 4 views and 2 images update only views 0 and 1.
                if(i < images.size()){
                    ImageLoader.getInstance().displayImage(images.get(i),imageManagers[i].itemView,options);
                }
            }
        }
    }

    private void handClicks(View view){
        // If no manager matches, the listener still gets score 0 and an empty text.
        String scoreTips = "";
        int score = 0;
        //设置对应的图片
        for(int i =0; i < imageManagers.length;++i){
            if(view.getId() == imageManagers[i].itemView.getId()){
                setImages(imageManagers[i].images);
                scoreTips = imageManagers[i].scoreTips;
                score = imageManagers[i].score;
                break;
            }
        }
        if (listener!=null) {
            listener.onScoreChanged(score, scoreTips);
        }
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener){
        this.listener = listener;
    }

    //回调对应的文案
    public interface OnScoreChangeListener{
        void onScoreChanged(int score, String scoreTips);
    }

    /**
     * Holds one tip's data with the view that stands for it; as an inner class it also keeps a
     * reference to the enclosing view.
     */
    public class ImageManager{
        public String scoreTips = "";
        public List<String> images = null;
        public ImageDraweeView itemView;
        public int score;
        public ImageManager(String tips,int score,ImageDraweeView itemView,List<String> images){
            this.scoreTips = tips;
            this.score = score;
            this.itemView = itemView;
            this.images = images;
        }
    }

}

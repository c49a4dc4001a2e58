/*
 * Lays out goods tags in a single horizontal row, built either as image views loaded from icon
 * URLs or as bordered text views from titles. setTagInfo removes the old children, starts a fresh
 * Line and adds the new views. onMeasure then feeds each child into that Line, which sums widths
 * plus horizontalPadding and keeps the tallest height. onLayout places the Line's views left to
 * right with no wrapping to a second row. The OnLoadListener is told when every image has loaded,
 * or right after the text tags are added.
 */
package com.wellatra.jx.frame.view.TagCollectionView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.assist.ImageLoaderInfo;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.imageloader.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TagCollectionView extends ViewGroup {

    private OnLoadListener listener;
    private Context mContext;
    /**
     * Gap in pixels between adjacent tags, used by Line when summing widths and by onLayout when
     * placing each tag after the first.
     */
    private int horizontalPadding = DEFULT_PADDING;//标签之间横向的间距
    private static int DEFULT_PADDING = 10;
    private static int DEFULT_TEXT_LEFT_RIGHT_PADDING = 7;
    private static int DEFULT_TEXT_TOP_BOTTOM_PADDING = 3;
    private static int DEFULT_IMAGE_HEIGHT = 20;//图片默认高度
    private static float DEFULT_RATIO = (float)0.44;//图片默认的长宽比
    private static final int DEFULT_TEXT_SIZE = 12;//默认字体大小
    /**
     * A color resource id rather than a color value; addTextTag resolves it through
     * getResources().getColor.
     */
    private static final int DEFULT_TEXT_COLOR = R.color.purple2;//默认字体颜色
    private int mDrawableId;
    private int mTextSize;
    private int mTextColor;
    private int mTextLRPadding;
    private int mTextTBPadding;
    private int mImageViewHeight;
    private ArrayList<Line> lineList=new ArrayList<>();
    /**
     * The single row shared by measuring and layout; only setTagInfo replaces it, so repeated
     * onMeasure passes add to the same instance and rely on addLineView skipping views it already
     * holds.
     */
    private Line line=new Line();
    private DisplayImageOptions mDisPlayImageOptions;
    /**
     * Image views from the latest addImageTag, kept so detachImgs can reach them; cleared at the
     * start of each setTagInfo.
     */
    private List<ImageDraweeView> mImageList = new ArrayList<>();
    private int loadCount =0;

    public TagCollectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public TagCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TagCollectionView(Context context) {
        this(context, null);
    }

    public TagCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED, so images measure to their fixed layout params and text
        // views to their wrapped content.
        measureChildren(0,0);

        int childCount = getChildCount();
        int lineHeight=0;
        int maxLineWidth=0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Example: children 40 and 30 px wide with a 10 px gap give a row width of 40 + 10 +
            // 30 = 80.
            line.addLineView(child);
        }

        lineHeight+=line.getHeight();
        maxLineWidth=Math.max(maxLineWidth,line.getWidth());

        // Under EXACTLY the parent's size wins; otherwise the view takes the row's summed width
        // and tallest height.
        int frameWidth=widthMode==MeasureSpec.EXACTLY?widthSize:maxLineWidth;
        int frameHeight=heightMode==MeasureSpec.EXACTLY?heightSize:lineHeight;
        setMeasuredDimension(frameWidth, frameHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        List<View> views = line.getViews();
        for (int i = 0; i < views.size(); i++) {
            View lineView = views.get(i);
            if (i == 0) {
                lineView.layout(left, top, left + lineView.getMeasuredWidth(), top + lineView.getMeasuredHeight());
            }else {
                View preView=views.get(i-1);
                left=preView.getRight()+horizontalPadding;
                // Each later tag copies the previous tag's top and bottom, so every tag gets the
                // first tag's vertical extent rather than its own measured height.
                lineView.layout(left,preView.getTop(), left + lineView.getMeasuredWidth(), preView.getBottom());
            }
        }
    }


    private void init(Context context) {
        mContext = context;
        mDrawableId = R.drawable.bg_border_pink;
        mTextSize = DEFULT_TEXT_SIZE;
        mTextColor = DEFULT_TEXT_COLOR;
        mTextLRPadding = DEFULT_TEXT_LEFT_RIGHT_PADDING;
        mTextTBPadding = DEFULT_TEXT_TOP_BOTTOM_PADDING;
        mImageViewHeight = DEFULT_IMAGE_HEIGHT;
        this.mDisPlayImageOptions = new DisplayImageOptions.Builder(context).fadeDuration(0).build();

    }

    /**
     * Passing 0 for color and drawable keeps the current ones, and images detach automatically.
     */
    public void setTagInfo( GoodsTagInfo goodsTagInfo,int imageHeight,int textSize) {
        setTagInfo(goodsTagInfo, imageHeight, textSize, 0, 0);
    }

    public void setTextLRPadding(int textLRPadding){
        mTextLRPadding = textLRPadding;
    }

    public void setTagInfo( GoodsTagInfo goodsTagInfo,int imageHeight,int textSize,int textColor,int drawableId){

        setTagInfo(goodsTagInfo,imageHeight,textSize,textColor,drawableId,true);
    }
    /**
     * Non-positive size or color and a zero drawable id keep the current values, so earlier
     * overrides carry into later calls. Icon URLs win: titles are used only when the icon list is
     * null or empty. With a null info, children are removed but no layout is requested.
     */
    public void setTagInfo( GoodsTagInfo goodsTagInfo,int imageHeight,int textSize,int textColor,int drawableId,boolean isAutoDetach) {

        mImageList.clear();
        if (imageHeight > 0) {
            mImageViewHeight = imageHeight;
        }
        if (textSize > 0) {
            mTextSize = textSize;
        }
        if (textColor > 0) {
            mTextColor = textColor;
        }
        if (drawableId!=0) {
            mDrawableId = drawableId;
        }
        removeAllViews();
        if (goodsTagInfo!=null) {
            // A fresh Line is needed because the old one still holds the removed views, which
            // onMeasure and onLayout would otherwise keep using.
            line=new Line();
            List<String> iconUrls = goodsTagInfo.getIconUrls();
            List<String> titles = goodsTagInfo.getTitles();
            if (iconUrls != null && iconUrls.size() > 0) {
                addImageTag(iconUrls,isAutoDetach);
            } else if (titles != null && titles.size() > 0) {
                addTextTag(titles);
            }
            requestLayout();
            invalidate();
        }
    }



    private void addImageTag(final List<String> iconUrls,boolean isAutoDetach) {
        loadCount =0;
        for(String imgUrl:iconUrls) {
            float ratio = AnalysisURLUtil.getBitmapStaio(imgUrl);
            // A zero ratio falls back to DEFULT_RATIO, which also keeps the width division below
            // from dividing by zero.
            if(ratio==0){
                ratio = DEFULT_RATIO;
            }
            ImageDraweeView simpleDraweeView = new ImageDraweeView(mContext);
            mImageList.add(simpleDraweeView);
            simpleDraweeView.setAutoDetach(isAutoDetach);
            // Height is mImageViewHeight dp, and width is that height divided by the ratio plus
            // 0.5. Example: height 20 with ratio 0.44 gives 20 / 0.44 + 0.5 ≈ 45.95 dp, which is
            // passed to dp2px.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Util.dp2px(mContext,mImageViewHeight / ratio + 0.5f), Util.dp2px(mContext,mImageViewHeight));
            simpleDraweeView.setLayoutParams(layoutParams);
            addView(simpleDraweeView);
            ImageLoader.getInstance().displayImage(imgUrl, simpleDraweeView
                    , mDisPlayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Drawable drawable) {
                            // Only successful loads are counted against the full URL count, so the
                            // listener fires only if every image in this set loads.
                            loadCount++;
                            if(loadCount==iconUrls.size()&&listener!=null){
                                listener.onLoadFinish();
                            }
                        }

                        @Override
                        public void onLoadingProgressUpdate(String s, View view, float v, float v1) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, ImageLoaderInfo imageLoaderInfo) {

                        }
                    });
        }
    }

    /**
     * Detaches each image view from the latest image tag set; text tags are not touched.
     */
    public void detachImgs(){
        if(mImageList!=null&&mImageList.size()>0){
            for(ImageDraweeView imageDraweeView:mImageList){
                imageDraweeView.detach();
            }
        }
    }

    private void addTextTag(List<String> titles) {
        for(String titls:titles) {
            TextView textView = new TextView(mContext);
            textView.setText(titls);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(mTextColor));
            textView.setTextSize(mTextSize);
            // Left and right padding go through dp2px, while top and bottom are passed as raw
            // pixels.
            textView.setPadding(Util.dp2px(mContext, mTextLRPadding), mTextTBPadding, Util.dp2px(mContext, mTextLRPadding), mTextTBPadding);
            textView.setBackground(getContext().getResources().getDrawable(mDrawableId));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(textView, params);
        }
        // Text needs no loading, so the listener fires synchronously once, after all titles are
        // added.
        if(listener!=null){
            listener.onLoadFinish();
        }
    }

    public void setOnLoadListener( OnLoadListener listener){
        this.listener=listener;
    }

    public interface OnLoadListener{
        void onLoadFinish();
    }
    /**
     * An inner class so addLineView can read the outer horizontalPadding.
     */
    public class Line{

        private List<View> views=new ArrayList<>();
        private int width;
        private int height;

        public List<View> getViews() {
            return views;
        }

        public void setViews(List<View> views) {
            this.views = views;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Duplicates are ignored. The first view sets width to its measured width, and each later
         * view adds horizontalPadding plus its own width; height keeps the tallest measured
         * height.
         */
        public void addLineView(View lineView){
            if (!views.contains(lineView)){
                views.add(lineView);
                if (views.size()==1){
                    width =lineView.getMeasuredWidth();
                }else {
                    width +=horizontalPadding+lineView.getMeasuredWidth();
                }
                height=Math.max(height,lineView.getMeasuredHeight());
            }
        }
    }

}

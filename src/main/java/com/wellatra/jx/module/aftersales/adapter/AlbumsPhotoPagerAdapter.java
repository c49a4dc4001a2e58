/*
 * Pager adapter that shows each ImageInfo's local file as a centred image sized to fit the screen
 * area, with a progress bar while it loads. Page views removed from the pager go into a small
 * cache from the base class, and instantiateItem reuses them, finding the child views through a
 * ViewHolder kept in the view's tag. Each page reads only the file's dimensions to compute a
 * fit-to-box size. It then hands the file URI to FrescoUtil with a listener that toggles the
 * progress bar.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.image.ImageInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;

public class AlbumsPhotoPagerAdapter extends CustomPagerAdapter<ImageInfo> {

    /**
     * At most three detached page views are kept for reuse; any further ones are dropped.
     */
    private final int MAX_CACHE_SIZE = 3;
    public int screenWidth;
    public int screenHeight;

    public AlbumsPhotoPagerAdapter(Context context) {
        super(context);
        screenWidth = Util.getScreenWidth(this.context);
        // The fitting box is the full screen width and the screen height less 100dp.
        screenHeight = Util.getScreenHeight(this.context) - Util.dp2px(this.context, 100.0F);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is always detached first; it is cached only while there is room.
        if (mCachedItemViews.size() < MAX_CACHE_SIZE) {
            mCachedItemViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null result means no cached view, so a new one is inflated and given a fresh holder.
        View view = getCachedView();
        final ViewHolder finalViewHolder;
        if (view == null) {
            finalViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_show_photo_item, null);
            finalViewHolder.photoView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            finalViewHolder.dialogProgressBar = (ProgressBar) view
                    .findViewById(R.id.dialogProgressBar);
            view.setTag(finalViewHolder);
        } else {
            finalViewHolder = (ViewHolder) view.getTag();
        }

        // Clears the picture left on a recycled view so the previous photo does not show while the
        // new one loads.
        finalViewHolder.photoView.setImageBitmap(null);

        ImageInfo imageInfo = dataList.get(position);
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        // Read only the image bounds to size the view
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageInfo.getPath(), options);

        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // This is the fit-to-box factor. Images smaller than the box are scaled up; larger ones
        // are scaled down to fit the box. For example, with a 1080x1600 box and a 540x400
        // image, scale is min(2.0, 4.0) = 2.0, giving 1080x800.
        double scale = Math.min((double) screenWidth / imgWidth, (double) screenHeight / imgHeight);
        // If the bounds decode fails, BitmapFactory leaves both sizes at -1. The scale is then
        // negative and the sizes stay -1, which LayoutParams reads as MATCH_PARENT. The +0.5
        // rounds to the nearest pixel, for example 400 * 2.0 + 0.5 = 800.5, giving 800.
        if (scale > 0) {
            imgWidth = (int) (imgWidth * scale + 0.5);
            imgHeight = (int) (imgHeight * scale + 0.5);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        finalViewHolder.photoView.setLayoutParams(params);

        String url = imageInfo.getPath();

        FrescoUtil.display(context, finalViewHolder.photoView, "file://" + url, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                finalViewHolder.dialogProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                finalViewHolder.dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageSet(String arg0, Object arg1) {
                finalViewHolder.dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageFailed(String arg0, Throwable arg1) {
                finalViewHolder.dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String arg0, Throwable arg1) {
                finalViewHolder.dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRelease(String arg0) {
                // Release turns the bar back on, so a view whose image was released shows it again
                // until its next load reports a result.
                finalViewHolder.dialogProgressBar.setVisibility(View.VISIBLE);
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Cached in each page view's tag so a recycled view needs no further findViewById lookups.
     */
    class ViewHolder {
        SimpleDraweeView photoView;
        ProgressBar dialogProgressBar;
    }

}

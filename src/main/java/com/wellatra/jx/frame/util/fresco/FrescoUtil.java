/*
 * Wraps Fresco for two jobs: showing images in a SimpleDraweeView, and fetching decoded bitmaps
 * without a view. The public display, displayCircle, displayRadius and displayCircleWithBorder
 * overloads fill in defaults and all funnel into one private display. That method configures an
 * ImageLoadBuilder with shape, placeholder, scale type, resize and failure image, then builds it.
 * loadImage fetches through one of two lazily built pipelines held in sImagePipelines and hands a
 * FrescoBitmap to a FrescoLoadImageListener; loadImageSync blocks on a latch over the sync one.
 * The cache size, text and clearing helpers act on the default Fresco pipeline, not on those two
 * pipelines.
 */
package com.wellatra.jx.frame.util.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.common.util.ViewUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

@Deprecated
public class FrescoUtil {

    /**
     * One pipeline per mode, built on first use: index 0 for async loading, 1 for sync loading.
     */
    private static final ImagePipeline[] sImagePipelines = new ImagePipeline[2];

    /**
     * Builds the pipeline for a mode on first request and reuses it afterwards. It is synchronized
     * so two threads asking at once cannot both build a pipeline for the same slot. The sync
     * pipeline gets a SyncExecutorSupplier; the async one keeps the builder's default executors.
     * Once a slot is filled, the context passed to later calls is ignored.
     */
    private static synchronized ImagePipeline getImagePipeline(Context context, boolean sync) {
        // sync maps to slot 1 and async to slot 0, matching the array's layout.
        int mode = sync ? 1 : 0;
        if (sImagePipelines[mode] == null) {
            ImagePipelineConfig.Builder imagePipelineConfigBuilder = ImagePipelineConfig.newBuilder(context);
            if (sync) {
                imagePipelineConfigBuilder.setExecutorSupplier(new SyncExecutorSupplier());
            }
            sImagePipelines[mode] = new ImagePipelineFactory(imagePipelineConfigBuilder.build()).getImagePipeline();
        }
        return sImagePipelines[mode];
    }

    //显示本地图片
    public static void dispalyLocalImage(Context context, SimpleDraweeView targetView, int resId) {
        String url = "res://" + context.getPackageName() + "/" + resId;
        display(context, targetView, url);
    }

    //显示本地图片
    public static void dispalyLocalImage(Context context, SimpleDraweeView targetView, int resId, ScalingUtils.ScaleType scaleType) {
        // Same res URI as the overload above, with the scale type passed through.
        String url = "res://" + context.getPackageName() + "/" + resId;
        display(context, targetView, url, scaleType);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url) {
        // Width and height of 0 mean no explicit size, so the private display measures the view
        // instead.
        display(context, targetView, url, 0, 0);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, 0, 0, scaleType);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, int width, int height) {
        // Defaults here are no placeholder, no caller builder, no circle, no radius, no border,
        // the default scale type and no listener.
        display(context, targetView, url, width, height, null, null, false, false, 0, false, 0, 0, null, null);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, Drawable bitmap) {
        display(context, targetView, url, 0, 0, bitmap, null, false, false, 0, false, 0, 0, null, null);
    }

    /**
     * A caller-made builder is used as is, so the view and url arguments are not used to start a
     * new builder in the private display.
     */
    public static void display(Context context, SimpleDraweeView targetView, String url, ImageLoadBuilder bitmap) {
        display(context, targetView, url, 0, 0, null, bitmap, false, false, 0, false, 0, 0, null, null);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, int width, int height, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, width, height, null, null, false, false, 0, false, 0, 0, scaleType, null);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, Drawable bitmap, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, 0, 0, bitmap, null, false, false, 0, false, 0, 0, scaleType, null);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, ImageLoadBuilder bitmap, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, 0, 0, null, bitmap, false, false, 0, false, 0, 0, scaleType, null);
    }

    public static void display(Context context, SimpleDraweeView targetView, String url, ControllerListener controllerListener) {
        display(context, targetView, url, 0, 0, null, null, false, false, 0, false, 0, 0, null, controllerListener);
    }

    /**
     * 圆形 支持 动画
     *
     * @param targerView
     * @param url
     */
    public static void displayCircle(Context context, SimpleDraweeView targerView, String url) {
        displayCircle(context, targerView, url, 0, 0);
    }

    /**
     * 圆形 支持 动画
     *
     * @param targetView
     * @param url
     * @param width
     * @param height
     */
    public static void displayCircle(Context context, SimpleDraweeView targetView, String url, int width, int height) {
        // isCircle is true and isCircleBorder is false, so the one-argument setIsCircle is used
        // and no border is drawn.
        display(context, targetView, url, width, height, null, null, true, false, 0, false, 0, 0, null, null);
    }

    /**
     * 圆形 支持 动画
     *
     * @param targerView
     * @param url
     * @param scaleType  缩放类型
     */
    public static void displayCircle(Context context, SimpleDraweeView targerView, String url, ScalingUtils.ScaleType scaleType) {
        displayCircle(context, targerView, url, 0, 0, scaleType);
    }

    /**
     * 圆形 支持 动画
     *
     * @param targetView
     * @param url
     * @param width
     * @param height
     * @param scaleType  缩放类型
     */
    public static void displayCircle(Context context, SimpleDraweeView targetView, String url, int width, int height, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, width, height, null, null, true, false, 0, false, 0, 0, scaleType, null);
    }

    /**
     * 圆弧 支持 动画
     *
     * @param targerView
     * @param url
     * @param mRadius
     */
    public static void displayRadius(Context context, SimpleDraweeView targerView, String url, float mRadius) {
        displayRadius(context, targerView, url, 0, 0, mRadius);
    }

    /**
     * 圆弧 支持 动画
     *
     * @param targetView
     * @param url
     * @param width
     * @param height
     * @param mRadius
     */
    public static void displayRadius(Context context, SimpleDraweeView targetView, String url, int width, int height, float mRadius) {
        // isRadius is true with the given mRadius and isCircle is false, so only the corners are
        // rounded.
        display(context, targetView, url, width, height, null, null, false, true, mRadius, false, 0, 0, null, null);
    }

    /**
     * 圆弧 支持 动画
     *
     * @param targerView
     * @param url
     * @param mRadius
     * @param scaleType  缩放类型
     */
    public static void displayRadius(Context context, SimpleDraweeView targerView, String url, float mRadius, ScalingUtils.ScaleType scaleType) {
        displayRadius(context, targerView, url, 0, 0, mRadius, scaleType);
    }

    /**
     * 圆弧 支持 动画
     *
     * @param targetView
     * @param url
     * @param width
     * @param height
     * @param mRadius
     * @param scaleType  缩放类型
     */
    public static void displayRadius(Context context, SimpleDraweeView targetView, String url, int width, int height, float mRadius, ScalingUtils.ScaleType scaleType) {
        display(context, targetView, url, width, height, null, null, false, true, mRadius, false, 0, 0, scaleType, null);
    }

    /**
     * 圆形带边框
     *
     * @param targerView
     * @param url
     * @param mBorderColor
     * @param mBorderWidth
     */
    public static void displayCircleWithBorder(Context context, SimpleDraweeView targerView, String url, int mBorderColor, float mBorderWidth) {
        // isCircle and isCircleBorder are both true, so the four-argument setIsCircle receives the
        // border color and width.
        display(context, targerView, url, 0, 0, null, null, true, false, 0, true, mBorderColor, mBorderWidth, null, null);
    }

    /**
     * 圆形带边框
     *
     * @param targerView
     * @param url
     * @param mBorderColor
     * @param mBorderWidth
     * @param scaleType    缩放类型
     */
    public static void displayCircleWithBorder(Context context, SimpleDraweeView targerView, String url, int mBorderColor, float mBorderWidth, ScalingUtils.ScaleType scaleType) {
        display(context, targerView, url, 0, 0, null, null, true, false, 0, true, mBorderColor, mBorderWidth, scaleType, null);
    }

    /**
     * @param context
     * @param targetView
     * @param url
     * @param width      图片宽
     * @param height     图片高
     * @param bitmap     占位图
     * @param isCircle   是否圆形
     * @param isRadius   是否圆角
     * @param mRadius    圆角大小
     * @param scaleType  缩放类型
     */
    private static void display(Context context, SimpleDraweeView targetView, String url, int width, int height
            , Drawable bitmap, ImageLoadBuilder imageLoadBuilder, boolean isCircle
            , boolean isRadius, float mRadius
            , boolean isCircleBorder, int mBorderColor, float mBorderWidth
            , ScalingUtils.ScaleType scaleType, ControllerListener controllerListener) {
        // Does nothing when targetView is null. Otherwise it applies every setting to a single
        // builder and calls build() as the last step, after all setters have run.
        if (targetView != null) {
            ImageLoadBuilder mImageLoadBuilder;
            if (imageLoadBuilder == null) {
                mImageLoadBuilder = ImageLoadBuilder.Start(context, targetView, url);
            } else {
                mImageLoadBuilder = imageLoadBuilder;
            }
            if (controllerListener != null) {
                mImageLoadBuilder.setControllerListener(controllerListener);
            }
            // The border flag is read only inside the circle branch, so border values without
            // isCircle have no effect.
            if (isCircle) {
                if (isCircleBorder) {
                    mImageLoadBuilder.setIsCircle(isCircle, isCircleBorder, mBorderColor, mBorderWidth);
                } else {
                    mImageLoadBuilder.setIsCircle(isCircle);
                }
            }
            // Called on every path, including isRadius false with a radius of 0.
            mImageLoadBuilder.setIsRadius(isRadius, mRadius);
            if (bitmap != null) {
                mImageLoadBuilder.setBackgroundImage(bitmap);
            }
            if (scaleType != null) {
                mImageLoadBuilder.setActualImageScaleType(scaleType);
            }
            // Both sides must be nonzero to resize explicitly; for example, 200x0 falls through to
            // measuring the view. If the measured width or height is still 0, no ResizeOptions is
            // set at all.
            if (width != 0 && height != 0) {
                ResizeOptions resizeOptions = new ResizeOptions(width, height);
                mImageLoadBuilder.setResizeOptions(resizeOptions);
            } else {
                ViewUtils.measureView(targetView);
                if (targetView.getMeasuredWidth() != 0 && targetView.getMeasuredHeight() != 0) {
                    ResizeOptions resizeOptions = new ResizeOptions(targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
                    mImageLoadBuilder.setResizeOptions(resizeOptions);
                }
            }
            // The failure image is always the white color resource, whatever else was configured.
            mImageLoadBuilder.setFailureImage(context.getResources().getDrawable(R.color.white));
            mImageLoadBuilder.build();
        }
    }


    /**
     * 开始动画
     *
     * @param targetview
     */
    public static void startGifAnimation(SimpleDraweeView targetview) {
        if (targetview != null && targetview.getController() != null && targetview.getController().getAnimatable() != null) {
            // Does nothing until the view has a controller with an animatable.
            targetview.getController().getAnimatable().start();
        }
    }

    /**
     * 停止动画
     *
     * @param targetview
     */
    public static void stopGifAnimation(SimpleDraweeView targetview) {
        // Uses the same guard as startGifAnimation: a missing view, controller or animatable makes
        // this a no-op.
        if (targetview != null && targetview.getController() != null && targetview.getController().getAnimatable() != null) {
            targetview.getController().getAnimatable().stop();
        }
    }



    public static FrescoBitmap loadImageSync(File file) {
        // Turns the file into a file Uri through Fresco's UriUtil before the blocking load.
        return loadImageSync(UriUtil.getUriForFile(file));
    }

    public static FrescoBitmap loadImageSync(String urlPath) {
        return loadImageSync(Uri.parse(urlPath));
    }

    /**
     * Blocks until the load finishes; null on failure or non-finished result. The caller must close the returned
     * FrescoBitmap.
     */
    public static FrescoBitmap loadImageSync(Uri url) {
        // A one-element array lets the anonymous listener pass its result out, because captured
        // locals must be effectively final.
        final FrescoBitmap[] frescoBitmaps = new FrescoBitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);


        // sync=true selects the pipeline built with SyncExecutorSupplier and a
        // SyncThreadExecutorService for the callback. cache=false evicts this Uri and skips the
        // disk cache, so earlier cached copies are not reused.
        loadImage(url, true, false, new FrescoLoadImageListener() {
            @Override
            public void onSuccess(FrescoBitmap imageRef) {
                frescoBitmaps[0] = imageRef;
                latch.countDown();
            }

            @Override
            public void onFailure() {
                latch.countDown();
            }
        });

        // If the wait is interrupted, the interrupt flag is restored and whatever is already
        // stored, possibly null, is returned.
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Non-null only after onSuccess. Even then its bitmap can be null when the decoded image
        // was not a CloseableBitmap.
        return frescoBitmaps[0];
    }

    public static void loadImage(String url, FrescoLoadImageListener frescoLoadImageListener) {
        // When Util.isEmpty reports the url empty, no request is made and the listener is never
        // called. Otherwise the async pipeline is used with caching on, and the callback goes to
        // the UI thread executor.
        if (!Util.isEmpty(url)) {
            loadImage(Uri.parse(url), false, true, frescoLoadImageListener);
        }
    }

    /**
     * Both public load paths end here. It picks the executor and pipeline for the mode and builds
     * a full-fetch, non-progressive request. It then subscribes a BaseBitmapDataSubscriber that
     * wraps the result in a FrescoBitmap for the listener.
     */
    public static void loadImage(Uri uri, boolean sync, boolean cache, final FrescoLoadImageListener frescoLoadImageListener) {
        Context context = JXApplication.getInstance();
        Executor executor = UiThreadImmediateExecutorService.getInstance();
        // A separate pipeline is kept per mode, so this pipeline does not share
        // the app's Fresco caches or configuration.
        if (sync) {
            // The callback runs on whichever thread delivers the result instead of being posted to
            // the UI thread. This way it never depends on the UI thread, which loadImageSync may
            // be blocking while it waits on the latch.
            executor = SyncThreadExecutorService.newInstance();
        }
        ImagePipeline imagePipeline = getImagePipeline(context, sync);

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Without caching, the request evicts earlier copies of this Uri from the pipeline and
        // bypasses the disk cache. It also turns off local thumbnail previews, so only the full
        // image comes back.
        if (!cache) {
            imagePipeline.evictFromCache(uri);
            imageRequestBuilder.disableDiskCache();
            //禁用预览图
            imageRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
        }
        // With progressive rendering off, no partial intermediate images are produced. FULL_FETCH
        // lets the request go as far as disk or network instead of stopping at a cache level.
        ImageRequest imageRequest = imageRequestBuilder
                .setProgressiveRenderingEnabled(false)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        //创建DataSource
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        //在executor中执行订阅
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Only finished results reach the listener. The reference from getResult is handed
                // over inside the FrescoBitmap, and its holder releases it with close.
                if (dataSource.isFinished()) {
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    Bitmap bitmap = null;
                    // A null reference, or an image that is not a CloseableBitmap, leaves bitmap
                    // null, but onSuccess is still reported.
                    if ((imageReference != null) && (imageReference.get() instanceof CloseableBitmap)) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) imageReference.get();
                        bitmap = closeableBitmap.getUnderlyingBitmap();
                    }

                    FrescoBitmap frescoBitmap = new FrescoBitmap();
                    frescoBitmap.bitmap = bitmap;
                    frescoBitmap.closeableImageRef = imageReference;
                    if (frescoLoadImageListener != null) {
                        frescoLoadImageListener.onSuccess(frescoBitmap);
                    }
                }
            }

            // The DataSource overload above replaces the base class's result handling, so this
            // Bitmap callback stays empty.
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
            }

            // A failed fetch calls onFailure with no cause attached, and there is no reference to
            // close.
            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (frescoLoadImageListener != null) {
                    frescoLoadImageListener.onFailure();
                }
            }
        }, executor);
    }

    private void downLoadImg(Uri uri, Context context) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        //异步加载的dataSubscribe回调
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(hierarchy, context);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeController controller = (PipelineDraweeController) builder.setOldController(draweeHolder.getController()).setImageRequest(imageRequest).build();
        controller.onClick();
    }

    /**
     * 获取硬盘缓存大小
     *
     * @return
     */
    public static long getCacheSize() {
        // Trims the default pipeline's main disk cache to its minimum before reading the size, so
        // the value is the size after trimming. The small-image disk cache is not counted.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        return cacheSize;
    }


    /**
     * 获取缓存总大小字符串
     *
     * @return
     */
    public static String getCacheSizeTxt() {
        // Uses the largest unit the size reaches and formats it with "#.0": 1536 bytes gives
        // 1536/1024 = "1.5KB", and 2621440 bytes gives "2.5M". A size of 0, or from 1 to 1023
        // bytes, keeps the "0KB" default.
        long cacheSize = getCacheSize();
        String cacheSizeTxt = "0KB";
        if (cacheSize > 0) {
            long B = 1;
            long KB = B * 1024L;
            long M = KB * 1024L;
            long G = M * 1024L;
            DecimalFormat df = new DecimalFormat("#.0");

            if (cacheSize >= G) {
                cacheSizeTxt = df.format((double) cacheSize / (double) G) + "G";
            } else if (cacheSize >= M) {
                cacheSizeTxt = df.format((double) cacheSize / (double) M) + "M";
            } else if (cacheSize >= KB) {
                cacheSizeTxt = df.format((double) cacheSize / (double) KB) + "KB";
            }
        }
        return cacheSizeTxt;
    }

    /**
     * 清空缓存
     */
    public static void cleanCache() {
        // Acts only on the default Fresco pipeline; the pipelines in sImagePipelines are not
        // touched. clearCaches empties memory and disk caches, and the main file cache is then
        // cleared directly as well.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        //清空缓存
        imagePipeline.clearCaches();
        //清除硬盘缓存
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
    }

    /**
     * 清空内存缓存
     */
    public static void clearMemoryCaches() {
        // Checks the default factory and its pipeline for null before clearing. The memory caches
        // of the pipelines in sImagePipelines are left as they are.
        if (ImagePipelineFactory.getInstance() != null && ImagePipelineFactory.getInstance().getImagePipeline() != null) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

}

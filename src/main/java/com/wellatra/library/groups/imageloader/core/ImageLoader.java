/*
 * Loads images through the Fresco pipeline into three kinds of target. Drawee views get a new
 * controller, with their hierarchy adjusted from DisplayImageOptions. Plain ImageViews subscribe
 * to a decoded bitmap, copy it and wrap it in a plain or rounded drawable. Rich text parses HTML,
 * fetches each img source into a 50-entry LRU, and renders again when an image arrives. The
 * pending map ties each plain view to the uri it last asked for, so stale results are dropped.
 * loadImageSync blocks for a bitmap, and onTrimMemory and onLowMemory clear the LRU and Fresco's
 * memory caches.
 */
package com.wellatra.library.groups.imageloader.core;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wellatra.library.groups.imageloader.assist.ImageLoaderInfo;
import com.wellatra.library.groups.imageloader.listener.ImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载器: a layer over Fresco (initialised by the app before use). Drawee views get a Fresco
 * controller; plain ImageViews and rich text get the decoded bitmap.
 */
public class ImageLoader {

    /**
     * volatile is what makes the double-checked creation in getInstance publish a fully built
     * instance.
     */
    private static volatile ImageLoader instance;

    /** the uri each plain ImageView / TextView waits for, so a late result can't land on a reused view */
    private final Map<Object, String> pending = new WeakHashMap<>();

    /** bitmaps of rich text images, by uri */
    private final LruCache<String, Bitmap> richTextCache = new LruCache<>(50);

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(final String uri, final ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // Null options mean the Builder defaults: both caches on, no rounding and no scale change.
        if (options == null) {
            options = new DisplayImageOptions.Builder(imageView.getContext()).build();
        }
        if (imageView instanceof GenericDraweeView) {
            displayDrawee(uri, (GenericDraweeView) imageView, options, listener);
            return;
        }
        // This records the latest request for this view, replacing any earlier one. String.valueOf
        // turns a null uri into the text "null", so the later comparisons need no null checks.
        pending.put(imageView, String.valueOf(uri));
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        // An empty uri clears the image and reports failure right after onLoadingStarted, without
        // making a pipeline request.
        if (TextUtils.isEmpty(uri)) {
            pending.remove(imageView);
            imageView.setImageDrawable(null);
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView);
            }
            return;
        }
        final DisplayImageOptions opts = options;
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(buildRequest(uri, options), imageView);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The result is dropped if a later call for this view asked for another uri, or if
                // this view has already taken its result. For example, after calls with a.png and
                // then b.png, pending holds b.png, so a late a.png is ignored. Of two identical
                // requests, only the first result is shown.
                if (bitmap == null || !String.valueOf(uri).equals(pending.get(imageView))) {
                    return;
                }
                pending.remove(imageView);
                // the pipeline recycles its bitmap once the data source is closed
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                Drawable drawable;
                // circle wins over cornersRadius. cornersRadii is not used for plain ImageViews.
                if (opts.circle || opts.cornersRadius > 0) {
                    RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(), copy);
                    if (opts.circle) {
                        rounded.setCircular(true);
                    } else {
                        rounded.setCornerRadius(opts.cornersRadius);
                    }
                    drawable = rounded;
                } else {
                    drawable = new BitmapDrawable(imageView.getResources(), copy);
                }
                if (opts.scaleType != null) {
                    imageView.setScaleType(opts.scaleType.viewScaleType);
                }
                imageView.setImageDrawable(drawable);
                // Both onLoadingComplete overloads are called: first with the drawable, then with
                // the copied bitmap.
                if (listener != null) {
                    listener.onLoadingComplete(uri, imageView, drawable);
                    listener.onLoadingComplete(uri, imageView, new ImageLoaderInfo(copy, null));
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    // The data source reports progress as a 0..1 fraction, hence a total of 1.
                    listener.onLoadingProgressUpdate(uri, imageView, dataSource.getProgress(), 1f);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failure for a superseded uri is reported to no one. A failure for the current
                // uri clears pending, so any later result for it is ignored.
                if (String.valueOf(uri).equals(pending.get(imageView))) {
                    pending.remove(imageView);
                    if (listener != null) {
                        listener.onLoadingFailed(uri, imageView);
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void displayDrawee(final String uri, final GenericDraweeView view, DisplayImageOptions options, final ImageLoadingListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Only options that are set change the hierarchy. Anything else keeps what an earlier call
        // put on the view; for example, rounding applied once is not removed by later options
        // without rounding.
        if (options.scaleType != null) {
            hierarchy.setActualImageScaleType(options.scaleType.frescoScaleType);
        }
        if (options.fadeDuration >= 0) {
            hierarchy.setFadeDuration(options.fadeDuration);
        }
        if (options.circle) {
            hierarchy.setRoundingParams(RoundingParams.asCircle());
        } else if (options.cornersRadius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(options.cornersRadius));
        } else if (options.cornersRadii != null) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(options.cornersRadii[0], options.cornersRadii[1],
                    options.cornersRadii[2], options.cornersRadii[3]));
        }
        // Passing the old controller lets Fresco reuse it. For an empty uri, buildRequest returns
        // null, so the controller is built with a null request.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildRequest(uri, options))
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        listener.onLoadingStarted(uri, view);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // The drawable passed here is the hierarchy's top-level drawable, which
                        // includes its other layers, not just the bitmap.
                        listener.onLoadingComplete(uri, view, view.getTopLevelDrawable());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onLoadingFailed(uri, view);
                    }
                })
                .build());
    }

    /**
     * Shows html in textView; each &lt;img src&gt; is drawn at the bitmap's size once loaded
     * (an empty space until then).
     */
    public void displayRichText(final String html, final TextView textView, final DisplayImageOptions options) {
        if (textView == null) {
            return;
        }
        // Records the html this view now shows, so an image that arrives later re-renders only the
        // current text.
        pending.put(textView, String.valueOf(html));
        textView.setText(Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(final String source) {
                // An empty or not-yet-cached source is drawn as a transparent 0x0 drawable, which
                // takes up no space in the text.
                ColorDrawable empty = new ColorDrawable(0);
                empty.setBounds(0, 0, 0, 0);
                if (TextUtils.isEmpty(source)) {
                    return empty;
                }
                // A cached bitmap is drawn at its own pixel size, with no scaling to the text.
                Bitmap bitmap = richTextCache.get(source);
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return drawable;
                }
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(buildRequest(source, options), textView);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // full is checked before put. If the cache already held 50 entries, this
                        // put evicts another image, and re-rendering would fetch that one again
                        // and evict yet another. Skipping the re-render stops images from evicting
                        // each other in a loop.
                        boolean full = richTextCache.size() >= richTextCache.maxSize();
                        richTextCache.put(source, bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                        // the text is drawn again only if the view still shows this html and no cached image was evicted
                        if (!full && String.valueOf(html).equals(pending.get(textView))) {
                            // Re-rendering parses the html again, and this time finds this source
                            // in the cache.
                            displayRichText(html, textView, options);
                        }
                    }

                    // A failed image stays as empty space, and the text is not rendered again.
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
                return empty;
            }
        }, null));
    }

    /**
     * Loads and decodes uri on the calling thread (not the main thread); null when it fails.
     * The caller closes the result.
     */
    public ImageLoaderInfo loadImageSync(String uri, DisplayImageOptions options) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(buildRequest(uri, options), null);
        try {
            // waitForFinalResult throws when the data source fails. The catch below turns that
            // into a null result.
            CloseableReference<CloseableImage> ref = DataSources.waitForFinalResult(dataSource);
            if (ref == null) {
                return null;
            }
            // A non-bitmap result, such as an animated image, is closed here and reported as null.
            if (!(ref.get() instanceof CloseableBitmap)) {
                CloseableReference.closeSafely(ref);
                return null;
            }
            // Ownership of ref passes to the returned info. The bitmap stays valid until the
            // caller closes that info.
            return new ImageLoaderInfo(((CloseableBitmap) ref.get()).getUnderlyingBitmap(), ref);
        } catch (Throwable throwable) {
            return null;
        } finally {
            // The data source is closed on every path: success, null result or exception.
            dataSource.close();
        }
    }

    public void onTrimMemory(int level) {
        // hiding the UI alone frees nothing; every pressure level clears the memory caches
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            clearMemoryCaches();
        }
    }

    public void onLowMemory() {
        clearMemoryCaches();
    }

    private void clearMemoryCaches() {
        richTextCache.evictAll();
        // The pipeline is touched only once Fresco is initialised, so this can run before the app
        // sets Fresco up.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    private static ImageRequest buildRequest(String uri, DisplayImageOptions options) {
        // An empty uri yields a null request instead of a parsed empty Uri.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Null options leave both the disk and memory caches enabled.
        if (options != null && !options.cacheOnDisk) {
            builder.disableDiskCache();
        }
        if (options != null && !options.cacheInMemory) {
            builder.disableMemoryCache();
        }
        return builder.build();
    }
}

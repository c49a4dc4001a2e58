/*
 * Builds an ImagePipelineConfig with RGB_565 decoding, a bitmap memory cache sized from device
 * memory, and two disk caches under the app cache directory. It also turns on resize and
 * downsampling for network images. getDefaultImagePipelineConfig creates a MemoryTrimmable that
 * clears the default pipeline's memory caches for certain trim types. That trimmable is kept in a
 * static list exposed by getMemoryTrimmable. getMaxCacheSize supplies the memory cache size on
 * Android 5.0 and above.
 */
package com.wellatra.jx.frame.util.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.ArrayList;

@Deprecated
public class ImagePipelineConfigUtils {

    /**
     * 图片缓存文件夹名称
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipelineCacheDefault";

    /**
     * 小图缓存文件夹名称
     */
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "ImagePipelineCacheSmall";

    /**
     * 储存空间不足时图片文件夹的最大缓存
     */
    private static final int MAX_DISK_CACHE_LOW_SIZE = 60 * 1024 * 1024;

    /**
     * 储存空间极低时图片文件夹的最大缓存
     */
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * 1024 * 1024;

    /**
     * 硬盘最大的缓存
     */
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * 储存空间不足时小图文件夹的最大缓存
     */
    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 60 * 1024 * 1024;

    /**
     * 储存空间极低时小图文件夹的最大缓存
     */
    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * 内存缓存的最大数量
     */
    private static final int MAX_CACHE_ENTRIES = 56;


    /**
     * Android 5.0以下系统 内存缓存的最大数量
     */
    private static final int MAX_CACHE_ASHM_ENTRIES = 128;


    /**
     * 最大的缓存移除个数
     */
    private static final int MAX_CACHE_EVICTION_ENTRIES = 5;

    /**
     * 最大的缓存移除队列大小
     */
    private static final int MAX_CACHE_EVICTION_SIZE = 5;

    /**
     * 项目中使用的最大堆内存，单位是byte
     * <p>
     * 堆内存的计算方法：Runtime.getRuntime().maxMemory(); byte
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

    /**
     * 最大的内存缓存,跟堆内存挂钩
     * 用1/5的堆内存做为缓存
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 5;


    /**
     * Replaced on each call to getDefaultImagePipelineConfig, so it holds only the trimmable from
     * the latest call; it is null until the first call.
     */
    private static ArrayList sMemoryTrimmable;

    /**
     * Returns the live list, not a copy, and returns null before any config has been built.
     */
    public static ArrayList getMemoryTrimmable() {
        return sMemoryTrimmable;
    }

    /**
     * 初始化图片框架配置文件
     *
     * @param context
     * @return
     */
    public static ImagePipelineConfig getDefaultImagePipelineConfig(final Context context) {

        sMemoryTrimmable = new ArrayList();
        // MAX_MEMORY_CACHE_SIZE is a fifth of Runtime.maxMemory() cast to int; a 256 MB heap gives
        // about 51 MB, used for both the cache and the eviction queue. These below-5.0 params
        // allow 128 entries, and eviction queue entries and entry size are unbounded.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE,
                MAX_CACHE_ASHM_ENTRIES, MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // Fresco calls get() whenever it needs params. On 5.0 and above the memory class is read
        // again through getMaxCacheSize each time; below 5.0 the fixed bitmapCacheParams built
        // above is returned.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The arguments are, in order: cache bytes, cache entries (56), eviction queue
                    // bytes, eviction queue entries (5), and max entry size (unbounded).
                    return new MemoryCacheParams(getMaxCacheSize(context), MAX_CACHE_ENTRIES, getMaxCacheSize(context), MAX_CACHE_EVICTION_ENTRIES, Integer.MAX_VALUE);
                }
                return bitmapCacheParams;
            }
        };

        //小图片文件夹配置
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig
                .newBuilder(context)
                //获取文件的缓存目录
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                //缓存的文件夹名
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                //缓存的最大容量
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                //储存空间小于此值时的最大缓存容量
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                //储存空间极低时的最大缓存容量
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                //设置新的删除方式
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        //文件夹的配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                //获取文件的缓存目录
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                //缓存的文件夹名
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                //缓存的最大容量
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                //储存空间小于此值时的最大缓存容量
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                //储存空间极低时的最大缓存容量
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                //设置新的删除方式
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888. The two disk
        // caches share the app cache directory under different folder names. Both cap at 100 MB,
        // each with its own low and very-low space limits.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig
                .newBuilder(context)
                //使用RGB_565解码图片
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                //设置内存缓存配置
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                //设置小图片磁盘配置
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                //设置图片磁盘配置
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                //网络图片进行内存重去之前压缩到目标大小
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true);

        // Compares the suggested trim ratio for exact equality with the ratios of three trim types
        // and clears memory caches on a match. Any other trim type leaves the caches untouched.
        MemoryTrimmable memoryTrimmable = new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                Log.d("PushSelfShowLog", "onCreate suggestedTrimRatio : %d");
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // Clears whatever pipeline ImagePipelineFactory.getInstance() holds when trim
                    // runs, not one tied to the config built here.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        };
        // Stored in the static list so callers can reach it through getMemoryTrimmable, and the
        // list keeps it referenced.
        sMemoryTrimmable.add(memoryTrimmable);
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(memoryTrimmable);


        return builder.build();
    }

    /**
     * 获取小缓存的配置
     *
     * @param context
     * @return
     */
    private static int getMaxCacheSize(Context context) {
        // The memory class is in megabytes and is converted to bytes. Below 32 MB the size is 4
        // MB, and below 64 MB it is 6 MB. Otherwise it is a fifth: a class of 192 gives
        // 201326592/5 = 40265318 bytes, about 38 MB.
        int min = Math.min(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);

        if (min < 1024 * 1024 * 32) {
            return 1024 * 1024 * 4;
        } else if (min < 1024 * 1024 * 64) {
            return 1024 * 1024 * 6;
        }

        return min / 5;
    }
}

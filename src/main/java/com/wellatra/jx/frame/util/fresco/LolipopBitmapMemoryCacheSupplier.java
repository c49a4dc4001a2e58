/*
 * Supplies Fresco bitmap memory cache parameters sized from the ActivityManager's memory class,
 * with an entry cap chosen by Android version.
 */
package com.wellatra.jx.frame.util.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

@Deprecated
public class LolipopBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager activityManager;

    public LolipopBitmapMemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // Both branches leave eviction queue size, eviction entries and entry size unbounded. Only
        // the entry cap differs: 56 on 5.0 and above, 256 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, Integer.MAX_VALUE,
                    Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ASHM_ENTRIES, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer
                    .MAX_VALUE);
        }
    }

    private int getMaxCacheSize() {
        // A memory class of 128 gives 134217728/4 = 32 MB. The 8 MB GINGERBREAD cap is reached
        // only at 64 MB or more. This supplier uses a quarter, where ImagePipelineConfigUtils uses
        // a fifth.
        int min = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        if (min < 1024 * 1024 * 32) {
            return 1024 * 1024 * 4;
        } else if (min < 1024 * 1024 * 64) {
            return 1024 * 1024 * 6;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            return 1024 * 1024 * 8;
        }
        return min / 4;
    }

    /**
     * 最大的缓存个数 只对5.0以上生效
     */
    private static final int MAX_CACHE_ENTRIES = 56;

    private static final int MAX_CACHE_ASHM_ENTRIES = 256;

}

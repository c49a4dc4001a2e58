/*
 * Decides how the compress pipeline in ImageProcess reacts to errors. For a single-path job on a
 * device whose manufacturer is "xiaomi", each error is paired with a counter and answered with a
 * one-second timer, which makes retryWhen resubscribe and run the whole pipeline again. For any
 * other job each error is passed back unchanged, which ends the stream.
 */
package com.wellatra.library.groups.common.image;

import android.os.Build;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

class ImageProcessRetryWhenFunc implements Function<Flowable<Throwable>, Publisher<?>> {
    /**
     * Counts retries, not attempts.
     */
    private final int MAX_RETRY_LOAD_IMG_COUNT = 15;
    private List<String> imgPathList;

    public ImageProcessRetryWhenFunc(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    @Override
    public Publisher<?> apply(@NonNull Flowable<Throwable> throwableFlowable) throws Exception {
        if(imgPathList!=null &&imgPathList.size()==1&&"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            // range(1, 16) emits 1 to 16. Errors 1 to 15 each schedule a retry and the 16th is
            // rethrown. That gives one first attempt plus 15 retries, about 15 seconds of waiting.
            return throwableFlowable.zipWith(Flowable.range(1, 1 + MAX_RETRY_LOAD_IMG_COUNT), new BiFunction<Throwable, Integer, HashMap<String, Object>>() {
                @Override
                public HashMap<String, Object> apply(@NonNull Throwable throwable, @NonNull Integer count) throws Exception {
                    // The count and the throwable travel together under the keys "retryCount" and
                    // "throwable", and the casts below depend on those keys and types.
                    HashMap<String, Object> countAndThrowable = new HashMap<String, Object>();
                    countAndThrowable.put("retryCount", count);
                    countAndThrowable.put("throwable", throwable);
                    return countAndThrowable;
                }
            }).concatMap(new Function<HashMap<String, Object>, Publisher<?>>() {
                @Override
                public Publisher<?> apply(@NonNull HashMap<String, Object> countAndThrowable) throws Exception {
                    int retryCount = (Integer) countAndThrowable.get("retryCount");
                    Throwable throwable = (Throwable) countAndThrowable.get("throwable");
                    if (retryCount > MAX_RETRY_LOAD_IMG_COUNT) {
                        return Flowable.error(throwable);
                    } else {
                        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
                    }
                }
            });
        }else {
            // Errors are passed through without retrying.
            return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                @Override
                public Publisher<?> apply(@NonNull Throwable throwable) throws Exception {
                    return Flowable.error(throwable);
                }
            });
        }
    }
}

/*
 * Decides, for the compress pipeline's retryWhen, whether a failed run is retried. Only for a
 * single path on a xiaomi device is an error answered with a one-second timer, which resubscribes
 * the pipeline, and this happens up to 15 times before the next error is passed on. In every other
 * case each error is turned straight back into an error, so the pipeline fails at once.
 */
package com.wellatra.jx.frame.util.image;

import android.os.Build;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * package: com.wellatra.jx.frame.util.image
 * describe: 重试 仅针对 miui 问题
 */
class ImageProcessRetryWhenFunc implements Function<Flowable<Throwable>, Publisher<?>> {

    /**
     * The range below yields one number more than this, so the 16th error can be recognised and
     * passed on.
     */
    private final int MAX_RETRY_LOAD_IMG_COUNT = 15;

    private List<String> imgPathList;

    public ImageProcessRetryWhenFunc(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    @Override
    public Publisher<?> apply(@NonNull Flowable<Throwable> throwableFlowable) throws Exception {
        return imgPathList != null && imgPathList.size() == 1 && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                ? throwableFlowable//使用Flowable.range()计数，和throwableFlowable压缩合并
                .zipWith(Flowable.range(1, MAX_RETRY_LOAD_IMG_COUNT + 1), new BiFunction<Throwable, Integer, HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("retryCount", integer);
                        map.put("throwable", throwable);
                        return map;
                    }
                })
                .concatMap(new Function<HashMap<String, Object>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(@NonNull HashMap<String, Object> map) throws Exception {
                        // concatMap handles the pairs in order, so at most 15 one-second waits,
                        // about 15 seconds in all, pass before the 16th error ends the stream.
                        int retryCount = (Integer) map.get("retryCount");
                        Throwable throwable = (Throwable) map.get("throwable");
                        if (retryCount > MAX_RETRY_LOAD_IMG_COUNT) {//如果超过最大重试次数，则返回error，不再重试。
                            return Flowable.error(throwable);
                        }
                        return Flowable.timer(1000, TimeUnit.MILLISECONDS);//返回Flowable发射一个数字（此处还是忽略这个数字），说明可以重试，此处设置的是延迟1秒
                    }
                })
                : throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(@NonNull Throwable throwable) throws Exception {
                        // Emitting the error makes retryWhen end the pipeline with it, so no retry
                        // happens.
                        return Flowable.error(throwable);
                    }
                });
    }
}

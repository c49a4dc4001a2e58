/*
 * Supplies a retry policy shaped as an RxJava retryWhen handler. Each upstream error is paired
 * with an attempt number. Network and HTTP errors wait 800 ms and then resubscribe, while all
 * other errors, and errors past the limit, end the stream. RxNetworkException wrappers are
 * unwrapped, so downstream sees the underlying cause.
 */
package com.wellatra.library.groups.rxnetwork.functions;

import com.wellatra.library.groups.rxnetwork.exception.RxNetworkException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.HttpException;
// import retrofit2.OkHttpCall; (setRetryCount exists only in a private Retrofit fork)

public class RetryFunc implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Retries allowed after the first attempt.
     */
    private int maxRetryCount = 5;
    private static final int INITIAL = 1;

    public RetryFunc(int maxRetryCount){
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableFlowable) throws Exception {

        // range supplies attempt numbers 1 to maxRetryCount + 1, one per error, so the error at
        // number maxRetryCount + 1 is the first to exceed the limit. With maxRetryCount 2, errors
        // one and two each get a retry and the third propagates; with 0, the first error
        // propagates.
        return throwableFlowable.zipWith(Observable.range(INITIAL, maxRetryCount + 1), new BiFunction<Throwable, Integer, ThrowableWrapper>() {
            @Override
            public ThrowableWrapper apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                Throwable tmpThrowable = throwable;
                Call<?> call = null;

                if (throwable instanceof RxNetworkException){
                    tmpThrowable = throwable.getCause();
                    RxNetworkException rxNetworkException = (RxNetworkException)throwable;
                    call = rxNetworkException.getCall();
                }
                // Left out: OkHttpCall.setRetryCount exists only in a private Retrofit fork.
                // if (call != null) {
                //     if (call instanceof OkHttpCall) {
                //         ((OkHttpCall<?>) call).setRetryCount(integer);
                //     }
                // }
                // Only network and HTTP errors are retried; anything else fails immediately
                if (!(tmpThrowable instanceof IOException) && !(tmpThrowable instanceof HttpException)) {
                    // Forcing the count past the limit makes concatMap emit this error at once,
                    // without waiting.
                    return new ThrowableWrapper(tmpThrowable, maxRetryCount + 1);
                }
                return new ThrowableWrapper(tmpThrowable, integer);
            }
        }).concatMap(new Function<ThrowableWrapper, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull ThrowableWrapper throwableWrapper) throws Exception {
                int retryCount = throwableWrapper.getRetryCount();
                // An emitted timer value makes retryWhen resubscribe after 800 ms; an error
                // emission ends the retried stream with the unwrapped cause.
                return retryCount > maxRetryCount ?
                        Observable.error(throwableWrapper.getSourceThrowable()) :
                        Observable.timer(800L, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Carries the unwrapped error and its attempt number from zipWith to concatMap.
     */
    private static final class ThrowableWrapper {
        private Throwable sourceThrowable;
        private Integer retryCount;

        ThrowableWrapper(Throwable sourceThrowable, Integer retryCount) {
            this.sourceThrowable = sourceThrowable;
            this.retryCount = retryCount;
        }

        Throwable getSourceThrowable() {
            return sourceThrowable;
        }

        Integer getRetryCount() {
            return retryCount;
        }
    }
}

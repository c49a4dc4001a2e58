/*
 * Turns Retrofit calls into Flowable streams for service methods declared as Flowable<T> or
 * Flowable<WResult<T>>. get chooses the body type and whether results are wrapped. adapt builds an
 * Observable that synchronously executes a fresh clone of the call on each subscription and
 * retries through RetryFunc. It then maps the response to its body or to a WResult, runs the work
 * on io and delivers it on the main thread, and, with a lifecycle, cuts the stream off at DESTROY
 * before converting it to a Flowable.
 */
package com.wellatra.library.groups.rxnetwork.adapter.call;

import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.exception.RxNetworkException;
import com.wellatra.library.groups.rxnetwork.functions.RetryFunc;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Makes {@code Flowable<T>} and {@code Flowable<WResult<T>>} service methods. The call runs on the
 * io scheduler and is delivered on the main thread; network and HTTP errors are retried by
 * {@link RetryFunc}; with a lifecycle, delivery stops at its DESTROY event.
 * {@code Flowable<T>} emits the body of a 2xx response, any other status is an HttpException;
 * {@code Flowable<WResult<T>>} emits every response, and an error as {@link WResult#error}.
 */
public final class WCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Both fields come from the owning NetworkClient; lifecycleEvent is null for that client's
     * default Retrofit.
     */
    private final int retryNum;
    private final LifecycleEvent lifecycleEvent;

    public WCallAdapterFactory(int retryNum, LifecycleEvent lifecycleEvent) {
        this.retryNum = retryNum;
        this.lifecycleEvent = lifecycleEvent;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the return type, so the other
        // adapters get a chance at it.
        if (getRawType(returnType) != Flowable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Flowable return type must be parameterized as Flowable<Foo>");
        }
        // Example: Flowable<WResult<User>> gives responseType User with isResult true;
        // Flowable<User> gives User with isResult false.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) == WResult.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("WResult must be parameterized as WResult<Foo>");
            }
            return new FlowableCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) observableType), true);
        }
        return new FlowableCallAdapter<>(observableType, false);
    }

    private final class FlowableCallAdapter<R> implements CallAdapter<R, Flowable<?>> {
        private final Type responseType;
        private final boolean isResult;

        FlowableCallAdapter(Type responseType, boolean isResult) {
            this.responseType = responseType;
            this.isResult = isResult;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Flowable<?> adapt(final Call<R> call) {
            Observable<Response<R>> responseObservable = Observable.create(new ObservableOnSubscribe<Response<R>>() {
                @Override
                public void subscribe(ObservableEmitter<Response<R>> emitter) throws Exception {
                    // each (re)subscription runs a fresh copy of the call
                    final Call<R> newCall = call.clone();
                    // Disposing the subscription cancels the call in progress, which makes execute
                    // throw and ends the attempt without an emitted error.
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            newCall.cancel();
                        }
                    });
                    Response<R> response;
                    try {
                        response = newCall.execute();
                    } catch (Throwable t) {
                        // Fatal errors such as VirtualMachineError are rethrown as they are
                        // instead of becoming an RxNetworkException.
                        Exceptions.throwIfFatal(t);
                        // After disposal the error is dropped, since an error emitted to a
                        // disposed emitter would go to RxJava's global error handler.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxNetworkException(t.getMessage(), t, newCall));
                        }
                        return;
                    }
                    // With WResult, a response of any status is emitted. Otherwise a non-2xx
                    // status becomes an error wrapping an HttpException, which retryWhen treats
                    // like a network failure.
                    if (!isResult && !response.isSuccessful()) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxNetworkException(response.message(), new HttpException(response), newCall));
                        }
                        return;
                    }
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            }).retryWhen(new RetryFunc(retryNum));

            Observable<?> observable;
            if (isResult) {
                // onErrorReturn sits after retryWhen, so only the error left after all retries
                // becomes WResult.error, and the stream then completes normally.
                observable = responseObservable.map(new Function<Response<R>, WResult<R>>() {
                    @Override
                    public WResult<R> apply(Response<R> response) throws Exception {
                        return WResult.response(response);
                    }
                }).onErrorReturn(new Function<Throwable, WResult<R>>() {
                    @Override
                    public WResult<R> apply(Throwable throwable) throws Exception {
                        return WResult.error(throwable);
                    }
                });
            } else {
                observable = responseObservable.map(new Function<Response<R>, R>() {
                    @Override
                    public R apply(Response<R> response) throws Exception {
                        return response.body();
                    }
                });
            }
            // subscribeOn runs the first subscription, and with it the blocking execute, on the io
            // scheduler; observeOn delivers on the main thread.
            observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // takeUntil completes the stream when the lifecycle subject emits DESTROY and disposes
            // upstream, which cancels a call that has not finished.
            if (lifecycleEvent != null) {
                observable = observable.takeUntil(lifecycleEvent.getLifecycleSubject().filter(new Predicate<LifecycleEvent.Event>() {
                    @Override
                    public boolean test(LifecycleEvent.Event event) throws Exception {
                        return event == LifecycleEvent.Event.DESTROY;
                    }
                }));
            }
            // Each stream emits at most one item, so LATEST only matters when the subscriber has
            // not requested yet; that one item is then kept.
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
    }
}

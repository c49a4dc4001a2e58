/*
 * Base Flowable subscriber that routes each item to onSuccess or onFailure by its response code,
 * and calls onFinish after every item and after an error.
 */
package com.wellatra.library.groups.rxnetwork.subscribers;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.subscribers.DisposableSubscriber;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ResponseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null)
            e.printStackTrace();
        // Errors carry no code, message or data, only the throwable.
        onFailure(null, null, null, e);
        onFinish();
    }

    @Override
    public void onNext(T data) {
        // Items arriving after disposal are dropped without calling onFailure, onSuccess or
        // onFinish.
        if (!isDisposed()) {
            if (data != null) {
                if (data instanceof BaseResponse) {
                    BaseResponse baseResponse = (BaseResponse) data;
                    // The masked code is written back before the test, so subclasses see the same
                    // value in onSuccess or onFailure.
                    baseResponse.setCode(getCode(baseResponse));
                    if (baseResponse.getCode() == 0) {
                        onSuccess(data);
                    } else {
                        String message = null;
                        if(baseResponse.getMessage() != null){
                            message = baseResponse.getMessage().getToast();
                        }
                        onFailure(String.valueOf(baseResponse.getCode()), message, data, null);
                    }
                } else {
                    onSuccess(data);
                }
            } else {
                // A null item is reported as a failure with the fixed code -1App.
                onFailure("-1App", "解析异常", data, null);
            }
            onFinish();
        }
    }

    // Keeps only the low 24 bits of the response code
    protected long getCode(BaseResponse baseResponse){
        // A code of 0x01000000 masks to 0 and counts as success, while 0x01000005 becomes 5.
        return  0x00ffffff & baseResponse.getCode();
    }

    public void cancelRequest(){
        // Disposes the subscription, so later items fail the isDisposed check in onNext.
        super.cancel();
    }

    public abstract void onFailure(String errorCode, String message, T data, Throwable e);

    public abstract void onSuccess(T data);

    public abstract void onFinish();

}

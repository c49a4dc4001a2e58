/*
 * Wraps a network failure together with the Retrofit Call that produced it; RetryFunc unwraps the
 * cause and reads the call.
 */
package com.wellatra.library.groups.rxnetwork.exception;

import retrofit2.Call;

public class RxNetworkException extends Throwable {

    private Call<?> call;

    public RxNetworkException(String message, Throwable throwable, Call<?> call) {
        super(message, throwable);
        this.call = call;
    }

    public Call<?> getCall() {
        return call;
    }

}

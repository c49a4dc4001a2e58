package com.wellatra.library.groups.rxnetwork.adapter.call;

import retrofit2.Response;

/**
 * The outcome of a call whose HTTP status is left to the caller: the response (any status), or
 * the error that stopped the call after its retries.
 */
public final class WResult<T> {
    private final Response<T> response;
    private final Throwable error;

    /**
     * Each factory below sets one field and leaves the other null.
     */
    private WResult(Response<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }

    public static <T> WResult<T> response(Response<T> response) {
        return new WResult<>(response, null);
    }

    public static <T> WResult<T> error(Throwable error) {
        return new WResult<>(null, error);
    }

    /**
     * Null when the call failed without a response.
     */
    public Response<T> response() {
        return response;
    }

    public Throwable error() {
        return error;
    }

    public boolean isError() {
        // A response with a non-2xx status is not an error here, so the caller has to check the
        // status.
        return error != null;
    }
}

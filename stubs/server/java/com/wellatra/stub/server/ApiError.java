/*
 * Stand-in for the app's back-end (stubs/server): an error answer. The server replies HTTP 200 with
 * {"code": code, "message": {"toast": toast}, "data": null}; the client treats any non-zero code as a failure.
 */
package com.wellatra.stub.server;

public class ApiError extends RuntimeException {
    public final int code;
    public final String toast;

    public ApiError(int code, String toast) {
        super(code + " " + toast);
        this.code = code;
        this.toast = toast;
    }
}

package com.wellatra.library.groups.wjson.exception;

/**
 * Thrown by WJSON when a text cannot be parsed or an object cannot be written.
 */
public class WJSONException extends RuntimeException {

    public WJSONException(String message, Throwable cause) {
        // Unchecked, so parse calls need no throws clause; the cause keeps fastjson's original
        // error.
        super(message, cause);
    }
}

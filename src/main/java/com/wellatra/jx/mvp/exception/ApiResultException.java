/*
 * Wraps an unsuccessful API return code in a checked exception. Besides the detail message it
 * carries the error code and an optional text for the user, promptInfo. Both extra fields have
 * setters, so a handler can change them after the exception is built.
 */
package com.wellatra.jx.mvp.exception;

/**
 * <p>接口返回码问题，封装为异常类</p>
 *
 */
public class ApiResultException extends Exception {

    private String promptInfo;
    private String errorCode;

    /**
     * promptInfo stays null with this constructor, and toString then prints promptInfo='null'.
     */
    public ApiResultException(String detailMessage, String errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ApiResultException(String detailMessage, String promptInfo, String errorCode) {
        super(detailMessage);
        this.promptInfo = promptInfo;
        this.errorCode = errorCode;
    }

    public ApiResultException(String detailMessage, Throwable throwable, String promptInfo, String errorCode) {
        super(detailMessage, throwable);
        this.promptInfo = promptInfo;
        this.errorCode = errorCode;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(String promptInfo) {
        this.promptInfo = promptInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Prints both extra fields first, then appends Throwable's own class-name-and-message
        // text.
        return "ApiResultException{" +
                "promptInfo='" + promptInfo + '\'' +
                ", errorCode='" + errorCode + '\'' +
                "} " + super.toString();
    }
}

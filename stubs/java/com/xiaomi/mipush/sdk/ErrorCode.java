package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.ErrorCode: result codes of commands.
 */
public class ErrorCode {

    public static final long SUCCESS = 0;
}

package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi push SDK's com.xiaomi.channel.commonutils.logger.LoggerInterface, which
 * is not served by any registry here: the sink the SDK writes its log lines to.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}

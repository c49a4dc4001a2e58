package com.wellatra.library.groups.statistic.interceptor;

/**
 * Turns a statistic record into what is cached and uploaded (e.g. adds common parameters); must
 * not return null. {@code url} is the statistics URL.
 */
public interface StatisticParamConverterInterceptor {
    /**
     * Whatever this returns is cached and uploaded in place of the argument.
     */
    Object convert(String url, Object object);
}

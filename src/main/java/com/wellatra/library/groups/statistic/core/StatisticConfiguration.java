/*
 * Holds the immutable settings of the statistic SDK, which can only be made through the nested
 * Builder. The Builder collects values, and build() rejects a null url. It then fills a null
 * method, cache, key name generator or strategy from DefaultConfigurationFactory before copying
 * every field into the configuration. newBuilder() works the other way, seeding a Builder from an
 * existing configuration so that a changed copy can be built. The fields are package-private so
 * that the core classes read them directly.
 */
package com.wellatra.library.groups.statistic.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.library.groups.statistic.cache.ICache;
import com.wellatra.library.groups.statistic.cache.keynaming.IKeyNameGenerator;
import com.wellatra.library.groups.statistic.core.method.StatisticMethod;
import com.wellatra.library.groups.statistic.core.strategy.Strategy;
import com.wellatra.library.groups.statistic.interceptor.StatisticParamConverterInterceptor;

public final class StatisticConfiguration {
    /**
     * Ends in "/" unless it is empty, because the Builder's url() appends one.
     */
    final String url;
    final StatisticMethod method;
    final ICache cache;
    final IKeyNameGenerator keyNameGenerator;
    final int retryNum;
    final Strategy strategy;
    /**
     * build() forces this to true whenever the method is GET.
     */
    final boolean isSingleReport;
    final boolean isGzip;
    final boolean isDebug;
    /**
     * The application context taken by the Builder, so holding it does not keep an Activity alive.
     */
    final Context context;
    final boolean isEncode;
    final StatisticParamConverterInterceptor statisticParamConverterInterceptor;

    private StatisticConfiguration(Builder builder) {
        url = builder.url;
        method = builder.method;
        cache = builder.cache;
        keyNameGenerator = builder.keyNameGenerator;
        retryNum = builder.retryNum;
        strategy = builder.strategy;
        isSingleReport = builder.isSingleReport;
        isGzip = builder.isGzip;
        isEncode = builder.isEncode;
        isDebug = builder.isDebug;
        context = builder.context;
        statisticParamConverterInterceptor = builder.statisticParamConverterInterceptor;
    }

    /**
     * Copies every field into a fresh Builder. Passing url again adds nothing, because it already
     * ends in "/". build() finds no null defaults left to fill.
     */
    public Builder newBuilder() {
        return new Builder(context)
                .url(url)
                .method(method)
                .cache(cache)
                .keyNameGenerator(keyNameGenerator)
                .retryNum(retryNum)
                .strategy(strategy)
                .singleReport(isSingleReport)
                .gzip(isGzip)
                .encode(isEncode)
                .debug(isDebug)
                .statisticParamConverterInterceptor(statisticParamConverterInterceptor);
    }


    public static class Builder {
        private String url;
        private StatisticMethod method;
        private ICache cache;
        private IKeyNameGenerator keyNameGenerator;
        private Strategy strategy;
        /**
         * Default for retryNum; the retryNum() setter accepts any value, above this one too.
         */
        private final int MAX_RETRY_NUM = 5;

        private int retryNum = MAX_RETRY_NUM;
        private boolean isSingleReport = false;
        /**
         * Gzip and URL-encoding of values are on unless turned off.
         */
        private boolean isGzip = true;
        private boolean isEncode = true;

        private boolean isDebug;
        private Context context;

        private StatisticParamConverterInterceptor statisticParamConverterInterceptor;

        /**
         * Requires a non-null context; only its application context is kept.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder url(String url) {
            this.url = url;
            // Example: "stat" becomes "stat/"; "stat/", an empty string and null are left as they
            // are.
            if (!TextUtils.isEmpty(this.url) && !this.url.endsWith("/")) {
                this.url += "/";
            }
            return this;
        }

        public Builder method(StatisticMethod method) {
            this.method = method;
            return this;
        }

        public Builder cache(ICache cache) {
            this.cache = cache;
            return this;
        }


        public Builder keyNameGenerator(IKeyNameGenerator keyNameGenerator) {
            this.keyNameGenerator = keyNameGenerator;
            return this;
        }


        public Builder retryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        public Builder strategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder singleReport(boolean isSingleReport) {
            this.isSingleReport = isSingleReport;
            return this;
        }

        public Builder gzip(boolean isGzip) {
            this.isGzip = isGzip;
            return this;
        }

        public Builder encode(boolean b) {
            this.isEncode = b;
            return this;
        }

        public Builder debug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder statisticParamConverterInterceptor(StatisticParamConverterInterceptor statisticParamConverterInterceptor) {
            this.statisticParamConverterInterceptor = statisticParamConverterInterceptor;
            return this;
        }


        /**
         * url() must have been called with a non-null value, or this throws
         * IllegalArgumentException.
         */
        public StatisticConfiguration build() {
            checkOrInitEmptyFieldsWithDefaultValues();
            return new StatisticConfiguration(this);
        }

        private void checkOrInitEmptyFieldsWithDefaultValues() {
            if (url == null) {
                throw new IllegalArgumentException("StatisticSDK url is null");
            }
            // Each missing component gets its default, so the built configuration never holds a
            // null method, cache, key name generator or strategy.
            if (method == null) {
                method = DefaultConfigurationFactory.createDefaultMethod();
            }
            if (cache == null) {
                cache = DefaultConfigurationFactory.createDefaultCache(context);
            }
            if (keyNameGenerator == null) {
                keyNameGenerator = DefaultConfigurationFactory.createDefaultKeyNameGenerator();
            }
            if (strategy == null) {
                strategy = DefaultConfigurationFactory.createDefaultStrategy();
            }
            // StatisticSDK.request only sends GET requests in single-report mode and throws
            // otherwise, so batching is switched off here whatever singleReport() set.
            if (method == StatisticMethod.GET) {
                isSingleReport = true;
            }

        }


    }
}

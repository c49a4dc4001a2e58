/*
 * Immutable settings the IM SDK is started with, assembled through the nested Builder. Its
 * constructor takes the context, chained setters fill the optional parts, and build copies every
 * value into final fields. Anything not set stays null or false, and nothing is checked at build
 * time.
 */
package com.wellatra.library.groups.im.config;

import android.content.Context;

import com.wellatra.library.groups.im.listener.IBusinessListener;
import com.wellatra.library.groups.rxnetwork.NetworkClient;

/**
 * IMSDK的初始化配置
 */
public class IMConfiguration {
    /**
     * Application上下文
     */
    public final Context context;
    /**
     * 为空时IMClient按requestConfiguration自建
     */
    public final NetworkClient networkClient;
    public final RequestConfiguration requestConfiguration;
    public final boolean isDebugMode;
    /**
     * 宿主的业务回调
     */
    public final IBusinessListener iBusinessListener;

    /**
     * Copies the builder's values once, so changing the builder after build does not affect this
     * object.
     */
    private IMConfiguration(Builder builder) {
        context = builder.context;
        networkClient = builder.networkClient;
        requestConfiguration = builder.requestConfiguration;
        isDebugMode = builder.isDebugMode;
        iBusinessListener = builder.iBusinessListener;
    }

    public static class Builder {
        private Context context;
        private NetworkClient networkClient;
        private RequestConfiguration requestConfiguration;
        private boolean isDebugMode;
        private IBusinessListener iBusinessListener;

        /**
         * The context is the only constructor argument; every other setting is an optional chained
         * call.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder networkClient(NetworkClient networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public Builder requestConfiguration(RequestConfiguration requestConfiguration) {
            this.requestConfiguration = requestConfiguration;
            return this;
        }

        public Builder isDebugMode(boolean isDebugMode) {
            this.isDebugMode = isDebugMode;
            return this;
        }

        public Builder iBusinessListener(IBusinessListener iBusinessListener) {
            this.iBusinessListener = iBusinessListener;
            return this;
        }

        /**
         * Each call returns a new configuration from the builder's current values, so one builder
         * can produce several.
         */
        public IMConfiguration build() {
            return new IMConfiguration(this);
        }
    }
}

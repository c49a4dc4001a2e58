/*
 * Immutable set of IM endpoint paths plus the base URL and retry count, built with the nested
 * Builder, whose chained setters each store one value and return the builder. build copies the
 * values into final fields, so later builder calls leave an already built configuration unchanged.
 */
package com.wellatra.library.groups.im.config;

/**
 * IM接口地址配置，各url为相对baseUrl的路径
 */
public class RequestConfiguration {
    /**
     * Null unless set; build performs no validation of this or of any path field.
     */
    public final String baseUrl;
    /**
     * Defaults to 3 when the builder's retryNum is never called; no lower bound is enforced, so 0
     * or negative values pass through.
     */
    public final int retryNum;
    /**
     * 获取IM账号密码
     */
    public final String getAccountPasswdUrl;
    /**
     * 呼起IM
     */
    public final String callIMUrl;
    /**
     * 聊天记录
     */
    public final String chatRcdUrl;
    /**
     * 转接状态
     */
    public final String transferUrl;
    /**
     * 排队状态
     */
    public final String queueLineUrl;
    /**
     * 上传图片
     */
    public final String uploadImageUrl;

    private RequestConfiguration(Builder builder) {
        baseUrl = builder.baseUrl;
        retryNum = builder.retryNum;
        getAccountPasswdUrl = builder.getAccountPasswdUrl;
        callIMUrl = builder.callIMUrl;
        chatRcdUrl = builder.chatRcdUrl;
        transferUrl = builder.transferUrl;
        queueLineUrl = builder.queueLineUrl;
        uploadImageUrl = builder.uploadImageUrl;
    }

    public static class Builder {
        private String baseUrl;
        private int retryNum = 3;
        private String getAccountPasswdUrl;
        private String callIMUrl;
        private String chatRcdUrl;
        private String transferUrl;
        private String queueLineUrl;
        private String uploadImageUrl;

        /**
         * Stored exactly as given; this class does not join it to the relative paths.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder retryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        public Builder getAccountPasswdUrl(String getAccountPasswdUrl) {
            this.getAccountPasswdUrl = getAccountPasswdUrl;
            return this;
        }

        public Builder callIMUrl(String callIMUrl) {
            this.callIMUrl = callIMUrl;
            return this;
        }

        public Builder chatRcdUrl(String chatRcdUrl) {
            this.chatRcdUrl = chatRcdUrl;
            return this;
        }

        public Builder transferUrl(String transferUrl) {
            this.transferUrl = transferUrl;
            return this;
        }

        public Builder queueLineUrl(String queueLineUrl) {
            this.queueLineUrl = queueLineUrl;
            return this;
        }

        public Builder uploadImageUrl(String uploadImageUrl) {
            this.uploadImageUrl = uploadImageUrl;
            return this;
        }

        /**
         * May be called repeatedly; each call takes a snapshot of the builder's current values.
         */
        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}

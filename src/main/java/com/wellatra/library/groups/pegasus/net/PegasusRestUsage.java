/*
 * Supplies the HTTP settings for pegasus requests through an interceptor that keeps the default
 * wid, token, headers and shop id, replaces only the base address and turns debug mode off.
 */
package com.wellatra.library.groups.pegasus.net;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;

import java.util.Map;

/**
 * 封装的是一些特有的参数,包括wid,token等
 * 可以作为栗子,自己创建一个
 *
 */
public class PegasusRestUsage extends BaseRestUsage{
    @Override
    protected HttpInterceptor getHttpInterceptor() {
        // The anonymous subclass exists to change getBaseUrl; its other overrides just return the
        // superclass values.
        final SimpleHttpInterceptor simpleHttpInterceptor=new SimpleHttpInterceptor(){
            @Override
            public String getWid() {
                return super.getWid();
            }

            @Override
            public String getToken() {
                return super.getToken();
            }

            @Override
            public Map<String, String> getHeaders() {
                return super.getHeaders();
            }

            // It has no @Override, so the compiler does not check that it replaces a superclass
            // method.
            public String getBaseUrl() {
                return "https://api.shop.example";
            }

            @Override
            public String getShopId() {
                return super.getShopId();
            }

        };
        return simpleHttpInterceptor;
    }

    @Override
    protected boolean isDebug() {
        // Fixed to false for every instance of this class.
        return false;
    }
}

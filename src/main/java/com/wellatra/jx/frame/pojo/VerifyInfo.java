/*
 * Carries a single jsUrl string plus the inherited log value.
 */
package com.wellatra.jx.frame.pojo;

public class VerifyInfo extends BaseObj {
    /**
     * Package-private, so classes in this package can also read it directly.
     */
    String jsUrl;

    public String getJsUrl() {
        return jsUrl;
    }

    public void setJsUrl(String jsUrl) {
        this.jsUrl = jsUrl;
    }
}

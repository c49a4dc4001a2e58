package com.wellatra.jx.module.webview;

/**
 * Launch data of WebViewActivity: the page to load and the title shown above it.
 */
public class WebviewVo {

    /**
     * Both fields may be null; nothing here checks them.
     */
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.wellatra.library.groups.pegasus.enity;

/**
 * One resource of the Pegasus config, keyed by the page it belongs to.
 */
public class PegasusSourceVo {

    /**
     * This is also the file name of the download, so two resources with the same page name go to
     * one file.
     */
    private String pageName;

    /**
     * Where the resource is downloaded from.
     */
    private String url;

    /**
     * The resource's version; a changed version means a changed resource.
     */
    private String version;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

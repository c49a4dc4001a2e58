package com.wellatra.jx.frame.pojo.version;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 版本检查结果 (/userCenter/user/checkVersion); 作为Serializable放进升级弹窗的"data"
 */
public class VersionInfoVO extends BaseObj {
    //1 强制升级(没有关闭入口), 其他可关闭
    private int status;
    //升级标题
    private String title;
    //apk下载地址
    private String url;
    //背景图片
    private String pictureUrl;
    //升级详情
    private List<String> extInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public List<String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<String> extInfo) {
        this.extInfo = extInfo;
    }
}

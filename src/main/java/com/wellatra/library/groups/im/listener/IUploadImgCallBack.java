package com.wellatra.library.groups.im.listener;

import java.util.List;

/**
 * 上传图片回调
 */
public interface IUploadImgCallBack {
    /**
     * 上传成功
     */
    void onSuccess(List<String> pathList);

    /**
     * 上传失败
     */
    void onFailed();
}

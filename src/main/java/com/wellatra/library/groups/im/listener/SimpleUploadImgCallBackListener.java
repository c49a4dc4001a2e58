package com.wellatra.library.groups.im.listener;

import java.util.List;

/**
 * 上传图片回调
 */
public class SimpleUploadImgCallBackListener implements IUploadImgCallBack {
    /**
     * 上传成功
     */
    public void onSuccess(List<String> pathList){

    }
    /**
     * 上传失败
     */
    public void onFailed() {

    }
}

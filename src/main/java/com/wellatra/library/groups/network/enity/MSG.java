package com.wellatra.library.groups.network.enity;

import com.wellatra.library.groups.network.net.bean.BaseResponse;

/**
 * The outcome of a request handed to {@code IUIController.refreshUI}: success, and the parsed
 * response (null when there is none).
 */
public class MSG {
    /**
     * The constructor accepts any pairing. A success may come with a null response.
     */
    private final boolean isSuccess;
    private final BaseResponse baseResponse;

    public MSG(boolean isSuccess, BaseResponse baseResponse) {
        this.isSuccess = isSuccess;
        this.baseResponse = baseResponse;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }
}

/*
 * Callbacks a presenter uses to reach its screen: context, tip and error messages, and progress
 * display.
 */
package com.wellatra.jx.mvp;

import android.content.Context;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public interface IBaseView {

    Context getCtx();

    void onTips(CharSequence tips);
    void onTips(BaseResponse baseResponse);

    void onError(CharSequence errorMsg);

    void onShowProgress();
    void onHideProgress();

}

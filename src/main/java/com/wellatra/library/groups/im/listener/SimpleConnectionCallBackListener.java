/*
 * Adapter with empty bodies for all seven connection callbacks, so a subclass overrides only the
 * events it handles and the rest are ignored.
 */
package com.wellatra.library.groups.im.listener;

/**
 * 通信连接回调
 */

public class SimpleConnectionCallBackListener implements IConnectionCallBack {

    public void onConnected() {

    }

    public void onFailedToIMService() {

    }

    public void onNoNetwork() {

    }

    public void onUserRemoved() {

    }

    public void onUserLoginAnotherDevice() {

    }

    public void onServiceRestricted() {

    }

    public void onUserKickedByChangePwd() {

    }
}

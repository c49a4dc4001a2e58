/*
 * Seven no-argument callbacks, each signalling one distinct connection event, with no payload
 * passed to the implementer.
 */
package com.wellatra.library.groups.im.listener;

public interface IConnectionCallBack {

    void onConnected();

    void onFailedToIMService();

    void onNoNetwork();

    void onUserRemoved();

    void onUserLoginAnotherDevice();

    void onServiceRestricted();

    void onUserKickedByChangePwd();

}

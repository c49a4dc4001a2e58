package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMConnectionListener: told when
 * the chat connection comes up (login) or goes down (error code, e.g. 206 logged in elsewhere).
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}

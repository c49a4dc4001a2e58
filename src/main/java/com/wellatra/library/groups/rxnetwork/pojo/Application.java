package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The client platform sent as {@code system.application}.
 */
public enum Application {
    /**
     * The only constant, so every value of this type names the Android client.
     */
    ANDROID
}

package com.wellatra.jx.module.rn;

/**
 * RN components hosted by RNTrans; the name is the app key registered by the JS bundle.
 */
public enum RNComponentEnum {
    /**
     * Each name is used as the app key, so renaming a constant changes the key looked up in the
     * bundle.
     */
    loginPage,
    personalEditPage,
    couponDescPage
}

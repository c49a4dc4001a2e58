package com.wellatra.jx.module.rn.view.wheelview;

/**
 * Lets a view be switched into debug mode; the effect is left to each implementation.
 */
public interface IDebug {
    /**
     * set It is debug mode.
     */
    void setDebug(boolean debug);
}

package com.wellatra.jx.frame.rxbus.event.login;

/**
 * 登录状态事件
 */
public enum LoginStateEvent {
    LOG_IN,
    LOG_OUT
}

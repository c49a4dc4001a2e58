package com.wellatra.library.groups.mvp;

/**
 * 辅助类，请勿引用
 *
 */


public interface IPresenter<P> {
    /**
     * 获取当前注解的类
     * @return
     */
    P getPresenter();

}

/*
 * Generic single-method contract returning a value of type P, shaped like IPresenter.
 */
package com.wellatra.library.groups.mvp;

public interface IMvp<P> {

    /**
     * 获取当前注解的类
     * @return
     */
    P getPresenter();
}

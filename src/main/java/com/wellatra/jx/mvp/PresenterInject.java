package com.wellatra.jx.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解view使用的presenter, 如 @PresenterInject(HomePresenter.class); MvpUtils 在运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterInject {

    /**
     * presenter类, 取第一个; 需要公开的无参构造方法
     */
    Class<?>[] value();
}

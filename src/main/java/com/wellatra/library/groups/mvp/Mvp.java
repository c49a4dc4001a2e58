/*
 * For a given object, finds a companion class named after the object's class plus a fixed suffix
 * and creates one instance of it by reflection. That instance is cached by class name and is used
 * either to return a presenter or to initialize the target. Any failure is swallowed, including a
 * missing companion class, a missing no-arg constructor or a cast error.
 */
package com.wellatra.library.groups.mvp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * mvp管理类
 *
 */
public final class Mvp {
    /**
     * Keyed by companion class name, so all targets of one class share one helper instance,
     * created on first use and kept while Mvp stays loaded.
     */
    private static final Map<String, IPresenter> cachePresenterMap = new HashMap<>();
    private static final Map<String, IModel> cacheModelMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <P> P initPresenter(Object target) {
        P presenter = null;
        if (target == null) return presenter;
        try {
            // For a target of class a.b.Home this looks up a.b.Home$$MVP$$Presenter; if that class
            // is absent, Class.forName throws and the method returns null.
            final String clsName = target.getClass().getName() + "$$MVP$$Presenter";
            IPresenter<P> iPresenter = cachePresenterMap.get(clsName);
            if (iPresenter == null) {
                final Class<?> mvpCls = Class.forName(clsName);
                final Constructor<?> constructor = mvpCls.getDeclaredConstructor();
                constructor.setAccessible(true);
                iPresenter = (IPresenter<P>) constructor.newInstance();
                if (iPresenter != null) {
                    cachePresenterMap.put(clsName, iPresenter);
                }
            }
            // getPresenter is called on the cached helper on every call, so whether each caller
            // gets a fresh presenter is up to the helper.
            presenter = iPresenter.getPresenter();
        } catch (Exception e) {
            // 没有生成的辅助类时忽略
        }
        return presenter;
    }

    public static void initModel(Object target) {
        if (target == null) return;
        try {
            final String clsName = target.getClass().getName() + "$$MVP$$Model";
            IModel iModel = cacheModelMap.get(clsName);
            if (iModel == null) {
                final Class<?> mvpCls = Class.forName(clsName);
                final Constructor<?> constructor = mvpCls.getDeclaredConstructor();
                constructor.setAccessible(true);
                iModel = (IModel) constructor.newInstance();
                if (iModel != null) {
                    cacheModelMap.put(clsName, iModel);
                }
            }
            // Unlike initPresenter, the target itself is handed to the helper and nothing is
            // returned; errors are dropped without notice.
            iModel.initModel(target);
        } catch (Exception e) {
            // 没有生成的辅助类时忽略
        }
    }

}

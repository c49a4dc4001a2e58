/*
 * Reads a view class's runtime @PresenterInject annotation to decide whether, and from which
 * class, a presenter is built by reflection.
 */
package com.wellatra.jx.mvp;

/**
 * 读取 @PresenterInject 并创建presenter; 没有注解的类走 Mvp.initPresenter 和生成的 $$MVP$$ 辅助类
 */
public final class MvpUtils {

    private MvpUtils() {
    }

    public static boolean isUsePresenterInject(Object view) {
        PresenterInject inject = view.getClass().getAnnotation(PresenterInject.class);
        return inject != null && inject.value().length > 0;
    }

    /**
     * 创建失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static <P> P instantiatePresenter(Object view) {
        try {
            // A missing annotation or an empty class array throws here and is caught, so call
            // isUsePresenterInject first.
            return (P) view.getClass().getAnnotation(PresenterInject.class).value()[0].newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

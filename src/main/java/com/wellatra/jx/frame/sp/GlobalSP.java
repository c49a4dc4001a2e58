/*
 * Gives one shared BaseSP-backed store for project settings; the private constructor and enum
 * holder keep the INSTANCE copy as the only one.
 */
package com.wellatra.jx.frame.sp;

/**
 * Project,setting的配置
 */

public class GlobalSP extends BaseSP {

    private GlobalSP() {

    }

    public static GlobalSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        INSTANCE;
        private GlobalSP singleton = new GlobalSP();
        public GlobalSP getInstance(){
            return singleton;
        }
    }
}

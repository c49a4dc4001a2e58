/*
 * Static holder for the Application. getInstance returns null until init has run, and a later init
 * replaces the stored instance.
 */
package com.wellatra.library.groups.common;

import android.app.Application;

/**
 * Application包装类
 **/
public final class ApplicationWrapper {

    private static Application application;

    public static void init(Application application) {
        ApplicationWrapper.application = application;
    }

    public static Application getInstance() {
        return application;
    }
}

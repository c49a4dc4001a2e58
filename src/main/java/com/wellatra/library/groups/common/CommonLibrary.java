/*
 * Must run before any code that reads ApplicationWrapper.getInstance(), such as the album loading
 * in ImageProcess.
 */
package com.wellatra.library.groups.common;

import android.app.Application;

import com.wellatra.library.groups.common.util.L;

public final class CommonLibrary {
    public static void init(Application context, boolean isDebug) {
        ApplicationWrapper.init(context);
        L.init(isDebug);
    }
}

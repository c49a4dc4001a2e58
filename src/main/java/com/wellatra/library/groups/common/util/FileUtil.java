package com.wellatra.library.groups.common.util;

import android.app.Application;
import android.os.Environment;

import com.wellatra.library.groups.common.ApplicationWrapper;

import java.io.File;

public final class FileUtil {

    /**
     * Root of the external storage.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    private FileUtil() {
    }

    /**
     * Folder for the app's cache files, ending with "/": the app's external files folder (its
     * internal one without external storage), or a folder on the external storage before the
     * application is known.
     */
    public static String getDataPath() {
        Application application = ApplicationWrapper.getInstance();
        if (application == null) {
            // SDCARD was read once, when the class loaded.
            return SDCARD + "/wellatra/";
        }
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        // The trailing "/" lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }
}

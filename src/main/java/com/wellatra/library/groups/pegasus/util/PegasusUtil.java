package com.wellatra.library.groups.pegasus.util;

import java.io.File;

/**
 * Small helpers of the Pegasus resource sync.
 */
public class PegasusUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only input counts as empty, e.g. "  ".
        return str == null || str.trim().length() == 0;
    }

    /**
     * The directory at path, made (with its parents) when missing.
     */
    public static File getDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}

package com.wellatra.library.groups.common.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to pixels with the screen density, rounded.
     */
    public static int dp2px(int dp) {
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

package com.wellatra.library.groups.statistic.core.strategy;

import android.content.Context;

/**
 * Decides whether an upload runs now, given the number of cached records.
 */
public interface IStrategy {
    /**
     * cacheCount may be 0; returning true starts an upload now.
     */
    boolean isReport(Context context, long cacheCount);
}

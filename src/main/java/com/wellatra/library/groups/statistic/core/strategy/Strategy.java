package com.wellatra.library.groups.statistic.core.strategy;

import android.content.Context;

/**
 * Upload strategies.
 */
public enum Strategy {

    /**
     * Upload whenever the service is started, i.e. after each record.
     */
    REAL_TIME(new IStrategy() {
        @Override
        public boolean isReport(Context context, long cacheCount) {
            // Ignores both arguments, so even an empty cache reports.
            return true;
        }
    });

    private final IStrategy strategy;

    Strategy(IStrategy strategy) {
        // Each constant holds one IStrategy, and getStrategy always returns that same instance.
        this.strategy = strategy;
    }

    public IStrategy getStrategy() {
        return strategy;
    }
}

/*
 * Supplies the fallback cache, key generator, upload method and upload strategy through static
 * package-private factories that keep no state.
 */
package com.wellatra.library.groups.statistic.core;

import android.content.Context;

import com.wellatra.library.groups.statistic.cache.ICache;
import com.wellatra.library.groups.statistic.cache.db.DBCache;
import com.wellatra.library.groups.statistic.cache.keynaming.HashCodeKeyNameGenerator;
import com.wellatra.library.groups.statistic.cache.keynaming.IKeyNameGenerator;
import com.wellatra.library.groups.statistic.core.method.StatisticMethod;
import com.wellatra.library.groups.statistic.core.strategy.Strategy;

/**
 * Defaults of the StatisticConfiguration parts left unset.
 */
final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    static ICache createDefaultCache(Context context) {
        // Each call makes a new database-backed cache bound to the given context.
        return new DBCache(context);
    }

    static IKeyNameGenerator createDefaultKeyNameGenerator() {
        return new HashCodeKeyNameGenerator();
    }

    static StatisticMethod createDefaultMethod() {
        return StatisticMethod.POST;
    }

    static Strategy createDefaultStrategy() {
        // REAL_TIME's isReport returns true for any cache count, so every check leads to an
        // upload.
        return Strategy.REAL_TIME;
    }
}

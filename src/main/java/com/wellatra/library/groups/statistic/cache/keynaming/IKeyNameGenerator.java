package com.wellatra.library.groups.statistic.cache.keynaming;

/**
 * Makes the cache key of a statistic record.
 */
public interface IKeyNameGenerator {
    /**
     * The default is HashCodeKeyNameGenerator (DefaultConfigurationFactory).
     */
    String generate(Object o);
}

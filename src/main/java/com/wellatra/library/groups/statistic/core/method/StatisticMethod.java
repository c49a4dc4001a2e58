package com.wellatra.library.groups.statistic.core.method;

/**
 * How records are uploaded: POST sends JSON bodies (single or batch), GET one record as query.
 */
public enum StatisticMethod {
    /**
     * POST is the default (DefaultConfigurationFactory).
     */
    GET, POST
}

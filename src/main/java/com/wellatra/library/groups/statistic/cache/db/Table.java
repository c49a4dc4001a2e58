/*
 * Names of the statistic table and its three columns, shared by the table definition, inserts and
 * queries.
 */
package com.wellatra.library.groups.statistic.cache.db;

public final class Table {

    public static final String TABLE_NAME = "statistic";


    public static final class TABLE_STATISTIC_COLUMN {
        public static final String KEY_CODE = "keyCode";
        public static final String PARAM = "param";
        public static final String TIMESTAMP = "timestamp";
    }
}

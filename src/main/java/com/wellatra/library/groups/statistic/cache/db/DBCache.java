/*
 * Backs ICache with the SQLite table managed by DBHelper. Each save stores the key, the parameter
 * and the current time in milliseconds, and the other methods forward straight to the helper.
 */
package com.wellatra.library.groups.statistic.cache.db;

import android.content.ContentValues;
import android.content.Context;

import com.wellatra.library.groups.statistic.cache.ICache;

import java.util.List;
import java.util.Map;

public class DBCache implements ICache {

    private DBHelper dbHelper;

    public DBCache(Context context){
        // Creating the helper opens the writable database at once, creating the table on first
        // use.
        dbHelper = new DBHelper(context);
    }

    @Override
    public boolean save(String keyCode, String param) {
        ContentValues values = new ContentValues();
        values.put(Table.TABLE_STATISTIC_COLUMN.KEY_CODE, keyCode);
        values.put(Table.TABLE_STATISTIC_COLUMN.PARAM, param);
        // The timestamp drives the newest-first order returned by getAll.
        values.put(Table.TABLE_STATISTIC_COLUMN.TIMESTAMP, System.currentTimeMillis());
        return dbHelper.saveStatistic(values);
    }

    @Override
    public boolean remove(String keyCode) {
        return dbHelper.deleteStatisticByKey(keyCode);
    }

    @Override
    public boolean clearCache() {
        return dbHelper.clearStatistic();
    }

    @Override
    public List<Map<String, String>> getAll() {
        return dbHelper.queryAllStatistic();
    }

    @Override
    public long getCount() {
        return dbHelper.getStatisticCount();
    }
}

/*
 * Opens the jx_cityinfo SQLite database at version 1 through BaseDBHelper. initTable creates the
 * CityInfo table from its class and prints and swallows any failure.
 */
package com.wellatra.jx.frame.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.jx.frame.pojo.city.CityInfo;

public class CityInfoDBHelper extends BaseDBHelper {
    private final static int DATABASE_VERSION_1 = 1;

    public final static String DB_NAME = "jx_cityinfo";

    public CityInfoDBHelper(Context context) {
        super(context, DB_NAME, DATABASE_VERSION_1);
    }

    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected void initTable(SQLiteDatabase db) {
        try {
            createTableIfNotExists(db, CityInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

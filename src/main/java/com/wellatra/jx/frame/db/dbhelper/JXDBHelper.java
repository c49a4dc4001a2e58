/*
 * Opens the jx_wellatra database at version 1 through BaseDBHelper. initTable is empty, so this
 * helper creates no tables itself.
 */
package com.wellatra.jx.frame.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class JXDBHelper extends BaseDBHelper {
    private final static int DATABASE_VERSION_1 = 1;

    public final static String DB_NAME = "jx_wellatra";

    public JXDBHelper(Context context) {
        super(context, DB_NAME, DATABASE_VERSION_1);
    }

    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected void initTable(SQLiteDatabase db) {
    }
}

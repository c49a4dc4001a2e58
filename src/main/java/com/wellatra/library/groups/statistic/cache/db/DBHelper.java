/*
 * Owns the single statistic table in the database file statistic.db. Inserts and deletes take a
 * shared lock and close the database after each call. Queries return every row as a map of column
 * name to text, newest first, or return a row count. The database file can also be copied to
 * external storage, which needs a constructor call first so the file path is recorded.
 */
package com.wellatra.library.groups.statistic.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DBHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "statistic.db";
    private final static int VERSION_1 = 1;
    /**
     * Static, so copyDataBaseToSDCard uses the path recorded by the most recently constructed
     * helper.
     */
    private static String dbPath = null;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DBHelper(Context context) {
        this(context, DB_NAME, null, VERSION_1);
        dbPath = context.getDatabasePath(DB_NAME).getPath();
        // Opening the writable database here runs onCreate when the file does not yet exist, so
        // the table is there before any call, and it switches the connection to write-ahead
        // logging.
        getWritableDatabase().enableWriteAheadLogging();
    }

    /**
     * Copies the database file to the external storage root under the same name. If no helper has
     * been constructed, the null path makes File throw, and the exception is only printed.
     */
    public static void copyDataBaseToSDCard(){
        try {
            String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dbFile = new File(dbPath); //dbPath包含dbName(例如abc.db)
            FileInputStream fis = new FileInputStream(dbFile);
            writeFile(new File(SDCARD, DB_NAME).getAbsolutePath(), fis);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any existing file at path, copies the stream in 1024-byte chunks and closes both
     * streams. Returns 1 on success, and 0 if the stream is null, the file cannot be created or
     * any step throws.
     */
    private static int writeFile(String path, InputStream is) {
        int count = 0;
        try {
            if (is != null) {
                File destFile = new File(path);
                if (destFile.exists()) {
                    destFile.delete();
                }
                if (destFile.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    int nbytes;
                    while ((nbytes = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, nbytes);
                        fos.flush();
                    }
                    fos.close();
                    is.close();
                    ++count;
                }
            }
        } catch (Exception e) {
            // failures are reported through the returned count
        }
        return count;
    }


    /**
     * A zero-length array used only as a monitor; being static, it serializes writes and the
     * full-table read across every helper instance.
     */
    private final static byte[] _writeLock = new byte[0];

    private boolean save(String tableName, ContentValues values){
        synchronized (_writeLock){
            SQLiteDatabase db = getWritableDatabase();
            long insertLong = db.insert(tableName, null,values);
            // Closing here means the next call reopens the database through getWritableDatabase.
            db.close();
            // insert returns -1 on failure, so false means the row was not stored.
            return insertLong != -1;
        }
    }

    public boolean saveStatistic(ContentValues values){
        return save(Table.TABLE_NAME, values);
    }

    private boolean delete(String tableName, String selection, String[] selectionArgs){
        synchronized (_writeLock){
            SQLiteDatabase db = getWritableDatabase();
            int delInt =  db.delete(tableName, selection, selectionArgs);
            db.close();
            // Also false when nothing matched, for example when clearing an already empty table.
            return delInt > 0;
        }
    }

    public boolean deleteStatisticByKey(String keyCode){
        // A null or empty key returns false without touching the database; otherwise every row
        // with that key is removed, duplicates included.
        return !TextUtils.isEmpty(keyCode) && delete(Table.TABLE_NAME, Table.TABLE_STATISTIC_COLUMN.KEY_CODE + "=?", new String[]{keyCode});
    }

    public boolean clearStatistic(){
        return delete(Table.TABLE_NAME, null, null);
    }

    /**
     * The caller must close the returned cursor; the database stays open.
     */
    public Cursor query(String sql, String[] selectionArgs){
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    public List<Map<String, String>> queryAllStatistic(){
        List<Map<String, String>> statisticList = new ArrayList<Map<String, String>>();
        synchronized (_writeLock){
            Cursor cursor = null;
            try {
                // The timestamp column has text affinity, so values compare as strings;
                // millisecond times of equal length still sort newest first.
                String sql = "select * from " + Table.TABLE_NAME + " order by " + Table.TABLE_STATISTIC_COLUMN.TIMESTAMP + " desc";
                cursor = query(sql, null);
                while (cursor.moveToNext()){
                    Map<String, String> map = new HashMap<>();
                    // The map is added before it is filled, so each row yields one map of column
                    // name to string value.
                    statisticList.add(map);
                    for (String columnName : cursor.getColumnNames()){
                        map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }

                }
            } catch (Exception e) {
                // On any failure the rows read so far are returned instead of an error.
                e.printStackTrace();
            } finally {
                if (cursor != null){
                    try {
                        cursor.close();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return statisticList;
    }

    public long getStatisticCount(){
        Cursor cursor = null;
        try {
            // count(keyCode) skips rows whose key is null.
            String sql = "select count(" + Table.TABLE_STATISTIC_COLUMN.KEY_CODE + ") from " + Table.TABLE_NAME;
            cursor = query(sql, null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                try {
                    cursor.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Reached when the query fails or returns no row.
        return 0;
    }

    /**
     * All three columns are declared text, so numeric timestamps are stored as their decimal text.
     */
    private final String CREATE_TBL = "create table if not exists " + Table.TABLE_NAME + "(" +
            Table.TABLE_STATISTIC_COLUMN.KEY_CODE + " text, " +
            Table.TABLE_STATISTIC_COLUMN.PARAM + " text, " +
            Table.TABLE_STATISTIC_COLUMN.TIMESTAMP + " text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

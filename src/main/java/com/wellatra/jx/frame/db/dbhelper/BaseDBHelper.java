/*
 * SQLite helper whose subclasses create their tables in initTable, which runs on first creation
 * and again on every upgrade. Tables are generated from a class's own fields, with one TEXT column
 * per field.
 */
package com.wellatra.jx.frame.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 数据库帮助类: 子类在 initTable 中建表; 表名由类名转换(CityInfo 为 CITY_INFO), 列名为字段名
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

    public BaseDBHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    protected abstract void initTable(SQLiteDatabase db);

    @Override
    public void onCreate(SQLiteDatabase db) {
        initTable(db);
    }

    /**
     * 升级时只补建缺少的表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creation uses IF NOT EXISTS, so existing tables keep their old columns and data, and a
        // field added to a class does not become a column.
        initTable(db);
    }

    /**
     * 按类的字段建表(已存在则跳过), 所有列为TEXT
     */
    protected void createTableIfNotExists(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : clazz.getDeclaredFields()) {
            // Static and compiler-generated fields get no column; inherited fields are also left
            // out because getDeclaredFields returns only this class's own fields.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            sql.append(first ? "" : ", ").append(field.getName()).append(" TEXT");
            first = false;
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * 驼峰类名转大写下划线表名, 如 CityInfo 为 CITY_INFO
     */
    public static String getTableName(Class<?> clazz) {
        // An underscore goes only between a lowercase letter or digit and a capital: GroupBuyInfo
        // becomes GROUP_BUY_INFO, while HTTPInfo becomes HTTPINFO.
        return clazz.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }
}

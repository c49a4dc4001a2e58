/*
 * Runs raw SQL through a newly built helper and turns each row into a new entity instance. Each
 * column is filled by name through a public String setter or, if there is none, a String field of
 * the same name. The entity type is read from the subclass's generic superclass.
 */
package com.wellatra.jx.frame.db.operation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.jx.frame.db.dbhelper.BaseDBHelper;
import com.wellatra.library.groups.common.ApplicationWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作基类: T 为子类声明的实体类型, 查询结果按列名填入同名的setter或字段
 */
public abstract class BaseOperation<T> {

    private final Class<? extends BaseDBHelper> helperClass;
    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public BaseOperation(Class<? extends BaseDBHelper> helperClass) {
        this.helperClass = helperClass;
        // Works only when the direct subclass names a concrete type, as in extends
        // BaseOperation<CityInfo>; a raw or still-generic subclass makes this cast fail.
        this.entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private BaseDBHelper openHelper() throws Exception {
        // The helper class needs a public constructor that takes only a Context; the application
        // instance is passed to it.
        return helperClass.getConstructor(Context.class).newInstance(ApplicationWrapper.getInstance());
    }

    /**
     * 执行查询语句, 出错时返回已读到的数据
     */
    protected List<T> queryRaw(String sql, String... args) {
        List<T> list = new ArrayList<>();
        BaseDBHelper helper = null;
        Cursor cursor = null;
        try {
            helper = openHelper();
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T t = entityClass.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    // SQL NULL stays null and every other value is read as a String, so numeric
                    // columns arrive as text.
                    setValue(t, columns[i], cursor.isNull(i) ? null : cursor.getString(i));
                }
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    private void setValue(T t, String column, String value) throws Exception {
        // For example, column parent_id maps to setParent_id, which matches CityInfo's setter.
        String setter = "set" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
        for (Method method : entityClass.getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == String.class) {
                method.invoke(t, value);
                return;
            }
        }
        // The fallback checks only fields declared on the entity class itself, and only
        // String-typed ones; a column with no match is ignored.
        try {
            Field field = entityClass.getDeclaredField(column);
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(t, value);
            }
        } catch (NoSuchFieldException ignored) {
        }
    }
}

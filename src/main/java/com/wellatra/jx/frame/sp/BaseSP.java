/*
 * Gives subclasses typed store and get helpers over a private SharedPreferences file. Every call
 * looks the file up again through the application instance, named "jx_" plus the concrete
 * subclass's simple name, so each subclass with a distinct simple name keeps its own keys and no
 * preferences handle is cached. Writes use apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.wellatra.jx.frame.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatra.library.groups.common.ApplicationWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences存取; 每个子类一个文件(以类名命名), 每次从当前Application取
 */
public abstract class BaseSP {

    /**
     * Resolved on each call rather than cached, so it always uses whatever ApplicationWrapper
     * returns at that moment.
     */
    private SharedPreferences getSP() {
        return ApplicationWrapper.getInstance().getSharedPreferences("jx_" + getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    protected void store(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    protected void store(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    protected void store(String key, Long value) {
        // A null Long is stored as 0, which is also what getLong returns for a missing key, so the
        // two cases cannot be told apart afterwards.
        getSP().edit().putLong(key, value == null ? 0L : value).apply();
    }

    protected void store(String key, Set<String> value) {
        getSP().edit().putStringSet(key, value).apply();
    }

    /**
     * 没有时返回null
     */
    protected String getString(String key) {
        return getSP().getString(key, null);
    }

    protected int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    /**
     * 没有时返回0（MsgChannelFragment按 <= 0 判断未保存过）
     */
    protected Long getLong(String key) {
        return getSP().getLong(key, 0L);
    }

    /**
     * 返回副本, 调用方可修改后再store; 没有时返回null
     */
    protected Set<String> getSetString(String key) {
        Set<String> set = getSP().getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    /**
     * Removing a missing key is a no-op, but it still schedules an apply.
     */
    protected void remove(String key) {
        getSP().edit().remove(key).apply();
    }
}

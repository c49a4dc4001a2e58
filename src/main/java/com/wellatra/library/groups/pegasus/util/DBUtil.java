/*
 * Stores and reads lists of pegasus sources as JSON strings in one private SharedPreferences file.
 * Each source type gets its own key, derived from a shared base key. Writes use commit, which
 * writes synchronously.
 */
package com.wellatra.library.groups.pegasus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WTypeReference;

import java.util.List;

/**
 * sharepreference相关方法
 *
 */
public class DBUtil {

    private static final String KEY_PEGASUS_CONFIG = "pegasusConfig";
    private static final String WELLATRA_YJSELLER_SHAREPREFERENCE_NAME = "wellatra_yjseller_sharepreference";

    /**
     * A null or empty sourceType gives the base key pegasusConfig; sourceType h5 gives
     * pegasusConfig_h5.
     */
    private static String getPegasusConfigKey(String sourceType) {
        String key = KEY_PEGASUS_CONFIG;
        if (!PegasusUtil.isEmpty(sourceType)) {
            key = KEY_PEGASUS_CONFIG+ "_" + sourceType;
        }
        return key;
    }

    /**
     * A null context or a null or empty list writes nothing, so an earlier saved list stays in
     * place.
     */
    public static void savePegasusConfig(Context context, List<PegasusSourceVo> pegasusSourceVoList, String sourceType) {
        if (context != null && pegasusSourceVoList != null && pegasusSourceVoList.size() > 0) {
            DBUtil.store(context, getPegasusConfigKey(sourceType), WJSON
                    .toJSONString(pegasusSourceVoList));
        }
    }

    /**
     * An absent key yields a null string from getString, which is then passed to WJSON for
     * parsing.
     */
    public static List<PegasusSourceVo> getPegasusConfig(Context context, String sourceType) {
        final String json = DBUtil.getString(context, getPegasusConfigKey(sourceType));
        final List<PegasusSourceVo> hybridSourceList = WJSON.parseObject(json,
                new WTypeReference<List<PegasusSourceVo>>() {
                });
        return hybridSourceList;
    }

    /**
     * Removes only the base key, so lists saved under a non-empty source type stay stored.
     */
    public static void removePegasusConfig(Context context) {
        if (context != null) {
            getEditor(context).remove(KEY_PEGASUS_CONFIG).commit();
        }
    }

    /**
     * The boolean returned by commit is not checked.
     */
    public static void store(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    protected static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    protected static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(WELLATRA_YJSELLER_SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }
}

/*
 * Forwards a permission result to a companion class named after the target's class plus
 * $$Permission. Its onRequestPermissionsResult method is looked up by reflection and cached per
 * class name. Any failure, including a null target or a missing class, is printed and otherwise
 * ignored.
 */
package com.wellatra.library.groups.permission;

import android.support.v4.util.ArrayMap;

import java.lang.reflect.Method;

public class PermissionResultUtil {
    private static ArrayMap<String, Method> cacheOnRequestMap = new ArrayMap<>();

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        try {
            String clsName = target.getClass().getName() + "$$Permission";
            Method onRequestPermissionsMethod = cacheOnRequestMap.get(clsName);
            if (onRequestPermissionsMethod == null) {
                Class<?> permissionCls = Class.forName(clsName);
                // The method must take exactly Object, int, String[] and int[]; it is invoked with
                // a null receiver, so it has to be static.
                onRequestPermissionsMethod = permissionCls.getDeclaredMethod("onRequestPermissionsResult", Object.class, int.class, String[].class, int[].class);
                onRequestPermissionsMethod.setAccessible(true);
                cacheOnRequestMap.put(clsName, onRequestPermissionsMethod);
            }
            if (onRequestPermissionsMethod != null) {
                onRequestPermissionsMethod.invoke(null, target, requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Turns a URL or an explicit class into an Intent and starts it, unless a login gate intervenes.
 * For a URL, the last path segment is matched case-insensitively against the start of simple names
 * in the app's registered activity list; text after "?data=" becomes the "data" extra. checkLogin
 * then reads that extra as JSON. If it finds log equal to 1 while nobody is signed in, it hands
 * the launch to CheckLoginTrans and returns false, so the caller starts nothing. The activity list
 * is read once from the PackageManager and cached in a static list shared by all calls.
 */
package com.wellatra.jx.frame.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.login.CheckLoginTrans;
import com.wellatra.jx.module.rn.RNComponentEnum;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WJSONObject;

import java.util.ArrayList;
import java.util.List;

public final class RouterUtil {

    /**
     * Fully qualified names of the activities declared in the app's manifest. getActivityNameList
     * fills it on first use; if that lookup finds nothing, it stays empty and is tried again on
     * the next call.
     */
    private static final List<String> activityList = new ArrayList<>();

    //如：scheme://host/merchantCertificationActivity?data={"categoryId":"111"}
    public static void navigation(final Context context, final String url) {
        // A null intent means no registered activity matched the URL, so nothing is launched.
        Intent intent = getIntent(context, url);
        if (intent != null) {
            // -1 marks a launch that expects no result; the deferred path in checkLogin uses plain
            // startActivity when the context is not an Activity.
            if (checkLogin(context, null, -1, intent)) {
                context.startActivity(intent);
            }
        }
    }

    public static void navigation(final Activity context, final int requestCode, final String url) {
        Intent intent = getIntent(context, url);
        if (intent != null) {
            if (checkLogin(context, null, requestCode, intent)) {
                context.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Resolves the class name through the hosting activity but passes the fragment to checkLogin,
     * so a deferred launch still reports its result to the fragment.
     */
    public void navigation(final Fragment context, final int requestCode, final String url) {
        Intent intent = getIntent(context.getActivity(), url);
        if (intent != null) {
            if (checkLogin(null, context, requestCode, intent)) {
                context.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Skips URL matching; the intent targets the given class directly, and the parameters are
     * serialized into the "data" extra.
     */
    public static void navigation(Activity context, int requestCode, Class targetCls, Object paramObj, RNComponentEnum rnComponentEnum) {
        Intent intent = getNativeIntent(context, targetCls, paramObj, rnComponentEnum);
        if (checkLogin(context, null, requestCode, intent)) {
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void navigation(Fragment context, int requestCode, Class targetCls, Object paramObj, RNComponentEnum rnComponentEnum) {
        Intent intent = getNativeIntent(context.getActivity(), targetCls, paramObj, rnComponentEnum);
        if (checkLogin(null, context, requestCode, intent)) {
            context.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Returns true when the caller should start the intent now, and false when the launch has been
     * handed to the login flow. Either context or fragment is expected to be non-null. Example:
     * data {"log":1} with no signed-in user gives false.
     */
    private static boolean checkLogin(Context context, Fragment fragment, int requestCode, Intent intent) {
        boolean canStart = true;

        // Only the "data" extra decides; an intent without it always starts immediately.
        String data = intent.getStringExtra("data");

        if (!TextUtils.isEmpty(data)) {
            WJSONObject jsonObject = null;
            // Malformed JSON leaves jsonObject null, which is treated as no login requirement.
            try {
                jsonObject = WJSON.parseWJSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                // -1 stays when reading "log" throws, so an unreadable flag never forces a login.
                int log = -1;
                try {
                    log = jsonObject.getIntValue("log");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (log == 1 && !UserInfoSP.getInstance().hasSignIn()) {//需要登录
                    // The Runnable repeats the same launch choice as the immediate path: the
                    // context is preferred, and an Activity context gets startActivityForResult.
                    CheckLoginTrans.startActivity(context != null ? context : fragment.getActivity(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (context != null) {
                                            if (context instanceof Activity) {
                                                ((Activity)context).startActivityForResult(intent, requestCode);
                                            } else {
                                                context.startActivity(intent);
                                            }
                                        } else if (fragment != null) {
                                            fragment.startActivityForResult(intent, requestCode);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // Stops the caller from launching now, so the target does not open before
                    // login.
                    canStart = false;
                }
            }
        }

        return canStart;
    }

    /**
     * Returns null when targetCls is null. For RNTrans, the JSON of paramObj is merged with
     * componentName; for example, a paramObj serializing to {"id":"5"} with component X gives data
     * {"id":"5","componentName":"X"}. Other targets get the serialized paramObj unchanged.
     */
    private static Intent getNativeIntent(Context context, Class targetCls, Object paramObj, RNComponentEnum rnComponentEnum) {
        Intent intent = null;

        if (targetCls != null) {
            intent = new Intent(context, targetCls);

            if (targetCls == RNTrans.class) {
                WJSONObject jsonObject = null;
                if (paramObj != null) {
                    try {
                        // Serializes and then re-parses to get an editable JSON object; on
                        // failure, an empty object is used instead.
                        jsonObject = WJSON.parseWJSONObject(WJSON.toJSONString(paramObj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jsonObject == null) {
                    jsonObject = new WJSONObject();
                }

                if (rnComponentEnum != null) {
                    jsonObject.put("componentName", rnComponentEnum.name());
                }

                // No extra is added when there is nothing to send, so checkLogin lets such a
                // launch start at once.
                if (jsonObject.size() > 0) {
                    intent.putExtra("data", jsonObject.toString());
                }
            } else {
                if (paramObj != null) {
                    intent.putExtra("data", WJSON.toJSONString(paramObj));
                }
            }
        }

        return intent;
    }

    /**
     * Returns null when no class matched. The "data" extra may be set to null when the URL carried
     * no "?data=" part.
     */
    private static Intent getIntent(Context context, String url) {
        Intent intent = null;

        ArrayMap<String, String> keyValueMap = getClassNameAndData(url);

        String clsName = keyValueMap.get("clsName");
        String data = keyValueMap.get("data");

        if (clsName != null) {
            intent = new Intent();
            intent.setClassName(context, clsName);

            intent.putExtra("data", data);
        }


        return intent;
    }


    private static ArrayMap<String, String> getClassNameAndData(String url) {
        ArrayMap<String, String> keyValueMap = new ArrayMap<>();

        if (!TextUtils.isEmpty(url)) {
            String flag = "?data=";
            int index = url.indexOf(flag);
            String schemeUrl = url;
            String data = null;
            if (index >= 0) {
                schemeUrl = url.substring(0, index);
                data = url.substring(index + flag.length(), url.length());
            }


            Uri uri = Uri.parse(schemeUrl);
            String realName = uri.getPath();
            if (!TextUtils.isEmpty(realName)) {
                // Keeps only the last path segment, for example merchantCertificationActivity.
                realName = realName.substring(realName.lastIndexOf("/") + 1);

                // 按类名前缀（忽略大小写）匹配清单中注册的 Activity
                List<String> packageActivityNameList = getActivityNameList();
                // The first name, in the order the list holds them, whose simple name starts with
                // the segment wins; a short segment can therefore match an unintended activity
                // listed earlier.
                for (String clsName : packageActivityNameList) {
                    String temp = getSimpleName(clsName);
                    if (temp.toLowerCase().startsWith(realName.toLowerCase())) {
                        keyValueMap.put("clsName", clsName);


                        if (!TextUtils.isEmpty(data)) {
                            keyValueMap.put("data", data);
                        }
                        break;
                    }
                }
            }
        }

        return keyValueMap;
    }

    /**
     * Takes the text after the last dot, for example ChannelTest2; empty names and names without a
     * dot are returned unchanged.
     */
    private static String getSimpleName(String clsName) {
        String simpleName = clsName;

        //如：com.wellatra.jx.frame.router.ChannelTest2
        if (!TextUtils.isEmpty(clsName)) {
            if (clsName.contains(".")) {
                int lastIndex = clsName.lastIndexOf(".");
                simpleName = clsName.substring(lastIndex + 1, clsName.length());
            }
        }

        return simpleName;
    }

    private static List<String> getActivityNameList() {
        List<String> tempList;
        // A cache hit returns the shared static list itself, not a copy.
        if (activityList.size() > 0) {
            tempList = activityList;
        } else {
            PackageManager packageManager = JXApplication.getInstance().getPackageManager();
            PackageInfo packInfo = null;

            try {
                // GET_ACTIVITIES is needed for packInfo.activities to be filled; a lookup failure
                // leaves packInfo null and the list empty.
                packInfo = packageManager.getPackageInfo(
                        JXApplication.getInstance().getPackageName(),
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packInfo != null && packInfo.activities != null) {
                for (ActivityInfo actInfo : packInfo.activities) {
                    activityList.add(actInfo.name);
                }
            }

            tempList = activityList;
        }


        return tempList;
    }

}

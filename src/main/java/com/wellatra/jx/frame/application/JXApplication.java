/*
 * Application singleton that starts the app and holds app-wide state. onCreate stores the
 * instance, applies the environment named in manifest metadata, then initialises libraries,
 * third-party SDKs, statistics, city data and finally the IM SDK, in that order. It also keeps a
 * list of activities filled through pushActivity and popActivity, which is used to finish chosen
 * pages. It hosts React Native through a ReactNativeHost and tracks the current page name and a
 * flag for coming back from the background.
 */
package com.wellatra.jx.frame.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.wellatra.jx.BuildConfig;
import com.wellatra.jx.frame.exception.ExceptionHandler;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.statistics.PushStatisticsClient;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.util.AllCityDataManager;
import com.wellatra.jx.frame.util.ImageLoaderUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.first.FirstActivity;
import com.wellatra.jx.module.im.IMBussinessListener;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.rn.exception.RNNativeModuleCallExceptionHandler;
import com.wellatra.jx.module.rn.module.RNMainReactPackage;
import com.wellatra.jx.module.rn.module.RNReactPackage;
import com.wellatra.library.groups.common.CommonLibrary;
import com.wellatra.library.groups.im.config.IMConfiguration;
import com.wellatra.library.groups.im.config.RequestConfiguration;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JXApplication extends BaseApplication implements ReactApplication {
    /**
     * Activities in the order they were pushed. pushActivity keeps out duplicates, and each entry
     * stays referenced until popActivity removes it.
     */
    private List<Activity> activityStackList = new ArrayList<Activity>();

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application has
     * been created.
     */
    private static JXApplication instance = null;

    private String pageName;
    private String uriStr;

    /**
     * Created once per application. createReactInstanceManager is overridden so the custom
     * native-module exception handler can be installed.
     */
    private final ReactNativeHost mReactNativeHost =
        new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                return BuildConfig.RN_DEBUG_MODE; // rn调试
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                    new RNMainReactPackage(),
                    new RNReactPackage());
            }


            @Override
            protected ReactInstanceManager createReactInstanceManager() {
                // Mirrors the host's default settings, adds RNNativeModuleCallExceptionHandler,
                // and starts the instance in the BEFORE_CREATE lifecycle state.
                ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setJSMainModulePath(getJSMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setUIImplementationProvider(getUIImplementationProvider())
                        .setNativeModuleCallExceptionHandler(new RNNativeModuleCallExceptionHandler())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

                for (ReactPackage reactPackage : getPackages()) {
                    builder.addPackage(reactPackage);
                }
                String jsBundleFile = getJSBundleFile();
                // A non-null bundle file path takes precedence. Otherwise the asset name is
                // required, and assertNotNull throws if it is null.
                if (jsBundleFile != null) {
                    builder.setJSBundleFile(jsBundleFile);
                } else {
                    builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
                }
                return builder.build();
            }
        };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the getInstance calls further down, used when building the IM
        // configuration, return this object rather than null.
        instance = this;
        // The "environment" value is read from manifest metadata and passed to AppBuildConfig.
        // Every later isDebugMode check depends on this call having run first.
        globalConfig(Util.getMetaData(this, "environment"));

        if (!getConfig().isDebugMode()) {
            // The exception handler singleton is obtained only when the configured environment is
            // not in debug mode.
            ExceptionHandler.getInstance();
        }

        // React Native needs SoLoader to be initialised before any React instance loads its native
        // libraries.
        SoLoader.init(getApplicationContext(), /* native exopackage */ false);

        // 初始化库
        CommonLibrary.init(this, getConfig().isDebugMode());
        ImageLoaderUtil.init();

        // 初始化第三方
        ThirdSDKManager.getInstance().init(this, getConfig().isDebugMode());

        // 初始化统计模块
        StatisticsClient.getInstance().init();

        // 推送统计
        PushStatisticsClient.getInstance().init();

        // 初始化城市数据
        AllCityDataManager.getInstance(this).initDB();

        // 初始化im

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .baseUrl(getInstance().getConfig().getBase_url())
                .getAccountPasswdUrl("jxIm/api-client/getImUserInfo")
                .callIMUrl("jxIm/api-client/appCallIm")
                .chatRcdUrl("jxIm/api-client/getImUserMessage")
                .transferUrl("jxIm/api-client/queryTransferStatus")
                .queueLineUrl("jxIm/api-client/queryLineQueueStatus")
                .uploadImageUrl("user/image/upload")
                .build();

        // Combines the shared network client, the request paths, the debug flag and the business
        // listener. IMSDK.init must come after this configuration is built.
        IMConfiguration configuration = new IMConfiguration.Builder(getInstance())
                .networkClient(NetworkClientManager.getInstance().getNetworkClient())
                .requestConfiguration(requestConfiguration)
                .isDebugMode(getConfig().isDebugMode())
                .iBusinessListener(new IMBussinessListener())
                .build();
        IMSDK.getInstance().init(configuration);
    }

    /**
     * 获取程序入口
     *
     * @return
     */
    public static JXApplication getInstance() {
        return instance;
    }

    /**
     * 入栈方法
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // The check relies on Activity equality, so pushing the same activity twice keeps a single
        // entry.
        if (!activityStackList.contains(activity)) {
            activityStackList.add(activity);
        }

    }

    /**
     * 出栈方法
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        // Activities that were never pushed are ignored, and only the first matching entry is
        // removed.
        if (activityStackList.contains(activity)) {
            activityStackList.remove(activity);
        }
    }

    /**
     * 结束属于指定类的activity
     *
     * @param targetActivityCls
     */
    @SuppressWarnings("unchecked")
    public void popActivitys(Class<? extends Activity>... targetActivityCls) {
        // A null or empty argument does nothing. Classes are compared by exact name, so subclasses
        // do not match. For example, popActivitys(PayDialog.class) finishes every entry whose
        // class is exactly PayDialog.
        if (targetActivityCls != null && targetActivityCls.length > 0) {
            // Matches are gathered during the scan and finished only after it completes.
            List<Activity> needPopActList = new ArrayList<Activity>();

            for (Activity activity : activityStackList) {
                for (Class targetActCls : targetActivityCls) {
                    if (activity.getClass().getName()
                            .equals(targetActCls.getName())) {
                        needPopActList.add(activity);
                        // Stops checking further classes once one matches, so an activity is added
                        // only once even if a class is passed twice.
                        break;
                    }
                }
            }

            if (needPopActList.size() > 0) {
                for (Activity activity : needPopActList) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 获取Activity列表
     *
     * @return
     */
    public List<Activity> getTopActivities() {
        // Returns the live list itself, not a copy, so callers see later changes and can alter it.
        return activityStackList;
    }

    /**
     * 设置pageName
     *
     * @param pageName
     */
    public void setPageName(String pageName) {
        // Empty names, and names containing "Trans", "Dialog" or "Tool" anywhere, are ignored and
        // leave the previous pageName in place. For example, "PayDialog" is skipped and
        // "HomeFragment" becomes "Home".
        if (!TextUtils.isEmpty(pageName) && (pageName.lastIndexOf("Trans") == -1
                && pageName.lastIndexOf("Dialog") == -1
                && pageName.lastIndexOf("Tool") == -1)) {
            String suffixStr = null;
            if (pageName.endsWith("Activity")) {
                suffixStr = "Activity";
            } else if (pageName.endsWith("Fragment")) {
                suffixStr = "Fragment";
            }

            // The suffix is known to end the string, so cutting at its last index removes exactly
            // that suffix. For example, "OrderListActivity" becomes "OrderList".
            this.pageName = !TextUtils.isEmpty(suffixStr) ? pageName.substring(0, pageName.lastIndexOf(suffixStr)) : pageName;
        }
    }

    /**
     * 获取pageName
     *
     * @return
     */
    public String getPageName() {
        return this.pageName;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * 关闭确认订单页和支付弹窗
     */
    public void exitByPayNotClearCenter() {
        // Finishes every ConfirmOrderActivity and PayDialog in the list. Unlike popActivitys,
        // instanceof also matches their subclasses.
        for (Activity activity : this.activityStackList) {
            if (activity instanceof ConfirmOrderActivity || activity instanceof PayDialog) {
                activity.finish();
            }
        }
    }

    /*
     * 关闭确认订单页和支付弹窗
	 */
    public void exitByPay() {
        // Same checks as exitByPayNotClearCenter: instances of ConfirmOrderActivity, PayDialog or
        // their subclasses are finished.
        for (Activity activity : this.activityStackList) {
            if (activity instanceof ConfirmOrderActivity || activity instanceof PayDialog) {
                activity.finish();
            }
        }
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public String getUriStr() {
        return uriStr;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level on to the image loader.
        ImageLoader.getInstance().onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().onLowMemory();
    }

    /**
     * Starts as true. activityPaused sets it to true only when, at the moment of a pause, the app
     * is not in the foreground.
     */
    private boolean isWeakUp = true;

    public boolean isWeakUp() {
        return isWeakUp;
    }

    public void setWeakUp(boolean isWeakUp) {
        this.isWeakUp = isWeakUp;
    }

    public void activityPaused() {
        // For example, if a pause happens while the app still reports foreground, the flag becomes
        // false. If the app has gone to the background, it becomes true.
        isWeakUp = !isAppOnForeground();
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // When the system returns no process list, the app is treated as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name and whose importance is
            // IMPORTANCE_FOREGROUND counts, so other processes of this app are not considered.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 从首页开始点击
     *
     * @param activity
     * @return
     */
    public boolean isAfterMainPage(Activity activity) {
        // A null activity yields true. FirstActivity, and classes whose simple name contains
        // "Dialog" or "Tool", yield false.
        if (activity != null) {
            String clzName = activity.getClass().getSimpleName();
            if (activity instanceof FirstActivity || clzName.lastIndexOf("Dialog") != -1 || clzName.lastIndexOf("Tool") != -1) {
                return false;
            }
        }

        return true;
    }


}

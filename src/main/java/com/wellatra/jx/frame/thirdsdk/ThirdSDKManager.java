/*
 * Central entry point for the WeChat wrapper, three push wrappers and the location wrapper.
 * init(Application, boolean) prepares only WeChatSDK, while init(Activity) starts the push
 * wrappers, which need an Activity. Each WeChat method first calls initWeChatSDK, so it works even
 * after destroy() cleared the wrapper. When a push setter receives a non-empty ID, it saves it in
 * PushIDSP and calls retryUploadClientId. That method reports all three IDs plus device
 * identifiers, using stored values for IDs not received in this process.
 */
package com.wellatra.jx.frame.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.UserApi;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.sp.PushIDSP;
import com.wellatra.jx.frame.thirdsdk.gtpush.GTPushSDK;
import com.wellatra.jx.frame.thirdsdk.huawei.HuaWeiSDK;
import com.wellatra.jx.frame.thirdsdk.location.ALocationSDK;
import com.wellatra.jx.frame.thirdsdk.location.ILocationListener;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.thirdsdk.xiaomi.XiaoMiSDK;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方SDK(推送、定位、微信)的管理类
 */

public class ThirdSDKManager {

    /**
     * Set by either init, then passed to the WeChat wrapper, XiaoMiSDK and the device-ID helpers
     * in retryUploadClientId.
     */
    private Application application;
    /**
     * The push wrappers exist only after init(Activity); until then onRequestPermissionsResult
     * skips them.
     */
    private GTPushSDK gtPushSDK;
    private XiaoMiSDK xiaoMiSDK;
    private HuaWeiSDK huaWeiSDK;
    private WeChatSDK weChatSDK;
    private ALocationSDK aLocationSDK;

    /**
     * Latest IDs received in this process; while one is still empty, retryUploadClientId sends the
     * PushIDSP value instead.
     */
    private String getuiPushId;
    private String xiaomi;
    private String huawei;
    /**
     * Created lazily on the first upload and reused afterwards.
     */
    private UserApi userApi;

    private ThirdSDKManager() {
    }

    public static ThirdSDKManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void init(Application application, boolean isDebug) {
        this.application = application;
        // Only the WeChat wrapper is prepared here; push setup waits for init(Activity).
        initWeChatSDK();
    }

    public void init(Activity activity) {
        this.application = activity.getApplication();
        initPush(activity);
    }

    private void initWeChatSDK() {
        // Creates the wrapper only when none exists, so every WeChat method can call this first
        // without recreating it.
        if (weChatSDK == null) {
            weChatSDK = new WeChatSDK(application);
        }
    }

    /**
     * Creates new wrapper objects on every call, replacing any from an earlier init(Activity).
     * XiaoMiSDK gets the application and the debug flag from JXApplication's config; the other two
     * get the activity.
     */
    private void initPush(Activity activity) {
        gtPushSDK = new GTPushSDK();
        gtPushSDK.init(activity);

        xiaoMiSDK = new XiaoMiSDK();
        xiaoMiSDK.init(application, JXApplication.getInstance().getConfig().isDebugMode());

        huaWeiSDK = new HuaWeiSDK();
        huaWeiSDK.init(activity);
    }

    /**
     * 定位
     *
     * @param activity
     * @param locationListener
     */
    public void startLocation(Activity activity, ILocationListener locationListener) {
        // The same location wrapper is reused across calls until destroyLocation clears it.
        if (aLocationSDK == null) {
            aLocationSDK = new ALocationSDK();
        }
        aLocationSDK.startLocation(activity, locationListener);

    }

    public void destroyLocation() {
        if (aLocationSDK != null) {
            aLocationSDK.destroy();
        }
        // Cleared so the next startLocation builds a new wrapper.
        aLocationSDK = null;
    }

    /**
     * Tears down only WeChat and location; the push wrappers and stored IDs are kept.
     */
    public void destroy() {
        if (weChatSDK != null) {
            weChatSDK.destroy();
        }
        weChatSDK = null;
        destroyLocation();
    }


    /**
     * Forwards the result to GTPushSDK and then asks XiaoMiSDK to register, whatever the request
     * code; both steps are skipped before init(Activity).
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (gtPushSDK != null) {
            gtPushSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (xiaoMiSDK != null) {
            xiaoMiSDK.registerPush();
        }
    }

    /**
     * ALocationSDK中的动态权限申请需要用到activity
     *
     * @param requestCode
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result only if startLocation has created the location wrapper.
        if (aLocationSDK != null) {
            aLocationSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * weChat login
     */
    public void weChatLogin(final WeChatSDK.IAuthListener listener) {
        // Recreates the wrapper if destroy() ran, so weChatSDK is not null on the next line.
        initWeChatSDK();
        weChatSDK.doLogin(listener);

    }

    public void weChatPay(PayReq payReq) {
        initWeChatSDK();
        weChatSDK.doPay(payReq);
    }

    /**
     * 微信文字分享
     *
     * @param content 分享的内容
     * @param type    0-分享会话 1-分享朋友圈 2-分享收藏
     */
    public void weChatShareText(String content, int type) {
        initWeChatSDK();
        weChatSDK.doShareText(content, type);
    }

    /**
     * 微信分享本地图片
     *
     * @param bitmap
     * @param type   type 0-分享会话 1-分享朋友圈 2-分享收藏
     */
    public void weChatShareImgByBitmap(Bitmap bitmap, int type) {
        initWeChatSDK();
        weChatSDK.doShareImgByBitmap(bitmap, type);
    }


    /**
     * 微信分享本地图片
     *
     * @param path
     * @param type type 0-分享会话 1-分享朋友圈 2-分享收藏
     */
    public void weChatShareImgByPath(String path,int type){
        initWeChatSDK();
        weChatSDK.doShareImgByPath(path,type);
    }

    /**
     * 微信分享网页链接
     *
     * @param url         网址
     * @param title       标题
     * @param description 副标题
     * @param bitmap      标题图片
     * @param type        type 0-分享会话 1-分享朋友圈 2-分享收藏
     */
    public void weChatShareWebPage(String url, String title, String description, Bitmap bitmap, int type) {
        initWeChatSDK();
        weChatSDK.doShareWebPage(url, title, description, bitmap, type);
    }


    public void weChatShareMiniApp(String username, String path, String webPageUrl, String title, String desc, Bitmap thumbBmp, int scene){
        initWeChatSDK();
        weChatSDK.shareMiniApp(username, path, webPageUrl, title, desc, thumbBmp, scene);
    }

    /**
     * 判断微信是否安装
     *
     * @return 已安装返回true
     */
    public boolean isWXAppInstalled() {
        initWeChatSDK();
        return weChatSDK.isWXAppInstalled();
    }

    /**
     * 微信处理返回逻辑
     *
     * @param intent
     */
    public void weChatHandleIntent(Intent intent) {
        initWeChatSDK();
        weChatSDK.handleIntent(intent);
    }


    public String getGetuiPushId() {
        return getuiPushId;
    }

    public void setGetuiPushId(String getuiPushId) {
        // A null or empty ID is ignored: the field, the stored value and the server are left as
        // they were.
        if (!TextUtils.isEmpty(getuiPushId)) {
            this.getuiPushId = getuiPushId;
            PushIDSP.getInstance().saveGetuiPushID(getuiPushId);
            // Each new ID triggers an upload of all three. For example, a Huawei ID arriving first
            // also sends the Getui and Xiaomi values from memory or PushIDSP.
            retryUploadClientId();
        }
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        if (!TextUtils.isEmpty(xiaomi)) {
            this.xiaomi = xiaomi;
            PushIDSP.getInstance().saveXiaomiClientID(xiaomi);
            retryUploadClientId();
        }
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        if (!TextUtils.isEmpty(huawei)) {
            this.huawei = huawei;
            PushIDSP.getInstance().saveHuaweiID(huawei);
            retryUploadClientId();
        }
    }

    /**
     * 上传推送ID，内存中没有时取本地保存的值
     */
    public void retryUploadClientId() {
        if (userApi == null) {
            userApi = NetworkClientManager.getInstance().create(UserApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // Each ID prefers the in-memory value and falls back to PushIDSP. If getuiPushId has not
        // arrived this run, the ID saved in an earlier run is sent.
        params.put("huawei", TextUtils.isEmpty(huawei) ? PushIDSP.getInstance().getHuaweiID() : huawei);
        params.put("pushid", TextUtils.isEmpty(getuiPushId) ? PushIDSP.getInstance().getGetuiPushID() : getuiPushId);
        params.put("xiaomi", TextUtils.isEmpty(xiaomi) ? PushIDSP.getInstance().getXiaomiClientID() : xiaomi);
        params.put("device_imei", Util.getIMEI(application));
        params.put("device_id", Util.getDeviceUniqueID(application));
        Flowable<BaseResponse<Object>> flowable = userApi.reportUserPushId(params);
        // The subscriber is not kept, so destroy() has no handle to cancel this upload.
        flowable.subscribe(new NetworkResponseSubscriber());
    }

    /**
     * The enum holds the one instance, built when INSTANCE is initialized.
     */
    private enum Singleton {
        INSTANCE;
        private ThirdSDKManager singleton = new ThirdSDKManager();

        public ThirdSDKManager getInstance() {
            return singleton;
        }
    }
}

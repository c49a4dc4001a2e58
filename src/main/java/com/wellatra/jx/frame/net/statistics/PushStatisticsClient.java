/*
 * Gathers app, device and channel details into a SpreadAction and posts it to the push-statistics
 * endpoint. A single instance is held by a private enum and returned by getInstance. init() must
 * run before async_post, because it builds commonApi. async_post first saves the action list
 * through PostStasticsSimpleDB and then sends the request. The saved list is deleted only when the
 * HTTP response is successful, so any send that fails leaves it stored.
 */
package com.wellatra.jx.frame.net.statistics;

import android.content.Context;
import android.os.Build;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.db.PostStasticsSimpleDB;
import com.wellatra.jx.frame.net.CommonApi;
import com.wellatra.jx.frame.pojo.statisc.AppInfo;
import com.wellatra.jx.frame.pojo.statisc.SpreadAction;
import com.wellatra.jx.frame.util.ChannelUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.common.util.NetWorkUtil;
import com.wellatra.library.groups.rxnetwork.NetworkClient;
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class PushStatisticsClient {

    /**
     * Stays null until init() creates it; async_post needs it to be set.
     */
    private CommonApi commonApi;

    public void init() {
        // The Retrofit-style client uses the push-statistics URL as its base, and async_post
        // passes the same URL again as the full target.
        commonApi = new NetworkClient.Builder()
                .debug(JXApplication.getInstance().getConfig().isDebugMode())
                .baseUrl(JXApplication.getInstance().getConfig().getI_push_statistic_url())
                .build().create(CommonApi.class, null);
    }

    private PushStatisticsClient() {

    }

    //枚举：保证线程、序列化和防止反射创建新的对象
    private enum Singleton {
        INSTANCE;
        private PushStatisticsClient singleton;

        //JVM会保证此方法绝对只调用一次
        Singleton() {
            // Runs once, when INSTANCE is first touched during enum class initialization, so every
            // getInstance call shares this object.
            singleton = new PushStatisticsClient();
        }

        public PushStatisticsClient getInstance() {
            return singleton;
        }
    }

    public static PushStatisticsClient getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * 发送手机,渠道等信息
     */
    public void pushChannelInfo(String phoneStr, ArrayList<String> type) {
        // Uses the application's base context, so this can be called from anywhere after the
        // application exists.
        Context context = JXApplication.getInstance().getBaseContext();
        String channelStr = ChannelUtil.getChannel(context);

        AppInfo ver = new AppInfo();
        // Build version and app version are both filled from the same version name.
        ver.setBuildVersion(Util.getVersionName(context));
        ver.setAppVersion(Util.getVersionName(context));
        ver.setDeviceInfo(android.os.Build.MODEL);
        ver.setDeviceType("Android");
        ver.setDeviceVersion(Build.VERSION.RELEASE);

        SpreadAction spread = new SpreadAction();
        spread.setAction(type);
        spread.setSpreadChannel(channelStr);
        // A null phone is sent as an empty string rather than omitted.
        spread.setTele(phoneStr == null ? "" : phoneStr);
        spread.setIp(NetWorkUtil.getIp(context));
        spread.setAppinfo(ver);
        spread.setMac(Util.getPhoneMacAddr(context));
        // The idfa field carries the IMEI value returned by Util.
        spread.setIdfa(Util.getIMEI(context));


        async_post(context, spread);

    }

    public void async_post(Context context, SpreadAction action) {


        // Saved before the request is made, so the actions stay recorded locally if the send never
        // completes.
        PostStasticsSimpleDB.setActions(context, action.getAction());

        Flowable<WResult<String>> wResultFlowable;
        wResultFlowable = commonApi.postString(JXApplication.getInstance().getConfig()
                .getI_push_statistic_url(), action
        );
        wResultFlowable.subscribe(new ResponseSubscriber<WResult<String>>() {
            @Override
            public void onSuccess(WResult<String> stringWResult) {
                // A WResult also carries a failed call (no response), which must not count as sent.
                if (stringWResult.response() != null && stringWResult.response().isSuccessful())
                    PostStasticsSimpleDB.deleteActions(context, action.getAction());

            }

            // Failures do nothing, so the actions saved above are kept.
            @Override
            public void onFailure(String s, String s1, WResult<String> stringWResult, Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


}

/*
 * Settings screen that shows the image cache size, clears the cache, opens the about screen,
 * shares the app to WeChat and logs out. Share content is requested from the injected presenter as
 * soon as the screen is created and stored in shareInfo by onShareAppResult. The isShareClick flag
 * decides whether that response should open the share dialog at once, so a tap made before the
 * data is stored is still acted on once a response arrives. Logout passes through a confirmation
 * dialog, then presenter.doLogout; onlogout clears the session and routes to MainActivity. Each
 * tap and the page view are reported to StatisticsClient.
 */
package com.wellatra.jx.module.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.share.ShareData;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.util.AppUtil;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoBitmap;
import com.wellatra.jx.frame.util.fresco.FrescoLoadImageListener;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ShareDialog;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.mine.contract.SettingContract;
import com.wellatra.jx.module.mine.present.MvpSettingPresent;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.HashMap;
import java.util.Map;

@PresenterInject(MvpSettingPresent.class)
public class SettingActivity extends MvpBaseActivity<SettingContract.Presenter> implements View.OnClickListener, SettingContract.View {
    /**
     * Cache-size label, assigned in initMvpUi and refreshed by cleanCache after the cache is
     * cleared.
     */
    private TextView cacheCount;
    /**
     * Share content from the last response that carried data. It is null until such a response
     * arrives, and a share tap while it is null asks the presenter again.
     */
    private ShareInfo shareInfo;
    /**
     * Set to true on the first share tap and never set back to false afterwards. Any later
     * response that carries data therefore also opens the dialog.
     */
    private boolean isShareClick;

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        TextView title = (TextView) findViewById(R.id.title);
        TextView toplayoutLeft = (TextView) findViewById(R.id.toplayoutLeft);
        RelativeLayout layoutClearCache = (RelativeLayout) findViewById(R.id.layoutClearCache);
        cacheCount = (TextView) findViewById(R.id.cacheCount);
        TextView aboutUs = (TextView) findViewById(R.id.aboutUs);
        TextView shareApp = (TextView) findViewById(R.id.shareApp);
        TextView logout = (TextView) findViewById(R.id.logout);

        title.setText("设置");
        // setCompoundDrawables draws nothing unless bounds are set, so the back icon is sized to
        // its minimum width and height before being placed left of the title-bar text.
        Drawable back = getResources().getDrawable(R.drawable.back);
        back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
        toplayoutLeft.setCompoundDrawables(back, null, null, null);
        toplayoutLeft.setCompoundDrawablePadding(5);
        aboutUs.setOnClickListener(this);
        toplayoutLeft.setOnClickListener(this);
        logout.setOnClickListener(this);
        layoutClearCache.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        // Fills the cache-size label. This must run after cacheCount is assigned above.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the prefetch below so that its response only stores shareInfo and does
        // not open the dialog by itself.
        isShareClick = false;
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        // Prefetches share content so that a later tap can open the dialog at once when shareInfo
        // is already set.
        presenter.shareApp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toplayoutLeft:
                finish();
                break;
            case R.id.layoutClearCache:
                cleanCache();
                break;
            case R.id.aboutUs:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "aboutus", null);
                RouterUtil.navigation(this, -1, AboutUsActivity.class, null, null);
                break;
            case R.id.shareApp:
                // The flag is set before the null check. If data is still missing, the response
                // that onShareAppResult receives opens the dialog; otherwise the stored content is
                // shared directly.
                isShareClick = true;
                if (shareInfo == null) {
                    presenter.shareApp();
                } else {
                    share();
                }
                break;
            case R.id.logout:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "logoff", null);
                logoutAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onlogout() {
        // Clears local login state, then routes to MainActivity with tabContain set to Home.
        AppUtil.logOut();
        HashMap<String, Object> param = new HashMap<>();
        param.put("tabContain", "Home");
        RouterUtil.navigation(this, -1, MainActivity.class, param, null);
    }

    @Override
    public void onShareAppResult(BaseResponse<ShareInfo> response) {
        // A null response or null data is ignored. Any earlier shareInfo stays in place and no
        // dialog opens.
        if (response != null) {
            if (response.getData() != null) {
                shareInfo = response.getData();
                if (isShareClick) {
                    share();
                }
            }
        }
    }

    private void initData() {
        cacheCount.setText(FrescoUtil.getCacheSizeTxt());
    }

    private void share() {
        // The dialog is shown before the content is checked. Its channel buttons only get a
        // listener when shareInfo has timeline or weixin data.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.showDialog();
        if (shareInfo != null) {
            if (shareInfo.getTimeline() != null || shareInfo.getWeixin() != null) {
                final WeChatSDK weChatSDK = new WeChatSDK(getApplication());
                // One map is shared by both channel callbacks. Each callback overwrites
                // channelinfo before reporting, so the map carries only the most recently chosen
                // channel.
                final Map<String, String> map = new HashMap<>();
                shareDialog.setOnSelectListener(new ShareDialog.OnSelectShareListener() {
                    @Override
                    public void wechat() {
                        final ShareData weixin = shareInfo.getWeixin();
                        if (weixin != null) {
                            map.put("channelinfo", "weixin");
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "app_share", map);
                            // With no image URL, the page is shared at once with no thumbnail.
                            // Otherwise the image is loaded through Fresco first, and sharing
                            // happens only in onSuccess.
                            if (Util.isEmpty(weixin.getImgUrl())) {
                                weChatSDK.doShareWebPage(weixin.getLink(), weixin.getTitle(), weixin.getDesc(), null, 0);
                            } else {
                                FrescoUtil.loadImage(weixin.getImgUrl(), new FrescoLoadImageListener() {
                                    @Override
                                    public void onSuccess(FrescoBitmap frescoBitmap) {
                                        weChatSDK.doShareWebPage(weixin.getLink(), weixin.getTitle(), weixin.getDesc(), frescoBitmap.bitmap, 0);
                                        // Releases the Fresco reference only after the bitmap has
                                        // been handed to doShareWebPage. Closing it first would
                                        // pass a released bitmap.
                                        frescoBitmap.close();
                                    }

                                    // If the image fails to load, nothing is shared and no message
                                    // is shown.
                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void friendline() {
                        // Works like wechat but uses the timeline data, reports channelinfo as
                        // timeline, and passes 1 instead of 0 as the last argument.
                        final ShareData timeLine = shareInfo.getTimeline();
                        if (timeLine != null) {
                            map.put("channelinfo", "timeline");
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "app_share", map);
                            if (Util.isEmpty(timeLine.getImgUrl())) {
                                weChatSDK.doShareWebPage(timeLine.getLink(), timeLine.getTitle(), timeLine.getDesc(), null, 1);
                            } else {
                                FrescoUtil.loadImage(timeLine.getImgUrl(), new FrescoLoadImageListener() {
                                    @Override
                                    public void onSuccess(FrescoBitmap frescoBitmap) {
                                        weChatSDK.doShareWebPage(timeLine.getLink(), timeLine.getTitle(), timeLine.getDesc(), frescoBitmap.bitmap, 1);
                                        frescoBitmap.close();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        }
    }

    // 退出登录
    private void logoutAction() {
        // The dialog has an empty title. Only the confirm path calls presenter.doLogout; the
        // cancel path only records a statistic.
        D.showCommonDialog(this, "", "退出登录?", "确定", "取消", new DialogClickListener() {
            @Override
            public void onEnterClick(View view) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "confirm", null);
                presenter.doLogout();
            }

            @Override
            public void onCancelClick(View view) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancel", null);
            }
        });
    }

    private void cleanCache() {
        FrescoUtil.cleanCache();
        // The size is read again after clearing rather than set to zero, so the label shows
        // whatever FrescoUtil reports once cleanCache returns.
        cacheCount.setText(FrescoUtil.getCacheSizeTxt());
        ToastUtil.showCenterForBusiness(this, "清除成功");
    }
}

/*
 * Login screen with two ways in. Phone login opens the React Native login page. WeChat login gets
 * an auth code from the SDK and sends it to the presenter. The reply either saves the returned
 * user and announces the login, or, when no token comes back, opens the React Native login page
 * with thirdType set so the account can be bound. A login event closes this page.
 */
package com.wellatra.jx.module.login;

import android.os.Bundle;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.util.AppUtil;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.login.contract.LoginContract;
import com.wellatra.jx.module.login.presenter.LoginPresenter;
import com.wellatra.jx.module.rn.RNComponentEnum;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.HashMap;

/**
 * 登录页: 手机号登录(RN loginPage, 登录成功后由 WellatraNavigationModule.loginSuccess 关闭本页)与微信登录
 * 任何途径登录成功(LoginStateBus 登入事件)后本页关闭
 */
@PresenterInject(LoginPresenter.class)
public class LoginActivity extends MvpBaseActivity<LoginContract.Presenter> implements View.OnClickListener, LoginContract.View {

    /**
     * checkThirdLogin 的第三方类型
     */
    public static final String TYPE_WECHAT = "wechat";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page view is recorded once per creation.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.phoneLoginBtn).setOnClickListener(this);
        findViewById(R.id.weChatLoginBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Back finishes without setting a result; CheckLoginTrans then goes by the stored
                // login state.
                finish();
                break;
            case R.id.phoneLoginBtn:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "phonelogin", null);
                RouterUtil.navigation(this, -1, RNTrans.class, null, RNComponentEnum.loginPage);
                break;
            case R.id.weChatLoginBtn:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "wechatlogin", null);
                // The auth request needs the WeChat app installed; otherwise only a toast is
                // shown.
                if (ThirdSDKManager.getInstance().isWXAppInstalled()) {
                    ThirdSDKManager.getInstance().weChatLogin(new WeChatSDK.IAuthListener() {
                        @Override
                        public void onSuccess(String code) {
                            // The auth code goes to the server with the wechat type; the other
                            // arguments are fixed.
                            presenter.getCheckThirdLogin(TYPE_WECHAT, code, null, "0086");
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // An auth failure is only logged, and the page stays open.
                            L.v("微信授权失败=======> " + errCode + "   " + errMsg);
                        }
                    });
                } else {
                    ToastUtil.showCenterForBusiness(this, "您未安装微信");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信账号已绑定时直接登录; 未绑定(没有token)时去手机号登录页完成绑定
     */
    @Override
    public void onGetSendCode(BaseResponse<UserInfo> response) {
        UserInfo userInfo = response.getData();
        // A non-empty token marks a bound account; a null user or an empty token both lead to the
        // binding path.
        if (userInfo != null && !Util.isEmpty(userInfo.getToken())) {
            // The user is saved before AppUtil.logIn is called, so it is already stored at that
            // point.
            UserInfoSP.getInstance().saveUser(userInfo);
            // The server's toast is shown only when the reply carries a non-empty one.
            if (response.getMessage() != null && !Util.isEmpty(response.getMessage().getToast())) {
                ToastUtil.showCenterForBusiness(this, response.getMessage().getToast());
            }
            AppUtil.logIn();
        } else {
            HashMap<String, Object> param = new HashMap<>();
            param.put("thirdType", TYPE_WECHAT);
            RouterUtil.navigation(this, -1, RNTrans.class, param, RNComponentEnum.loginPage);
        }
    }

    @Override
    public void logIn() {
        finish();
    }
}

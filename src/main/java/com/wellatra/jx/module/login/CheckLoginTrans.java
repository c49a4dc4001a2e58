/*
 * Runs an action only once the user is logged in. The static startActivity runs it at once when
 * the user is already logged in. Otherwise it parks the action in a static field and opens this
 * page, which takes the action over in onCreate and opens the login page for a result. The action
 * runs on a login event or when the login page returns with the user logged in, and the page then
 * finishes.
 */
package com.wellatra.jx.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.login.LoginStateBus;
import com.wellatra.jx.frame.sp.UserInfoSP;

/**
 * 登录关卡(透明页): 已登录时直接执行目标动作; 未登录时打开登录页,
 * 登录成功(任何途径, 以 LoginStateBus 登入事件或返回时的登录状态为准)后再执行目标动作, 放弃登录则关闭
 */
public class CheckLoginTrans extends BaseActivity implements LoginStateBus.OnLoginStateListener {

    private static final int REQ_LOGIN = 201;

    /**
     * 等待登录后执行的动作(Runnable 不能放进 Intent)
     */
    private static Runnable pendingTarget;

    private Runnable target;
    private LoginStateBus loginStateBus;

    public static void startActivity(Context context, Runnable target) {
        if (UserInfoSP.getInstance().hasSignIn()) {
            if (target != null) {
                target.run();
            }
            return;
        }
        // A second call before onCreate runs replaces the first parked action.
        pendingTarget = target;
        Intent intent = new Intent(context, CheckLoginTrans.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        target = pendingTarget;
        // The static field is cleared at once, so only this page holds the action.
        pendingTarget = null;
        loginStateBus = new LoginStateBus(this);
        if (UserInfoSP.getInstance().hasSignIn()) {
            goOn();
        } else {
            RouterUtil.navigation(this, REQ_LOGIN, LoginActivity.class, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_LOGIN) {
            // 登录页关闭: 已登录则继续, 否则放弃
            if (UserInfoSP.getInstance().hasSignIn()) {
                goOn();
            } else {
                finish();
            }
        }
    }

    @Override
    public void logIn() {
        goOn();
    }

    @Override
    public void logOut() {
    }

    /**
     * 只执行一次目标动作, 然后关闭本页
     */
    private void goOn() {
        Runnable run = target;
        // The action is cleared before it runs, because both the login event and the login page's
        // result may reach goOn; a second call then only finishes the page.
        target = null;
        if (run != null) {
            run.run();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginStateBus != null) {
            loginStateBus.dispose();
        }
    }
}

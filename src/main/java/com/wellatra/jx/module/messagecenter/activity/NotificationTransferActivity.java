/*
 * Handles an intent that may carry a message id and a router string, and shows no layout of its
 * own. It first reports the message id if one is present. It then navigates to the router target,
 * or to MainActivity with a "Home" tab when there is no router. It finishes itself in both cases.
 */
package com.wellatra.jx.module.messagecenter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.wellatra.jx.frame.net.common.MessageClient;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.tabview.TabInfoVO;
import com.wellatra.jx.module.main.activity.MainActivity;

public class NotificationTransferActivity extends Activity {

    public static final String ROUTER = "router";
    public static final String MESSAGE_ID = "messageId";

    private MessageClient messageClient = new MessageClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgId = getIntent().getStringExtra(MESSAGE_ID);
        // 点击上报
        if (!Util.isEmpty(msgId)) {
            messageClient.reportMsgByMsgId(msgId);
        }

        gotoSegue();
    }

    /**
     * 路由跳转
     */
    private void gotoSegue() {
        // ret records whether the router target was used; only when it stays false does the
        // fallback to MainActivity run.
        boolean ret = false;
        String router = getIntent().getStringExtra(ROUTER);
        if (!Util.isEmpty(router)) {
            RouterUtil.navigation(NotificationTransferActivity.this, router);
            ret = true;
        }
        if (!ret) {
            gotoMainActivity();
        }
        // finish runs on both branches, so this activity does not stay behind the screen it
        // opened.
        finish();
    }

    private void gotoMainActivity() {

        TabInfoVO tabInfoVO = new TabInfoVO();
        tabInfoVO.setTabContain("Home");
        // The TabInfoVO carries "Home" as its tab value; -1 and null are passed to RouterUtil as
        // they are.
        RouterUtil.navigation(NotificationTransferActivity.this, -1, MainActivity.class, tabInfoVO, null);

    }

}

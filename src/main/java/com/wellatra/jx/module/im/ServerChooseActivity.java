/*
 * Customer service picker: one row opens the IM library's entrance page and the other dials the
 * service number. The online row shows the stored unread count, refreshed on every resume.
 */
package com.wellatra.jx.module.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.library.groups.common.util.PhoneUtil;
import com.wellatra.library.groups.im.core.IMSDK;

/**
 * 客服选择：在线客服（IM）或电话客服
 */
public class ServerChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 客服电话，与IM排队提示中的电话相同
     */
    private static final String SERVICE_PHONE = "4001234567";

    private TextView unreadTxtView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_server_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titleTxtView)).setText("客服");
        ((Button) findViewById(R.id.backBtn)).setOnClickListener(this);
        findViewById(R.id.onlineServerRelay).setOnClickListener(this);
        findViewById(R.id.phoneServerRelay).setOnClickListener(this);
        unreadTxtView = (TextView) findViewById(R.id.onlineServerUnreadTxt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在线客服的未读数，进入客服后清零
        int count = IMUnreadCountSP.getInstance().getIMUnreadCount();
        // The count is refreshed in onResume rather than onCreate, so a count cleared in the chat
        // shows on return; 0 or less hides the badge, while e.g. 3 shows "3".
        unreadTxtView.setText(count > 0 ? String.valueOf(count) : "");
        unreadTxtView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.backBtn:
                backNoAnim();
                break;
            case R.id.onlineServerRelay:
                // The target class is taken from the IM SDK at click time and opened with no
                // parameters.
                RouterUtil.navigation(this, -1, IMSDK.getInstance().getImEntranceClass(), null, null);
                break;
            case R.id.phoneServerRelay:
                PhoneUtil.callPhoneDial(this, SERVICE_PHONE);
                break;
        }
    }
}

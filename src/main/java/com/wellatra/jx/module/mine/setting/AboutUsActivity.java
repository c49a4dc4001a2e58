package com.wellatra.jx.module.mine.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.webview.WebViewActivity;
import com.wellatra.jx.module.webview.WebviewVo;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initUI() {
        super.initUI();
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        TextView versionTxtView = (TextView) findViewById(R.id.versionTxtView);
        titleTxtView.setText("关于小鲸喜");
        // Prefixes the version name with V, so a version name of 1.2.0 is displayed as V1.2.0.
        versionTxtView.setText("V" + Util.getVersionName(this));
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.appraiseTxtView).setOnClickListener(this);
        findViewById(R.id.serviceTxtView).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.appraiseTxtView:
                try {

                    // Builds the details link from this app's own package name, so the link always
                    // targets the running package.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "appraiseus", null);
                break;
            case R.id.serviceTxtView:
                WebviewVo vo = new WebviewVo();
                vo.setTitle("用户服务协议");
                // The agreement address is the configured H5 base URL with a fixed path appended,
                // so changing the base URL in config also changes this link.
                String url  = JXApplication.getInstance().getConfig().getH5_base_url() + "/app/agreement1_1";
                vo.setUrl(url);
                RouterUtil.navigation(this, -1, WebViewActivity.class, vo, null);
                break;
        }
    }
}

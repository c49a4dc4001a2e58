/*
 * Entry screen with no layout. It stores the launching link's URI string in the application
 * object, if there is one, then starts MainActivity and finishes so it does not stay on the back
 * stack.
 */
package com.wellatra.jx.module.first;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.module.main.activity.MainActivity;

/**
 * 启动页: 外部链接(如 jx://app/GoodsDetail?data={...})交给 JXApplication, 由 MainActivity.externalJump 跳转;
 * 然后打开首页并关闭自己
 */
public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            JXApplication.getInstance().setUriStr(uri.toString());
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

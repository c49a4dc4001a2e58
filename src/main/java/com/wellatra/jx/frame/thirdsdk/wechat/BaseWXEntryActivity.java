package com.wellatra.jx.frame.thirdsdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;

/**
 * Entry activity WeChat starts with the answer to a login (auth) or share request: the intent goes to
 * the app's WeChatSDK (through ThirdSDKManager), which hands a login code to the waiting IAuthListener.
 * The screen has no view of its own and closes at once.
 */
public class BaseWXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the intent on, then closes at once, so the user sees no screen.
		ThirdSDKManager.getInstance().weChatHandleIntent(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent, so getIntent() returns the newest one when the activity is
		// reused.
		setIntent(intent);
		ThirdSDKManager.getInstance().weChatHandleIntent(intent);
		finish();
	}
}

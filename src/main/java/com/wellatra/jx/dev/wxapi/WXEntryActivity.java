/*
 * Empty subclass, so all of its behaviour comes from BaseWXEntryActivity.
 */
package com.wellatra.jx.dev.wxapi;

import com.wellatra.jx.frame.thirdsdk.wechat.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}

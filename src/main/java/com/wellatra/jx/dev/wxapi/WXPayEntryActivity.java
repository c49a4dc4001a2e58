/*
 * Empty subclass, so all of its behaviour comes from BaseWXPayEntryActivity.
 */
package com.wellatra.jx.dev.wxapi;

import com.wellatra.jx.frame.thirdsdk.wechat.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}

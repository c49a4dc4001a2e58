package com.wellatra.jx.pl.wxapi;

import com.wellatra.jx.frame.thirdsdk.wechat.BaseWXEntryActivity;

/**
 * <p>Description :  微信登录回调接收activity </p>
 *
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}

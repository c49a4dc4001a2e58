package com.wellatra.jx.qa.wxapi;

import com.wellatra.jx.frame.thirdsdk.wechat.BaseWXPayEntryActivity;

/**
 * <p>Description :  微信支付回调接收activity </p>
 *
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {

}

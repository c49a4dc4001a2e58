/*
 * Lazily builds one process-wide IWXAPI, registered with the app id from the application's
 * WECHAT_APPID meta-data.
 */
package com.wellatra.jx.frame.thirdsdk.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.util.Util;

public class WxPayApi {

	private WxPayApi() {

	}

	private static IWXAPI wxPayApi;

	public static IWXAPI getInstance(Context mContext) {

		// This is a double-checked lock; only the first caller's context is used to create the
		// instance.
		if (wxPayApi == null) {
			synchronized (WxPayApi.class) {
				if (wxPayApi == null) {
					String appId = Util.getMetaData(JXApplication.getInstance(), "WECHAT_APPID");
					wxPayApi = WXAPIFactory.createWXAPI(mContext, null);
					wxPayApi.registerApp(appId);
				}

			}
		}

		return wxPayApi;


	}

}

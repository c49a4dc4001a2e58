/*
 * Receives the WeChat SDK's payment callback intent and passes the outcome to each listener
 * registered with PayManager. onCreate and onNewIntent both give the current intent to the shared
 * IWXAPI, which calls back onReq or onResp with this activity as the handler. onResp sorts the
 * response by type and error code and notifies listeners through one of four private helpers. It
 * then closes the activity.
 */
package com.wellatra.jx.frame.thirdsdk.wechat;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.thirdsdk.paylistener.IPayListener;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.frame.util.L;

public class  BaseWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared API parses the intent and calls onReq or onResp on this handler.
		WxPayApi.getInstance(this).handleIntent(getIntent(), this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_wx_pay_entry;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that getIntent on the next line returns the newly delivered
		// intent rather than the one that created the activity.
		setIntent(intent);
		WxPayApi.getInstance(this).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// A null response is reported as an error with code -100, and no other listener method is
		// called.
		if (resp == null) {
			wxPayError("微信返回值为空", -100);
			finish();
		} else {

			L.v("微信支付结果==========> " + " " + resp.getType() + "  " + resp.errStr + ";code=" + String.valueOf
					(resp.errCode) + "  线程Id " + Thread.currentThread().getId());

			// Only pay-type responses are sorted by error code; any other type goes to onNotPay
			// with its type value.
			if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				if (resp.errCode == 0) {
					//支付成功
					wxPaySuccess();

				} else if (resp.errCode == -2) {
					//支付取消
					wxPayUserCancel();
				} else {

					String failMessage = resp.errStr;
					// Code -1 replaces the SDK's message with a fixed hint; other failure codes
					// pass errStr on as given.
					if (resp.errCode == -1) {

						failMessage = "请确认是否安装微信或微信是否正常运行";
					}
					wxPayError(failMessage, resp.errCode);
				}
			} else {
				wxPayNotPay(resp.getType());
			}
			// finish runs after every non-null branch, so each response ends this activity.
			finish();
		}
	}

	private void wxPayNotPay(int type) {
		// Listeners are called in the order PayManager's list returns them.
		for (IPayListener pay : PayManager.getInstance().getPayListenerList()) {
			pay.onNotPay(type);
		}
	}

	private void wxPaySuccess() {
		for (IPayListener pay : PayManager.getInstance().getPayListenerList()) {
			pay.onPaySuccess();
		}
	}

	private void wxPayUserCancel() {
		for (IPayListener pay : PayManager.getInstance().getPayListenerList()) {
			pay.onPayCancel();
		}
	}

	private void wxPayError(String errMsg, int errCode) {
		for (IPayListener pay : PayManager.getInstance().getPayListenerList()) {
			pay.onPayError(errMsg, errCode);
		}
	}

}

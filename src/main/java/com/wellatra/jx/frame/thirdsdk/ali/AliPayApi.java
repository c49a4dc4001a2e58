/*
 * Runs an Alipay payment on a background thread and turns the SDK's result string into success,
 * cancel or error calls on every listener registered with PayManager. pay hands the order string
 * to the SDK's PayTask on a new thread. That thread posts either the raw result or an error flag
 * back to MyHandler, which parses the result with PayResult and picks the listener method to call.
 * One shared instance is reached through getInstance, and its handler and current activity persist
 * between calls.
 */
package com.wellatra.jx.frame.thirdsdk.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wellatra.jx.frame.thirdsdk.paylistener.IPayListener;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.frame.util.L;

import java.util.ArrayList;

/**
 * 支付宝支付实现类
 * 
 */
public class AliPayApi {
	/**
	 * Message codes: one carries the SDK result string in obj, the other marks that the SDK call
	 * threw and carries no payload.
	 */
	private static final int SDK_PAY_RESULT_FLAG = 1;
	private static final int SDK_PAY_SEND_ERROR_FLAG = 2;
	private static AliPayApi aliPayApi;
	private Activity mContext;
	private MyHandler handler;

	private AliPayApi() {
		
	}
	
	public static AliPayApi getInstance(){
		if (aliPayApi == null) {
			synchronized (AliPayApi.class) {
				if (aliPayApi == null) {
					aliPayApi = new AliPayApi();
				}
			}
		}
		return aliPayApi;
	}
	
	/**
	 * 支付宝支付
	 * 
	 * @param context
	 *            上下文
	 * @param orderInfo
	 *            订单信息
	 */
	public void pay(final Activity context, final String orderInfo) {
		// The handler is created on first use with the calling thread's Looper, so the first call
		// must come from a thread that has one, normally the main thread, and every later result
		// is delivered on that thread.
		if (handler == null) {
			handler = new MyHandler();
		}
		mContext = context;
		Thread payThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, so it runs off the calling
				// thread; any exception becomes an error message instead of escaping the thread.
				try {
					// 构造PayTask 对象
					PayTask payTask = new PayTask(mContext);
					// 调用支付接口
					String result = payTask.pay(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_RESULT_FLAG;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = SDK_PAY_SEND_ERROR_FLAG;
					handler.sendMessage(msg);
				}
			}
		});
		payThread.start();
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_RESULT_FLAG: // 支付宝支付回调
				String aliPayResultStr = (String) msg.obj;
				L.v("支付宝支付结果Str ========== " + aliPayResultStr);
				PayResult payResult = new PayResult(aliPayResultStr);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				// 判断resultStatus 为9000则代表支付成功
				String resultStatus = payResult.getResultStatus();
				String memo = payResult.getMemo();
				L.v("支付宝支付结果 ========== ", resultStatus + " == resultInfo == " + resultInfo + " == memo == " + memo);
				// Status 9000 reports success, 8000 an error with code 8000 and a fixed pending
				// message, 6001 a cancel, and any other status, null included, an error with code
				// -100 and the SDK's memo.
				if (TextUtils.equals(resultStatus, "9000")) {
					aliPaySuccess();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						memo = "支付结果确认中";
						aliPayError(memo, 8000);
					} else {
						// 用户取消支付
						if (TextUtils.equals(resultStatus, "6001")) {
							aliPayUserCancel();
						} else {
							aliPayError(memo, -100);
						}
					}
				}
				break;
			case SDK_PAY_SEND_ERROR_FLAG:
				aliPayError("发起支付异常", -100);
				break;
			default:
				break;
			}
		}
	}

	private void aliPaySuccess() {
		ArrayList<IPayListener> payListeners = PayManager.getInstance().getPayListenerList();
		// Listeners are called in registration order, straight from the list PayManager holds.
		for (IPayListener payListener : payListeners) {
			payListener.onPaySuccess();
		}
	}

	private void aliPayUserCancel() {
		ArrayList<IPayListener> payListeners = PayManager.getInstance().getPayListenerList();
		for (IPayListener payListener : payListeners) {
			payListener.onPayCancel();
		}
	}

	private void aliPayError(String errMsg, int errCode) {
		ArrayList<IPayListener> payListeners = PayManager.getInstance().getPayListenerList();
		for (IPayListener payListener : payListeners) {
			payListener.onPayError(errMsg, errCode);
		}
	}

}

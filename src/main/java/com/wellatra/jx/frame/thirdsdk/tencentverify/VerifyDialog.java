/*
 * Shows the Tencent anti-abuse verification page from url in a centred dialog and reports its
 * outcome. VerifyCoder builds the WebView and calls back on success or failure; each outcome goes
 * to the optional OnVerifyListener and then closes the dialog. Every close, including a tap
 * outside, releases VerifyCoder and notifies the optional OnDialogDismissListener. The
 * three-argument overload passes no dismiss listener.
 */
package com.wellatra.jx.frame.thirdsdk.tencentverify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.token.verifysdk.VerifyCoder;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.util.Util;

/**
 * 腾讯防刷控件弹窗
 * 
 */
public class VerifyDialog {
	
	
	public interface OnVerifyListener{
		/**
		 * 验证成功
		 */
		void onSucc(String ticket, String randstr);
		void onFail();
	}
	
	public interface OnDialogDismissListener{
		void onDismiss();
	}

	
	public static void showVerifyDialog(final Context context, final String url, final OnVerifyListener onVerifyListener ,final OnDialogDismissListener onDialogDismissListener){
		final Dialog dialog = new Dialog(context, R.style.DialogNoTitleStyle);
		WebView webView = VerifyCoder.getVerifyCoder().getWebView(context, url,
				new VerifyCoder.VerifyListener() {
					@Override
					public void onVerifySucc(String ticket, String randstr) {

						// 回调验证码成功
						if (onVerifyListener!=null) {
							onVerifyListener.onSucc(ticket, randstr);
						}
						dialog.dismiss();
					}

					@Override
					public void onVerifyFail() {
						// 回调验证码失败
						if (onVerifyListener!=null) {
							onVerifyListener.onFail();
						}
						dialog.dismiss();
					}
				});
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(layoutParams);
		webView.forceLayout();
		webView.requestFocus();
		dialog.setContentView(webView);
		
		//创建Dialog框
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Width is 87% of the screen width and height is 82% of that width, so a 1080-pixel screen
		// gives 939 by 769 once each cast truncates.
		lp.width = (int) (Util.getScreenWidth(JXApplication.getInstance()) * 0.87f); // 宽度
		lp.height = (int)(lp.width * 0.82f);
		dialogWindow.setAttributes(lp);

		// Release sits here rather than in the verify callbacks so it also runs when the user
		// closes the dialog by touching outside or pressing back.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				VerifyCoder.getVerifyCoder().release();
				if (onDialogDismissListener!=null) {
					onDialogDismissListener.onDismiss();
				}
			}
		});
		// An exception from show is printed and not rethrown to the caller.
		try {
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showVerifyDialog(final Context context, final String url, final OnVerifyListener onVerifyListener){
		showVerifyDialog(context, url, onVerifyListener, null);
	}
	
}

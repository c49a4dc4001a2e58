package com.wellatra.library.groups.im.listener;

/**
 * 登录的回调接口
 */
public class SimpleLoginCallBackListener implements IOnLoginCallBack {

	/**
	 * 登录成功
	 */
	public void onSuccess() {

	}

	/**
	 * 登录失败
	 * 
	 * @param errorCode
	 *            错误码
	 * @param message
	 */
	public void  onFailure(int errorCode, String message) {

	}

	/**
	 * 登录状态的变化
	 * 
	 * @param progress
	 *            当前的处理进度
	 * @param status
	 */
	public void onProgress(int progress, String status) {

	}

}

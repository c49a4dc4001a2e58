package com.wellatra.library.groups.im.listener;

/**
 * 退出登录的回调接口
 */
public class SimpleLogoutCallBackListener implements IOnLogoutCallBack {

	/**
	 * 退出登录 成功
	 */
	public void onSuccess() {

	}

	/**
	 * 退出登录 失败
	 * 
	 * @param errorCode
	 *            错误码
	 * @param message
	 */
	public void onFailure(int errorCode, String message) {

	}

	/**
	 * 退出登录 状态的变化
	 * 
	 * @param progress
	 *            当前的处理进度
	 * @param status
	 */
	public void onProgress(int progress, String status) {

	}

}

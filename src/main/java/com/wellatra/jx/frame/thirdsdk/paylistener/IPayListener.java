package com.wellatra.jx.frame.thirdsdk.paylistener;

/**
 * @Description: 支付监听
 */
public interface IPayListener {
	/**
	 *
	 * @param status 验证结果状态
	 */
	void onNotPay(int status);
	/**
	 * 支付成功
	 * 
	 */
	void onPaySuccess();

	/**
	 * Codes sent by AliPayApi are 8000 (result still being confirmed) and -100 (any other
	 * failure).
	 */
	void onPayError(String string, int payresultFail);

	/**
	 * 支付取消
	 * 
	 */
	void onPayCancel();

}

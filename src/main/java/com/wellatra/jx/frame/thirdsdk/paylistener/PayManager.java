/*
 * Holds one process-wide list of payment listeners that payment code walks to report success,
 * cancel or error. register skips a listener already present by equals, and unRegister removes it
 * only if present.
 */
package com.wellatra.jx.frame.thirdsdk.paylistener;

import java.util.ArrayList;

/**
 * 支付监听管理类
 * 
 */
public class PayManager {
	private static PayManager payManager = null;
	private ArrayList<IPayListener> payListenerList = new ArrayList<IPayListener>();
	
	private PayManager(){
		
	}
	
	public static PayManager getInstance() {
		if (payManager == null) {
			payManager = new PayManager();
		}
		return payManager;
	}
	
	/**
	 * 注册监听，在onDestory里unregister
	 * 
	 * @param payListener
	 */
	public void register(IPayListener payListener) {
		if (!payListenerList.contains(payListener)) {
			payListenerList.add(payListener);
		}
	}
	
	/**
	 * 注销监听
	 * 
	 * @param payListener
	 */
	public void unRegister(IPayListener payListener) {
		if (payListenerList.contains(payListener)) {
			payListenerList.remove(payListener);
		}
	}
	
	/**
	 * 获取支付回调接口
	 * 
	 * @return
	 */
	public ArrayList<IPayListener> getPayListenerList() {
		// Returns the live list itself, not a copy, so callers iterate the same list that register
		// changes.
		return payListenerList;
	}

}

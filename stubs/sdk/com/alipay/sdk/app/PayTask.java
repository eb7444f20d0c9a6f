package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay billing SDK, which can't be had here: no payment is ever made, so
 * pay() answers unpaid (result status 6001) with a memo saying so.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成：本机没有支付服务};result={}";
	}
}

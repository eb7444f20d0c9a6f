package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for Umeng analytics' web page hook, which can't be had here: it records nothing.
 */
public class MobclickAgentJSInterface {

	public MobclickAgentJSInterface(Context context, WebView webView) {
	}
}

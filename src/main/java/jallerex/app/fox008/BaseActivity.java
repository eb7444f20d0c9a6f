/*
 * Opens the login screen for a result and, when it comes back with request code and result code
 * both 1000, runs the callback given to goToLogin once.
 */
package jallerex.app.fox008;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import jallerex.app.fox008.activity.LoginActivity;

/**
 * 主界面的基类：打开登录界面，登录成功（结果码1000）后回调
 */
public class BaseActivity extends FragmentActivity {

	private static final int LOGIN_REQUEST = 1000;

	private LoginActivity.LoginCallBack loginCallBack;

	public void goToLogin(LoginActivity.LoginCallBack callBack) {
		loginCallBack = callBack;
		startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST && resultCode == 1000 && loginCallBack != null) {
			// The field is cleared before the call, so a callback that starts another login keeps
			// its new callback, and a repeated result cannot run the old one again.
			LoginActivity.LoginCallBack callBack = loginCallBack;
			loginCallBack = null;
			callBack.callBack();
		}
	}
}

/*
 * Shows the animated logo for two seconds, then opens MainActivity and closes itself, but only if
 * the network was available at creation. Otherwise it shows a toast and stays on the splash
 * screen. It also starts the push library and forwards resume and pause to it.
 */
package jallerex.app.fox008.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;

public class SplashActivity extends Activity {

	private Context context;
	private boolean isWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView so the window is created without a title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		context = this;
		LotteryApplication.notifiOnRunning();

		// Checked only here, so a network that comes up later does not let the splash move on.
		if (LotteryApplication.isNetworkAvailable()) {
			isWork = true;

		} else {
			isWork = false;
			Toast.makeText(this, "网络连接不成功，请检查网络设置", Toast.LENGTH_SHORT).show();
		}

		/* 新建一个Handler */
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startMainActivity();
			}
		}, 2000);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		
		ImageView initLogo = (ImageView)findViewById(R.id.init_logo);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.initlogo);
		initLogo.setAnimation(animation);
		animation.startNow();
	}

	private void startMainActivity() {
		if (!isWork) {
			return;
		}
		Intent it = new Intent(this, MainActivity.class);
		context.startActivity(it);
		// finish takes the splash out of the task, so pressing back in MainActivity does not
		// return here.
		finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		JPushInterface.onPause(this);
	}
}

/*
 * Stores the application context in a static field during onCreate and exposes it through static
 * helpers. These cover server addresses from string resources, pixel conversion, saved login data,
 * network state and an ongoing notification. Every static helper reads that field, so they only
 * work after onCreate has run. Login storage is delegated to author and image loading to the
 * ImageLoader singleton.
 */
package jallerex.app.fox008;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import jallerex.app.fox008.activity.SplashActivity;
import jallerex.app.fox008.activity.WebViewActivity;
import jallerex.app.fox008.context.CrashHandler;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.util.ZYLib;
import jallerex.app.fox008.util.author;

/**
 * 应用程序：全局上下文、服务器地址、登录信息、图片加载和运行通知
 */
public class LotteryApplication extends Application {

	private static final int NOTIFY_RUNNING = 1;

	/**
	 * Set once in onCreate to the application context, so holding it statically does not keep an
	 * activity alive.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first because autoLogin and any static helper reached from the steps below read
		// this field.
		context = getApplicationContext();
		// Installed before image loader setup and auto-login, so exceptions thrown there also
		// reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		author.autoLogin(context);
	}

	public static Context getContext() {
		return context;
	}

	public static int getPX(int dip, Context ctx) {
		return ZYLib.getPX(dip, ctx);
	}

	public static float[] getScreenSize() {
		return ZYLib.getScreenSize(context);
	}

	public static String getServerIP() {
		return context.getString(R.string.CONFIG_LOTTERY_IP);
	}

	public static String getLogoIP() {
		return context.getString(R.string.CONFIG_LOTTERY_Logo);
	}

	/** 头像：圆角显示，加载中和失败时显示默认头像 */
	public static DisplayImageOptions getLogoImageOptions(int radius) {
		// One drawable covers loading, failure and an empty URI, and images are cached in memory
		// and on disk; radius goes straight to the rounded displayer.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grayicon_touxiang)
				.showImageOnFail(R.drawable.grayicon_touxiang)
				.showImageForEmptyUri(R.drawable.grayicon_touxiang)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	public static UserModel getUserInfo() {
		return author.getUserInfo(context);
	}

	public static void saveUserLogin(UserModel info) {
		author.saveUserLogin(context, info);
	}

	public static void cleanUserLogin() {
		author.cleanUserLogin(context);
	}

	public static String getLoginName() {
		return author.getLoginName(context);
	}

	public static int getVersionCode() {
		return WebViewActivity.getVersionCode(context);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 在通知栏显示程序正在运行 */
	public static void notifiOnRunning() {
		// Tapping the notification opens SplashActivity; the ongoing flag keeps it from being
		// swiped away, so it stays until clearNotification cancels the same id.
		Intent it = new Intent(context, SplashActivity.class);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("正在运行")
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFY_RUNNING, n);
	}

	public static void clearNotification() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(NOTIFY_RUNNING);
	}

	/** 退出程序 */
	public static void shutdown(Activity activity) {
		// Only the given activity is finished; the process and any other activities are not
		// stopped here.
		clearNotification();
		activity.finish();
	}
}

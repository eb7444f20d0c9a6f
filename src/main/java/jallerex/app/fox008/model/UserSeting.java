/*
 * Stores a few boolean user preferences in a private SharedPreferences file opened once in the
 * constructor. Each getter reads its key with a hard-coded default: true for news, win
 * notification and auto-login, and false for bold score font. Each setter goes through editor,
 * which writes that single key and commits it synchronously before returning.
 */
package jallerex.app.fox008.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置
 */
public class UserSeting {
	/** 用户的设置信息 */
	public final static String SP_USER_SETING = "sp_user_seting";
	/** 是否接收最新情报 */
	public final static String NEWS = "news";
	/** 是否接收中奖信息 */
	public final static String WIN_NOTIFICATION = "win_notification";
	/** 是否自动登陆 */
	public final static String AUTO_LOGIN_MODEL = "auto_login_model";
	/** 比分字体是否加粗 */
	public final static String BIT_FONT = "bit_font";

	SharedPreferences sp;
	Context context;

	public UserSeting(Context context) {
		this.context = context;
		// MODE_PRIVATE restricts the file to this app; every instance built with the same name
		// works on the same stored values.
		sp = context.getSharedPreferences(SP_USER_SETING, Context.MODE_PRIVATE);
	}

	/**
	 * A new editor is made per call and commit blocks until the write is done, so the next read
	 * from any instance sees the new value.
	 */
	private void editor(String str, boolean isTure) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(str, isTure);
		editor.commit();
	}

	public boolean isNews() {
		return sp.getBoolean(NEWS, true);
	}

	public void setNews(boolean news) {
		editor(NEWS, news);
	}

	public boolean isWinNotification() {
		return sp.getBoolean(WIN_NOTIFICATION, true);
	}

	public void setWinNotification(boolean winNotification) {
		editor(WIN_NOTIFICATION, winNotification);
	}

	public boolean isAutoLoginModel() {
		return sp.getBoolean(AUTO_LOGIN_MODEL, true);
	}

	public void setAutoLoginModel(boolean autoLoginModel) {
		editor(AUTO_LOGIN_MODEL, autoLoginModel);
	}

	public boolean isBitFont() {
		// Unlike the other three settings, this one defaults to false when the key has never been
		// written.
		return sp.getBoolean(BIT_FONT, false);
	}

	public void setBitFont(boolean bitFont) {
		editor(BIT_FONT, bitFont);
	}

}

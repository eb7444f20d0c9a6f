package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jallerex.app.fox008.activity.LoginActivity;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.NewsDetail;
import jallerex.app.fox008.activity.recommend.RecommendDetail;
import jallerex.app.fox008.activity.recommend.RecommenderActivity;
import jallerex.app.fox008.activity.user.RegUserActivity;
import jallerex.app.fox008.activity.user.UserBuyRecommendActivity;
import jallerex.app.fox008.activity.user.UserCZActivity;
import jallerex.app.fox008.activity.user.UserDHActivity;
import jallerex.app.fox008.activity.user.UserFlowerActivity;
import jallerex.app.fox008.activity.user.UserGradeActivity;
import jallerex.app.fox008.activity.user.UserMobileActivity;
import jallerex.app.fox008.activity.user.UserRecommendActivity;
import jallerex.app.fox008.activity.user.UserSetingActivity;
import jallerex.app.fox008.activity.user.UserTradeActivity;
import jallerex.app.fox008.network.CustomerHttpClient;

/** Jobs 6, 7, 20-25: login, register, the user centre and its pages, recharge, exchange, binding. */
public class AccountTest extends AppTest {
	MainActivity main;

	void tab(int id) {
		main.findViewById(R.id.main_radio).findViewById(id).performClick();
		pass(500);
	}

	static void clickDialog(String text) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		pass(500);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	void waitForDialog(String text) {
		waitFor("dialog \"" + text + "\"", () -> dialogText().contains(text));
	}

	/** The open page of that class (the one pushed last), once its animation time has passed. */
	Fragment page(Class<?> c) {
		pass(500);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(c.toString());
		assertNotNull(c.getSimpleName() + " not open", f);
		return f;
	}

	void back() {
		main.backFragment();
		pass(500);
	}

	AdapterView<?> list(int id) {
		return (AdapterView<?>) main.findViewById(id);
	}

	/** Taps the user tab while logged out, answers the prompt and returns the login screen. */
	LoginActivity openLogin() {
		tab(R.id.menu4);
		waitForDialog("你还没有登录");
		clickDialog("现在登录");
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	void submitLogin(LoginActivity l, String name, String pass) {
		type(l, R.id.username, name);
		type(l, R.id.userpass, pass);
		l.findViewById(R.id.loginBT).performClick();
	}

	/** Logs in through the user tab and waits for the user centre. */
	void login(String name, String pass) {
		LoginActivity l = openLogin();
		submitLogin(l, name, pass);
		waitFor("login", l::isFinishing);
		shadowOf(main).receiveResult(l.getIntent(), shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		waitForText(main, "用户中心");
	}

	/** A new start of the app: a new process has no session cookie; the saved data stays. */
	void newStart() {
		main.finish();
		CustomerHttpClient.clearCookie();
		RuntimeEnvironment.getApplication().onCreate();
		main = startApp();
	}

	static List<Cookie> cookies;

	/** Ends the session the server knows (it then refuses the user's requests), or brings it back. */
	static void session(boolean on) {
		CookieStore store = ((DefaultHttpClient) CustomerHttpClient.getHttpClient()).getCookieStore();
		if (on) {
			cookies.forEach(store::addCookie);
		} else {
			cookies = new ArrayList<Cookie>(store.getCookies());
			store.clear();
		}
	}

	String centre() {
		return screen(main) + rows(list(R.id.user_index_listView));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		main = startApp();
		LoginActivity l = openLogin();
		submitLogin(l, "球迷小王", "");
		assertTrue(dialogText(), dialogText().contains("请填写登陆名和密码"));
		submitLogin(l, "球迷小王", "654321");
		waitForDialog("登陆名或密码输入错误");
		assertFalse(l.isFinishing());
		submitLogin(l, "球迷小王", "123456");
		waitFor("login", l::isFinishing);
		assertEquals(1000, shadowOf(l).getResultCode());
		shadowOf(main).receiveResult(l.getIntent(), 1000, shadowOf(l).getResultIntent());
		waitForText(main, "用户中心");
		String s = screen(main);
		assertTrue(s, s.contains("球迷小王\n0.0\n球币\n2880.00\n积分\n2\n关注"));
	}

	@Test
	public void aBusyServerLeavesLaterLoginAndCaptchaWorking() throws Exception {
		main = startApp();
		LoginActivity l = openLogin();
		AtomicInteger busy = serverBusy();
		for (int i = 1; i <= 2; i++) {
			int n = i;
			submitLogin(l, "球迷小王", "123456");
			waitFor("busy answer " + n, () -> busy.get() == n && dialogText().contains("登陆名或密码输入错误"));
		}
		l.findViewById(R.id.regbt).performClick();
		RegUserActivity r = Robolectric.buildActivity(RegUserActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		ImageView captcha = (ImageView) r.findViewById(R.id.kaptcha_img);
		waitFor("busy captcha", () -> busy.get() == 3 && dialogText().contains("验证码加载失败"));
		captcha.performClick();
		waitFor("busy captcha", () -> busy.get() == 4);
		serverBack();
		captcha.performClick();
		waitFor("captcha", () -> captcha.getDrawable() != null);
		submitLogin(l, "球迷小王", "123456");
		waitFor("login", l::isFinishing);
	}

	@Test
	public void autoLoginOnANewStart() {
		main = startApp();
		login("球迷小王", "123456");
		newStart();
		tab(R.id.menu4);
		waitForText(main, "用户中心");
		assertEquals("", dialogText());
		assertTrue(screen(main).contains("球迷小王"));
	}

	@Test
	public void registerChecksTheFieldsInOrderThenLogsIn() {
		main = startApp();
		LoginActivity l = openLogin();
		l.findViewById(R.id.regbt).performClick();
		RegUserActivity r = Robolectric.buildActivity(RegUserActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		waitFor("captcha", () -> ((ImageView) r.findViewById(R.id.kaptcha_img)).getDrawable() != null);
		String[][] bad = { { "abc", "", "", "用户名为4~12个字符" }, { "12345", "", "", "用户名不能是纯数字" },
				{ "new,fan", "", "", "不允许包含逗号、分号等" }, { "新球迷", "12345", "", "请输入6-15位字母和数字组成的密码" },
				{ "新球迷", "123456", "123457", "两次输入的登陆密码不匹配" } };
		for (String[] b : bad) {
			type(r, R.id.username, b[0]);
			type(r, R.id.userpass, b[1]);
			type(r, R.id.confirmpass, b[2]);
			r.findViewById(R.id.loginBT).performClick();
			assertTrue(b[3] + " / " + dialogText(), dialogText().contains(b[3]));
		}
		type(r, R.id.confirmpass, "123456");
		r.findViewById(R.id.loginBT).performClick();
		assertEquals("请输入验证码", toast());
		type(r, R.id.kaptcha, "0");
		r.findViewById(R.id.loginBT).performClick();
		waitForDialog("验证码错误");
		type(r, R.id.kaptcha, server.lastCaptcha());
		r.findViewById(R.id.loginBT).performClick();
		waitForDialog("账号注册成功！");
		clickDialog("关闭");
		assertTrue(r.isFinishing());
		tab(R.id.menu4);
		waitForText(main, "用户中心");
		assertTrue(centre(), centre().contains("新球迷\n0.0\n球币\n1000.00\n积分"));
	}

	@Test
	public void userCentreEntriesOpenTheirPages() {
		main = startApp();
		login("球迷小王", "123456");
		Object[][] pages = { { "我的推荐", UserRecommendActivity.class }, { "已购推荐", UserBuyRecommendActivity.class },
				{ "充值", UserCZActivity.class }, { "消费明细", UserTradeActivity.class },
				{ "手机绑定", UserMobileActivity.class } };
		for (Object[] p : pages) {
			clickRow(list(R.id.user_index_listView), (String) p[0]);
			page((Class<?>) p[1]);
			back();
		}
		int[] counters = { R.id.user_index_qb, R.id.user_index_jf, R.id.user_index_gz };
		Class<?>[] opened = { UserTradeActivity.class, UserGradeActivity.class, UserFlowerActivity.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(counters[i]).performClick();
			page(opened[i]);
			back();
		}
		clickText(main.getWindow().getDecorView(), "设置");
		page(UserSetingActivity.class);
	}

	@Test
	public void settingsAreKeptLogoutReturnsHome() {
		main = startApp();
		login("球迷小王", "123456");
		clickText(main.getWindow().getDecorView(), "设置");
		int[] boxes = { R.id.newsCheck, R.id.win_notification_check, R.id.auto_login_check, R.id.bit_font_check };
		View set = page(UserSetingActivity.class).getView();
		for (int b : boxes)
			set.findViewById(b).performClick();
		clickText(set, "检查更新");
		assertEquals("已经是最新版了", toast());
		clickText(set, "清除缓存");
		assertEquals("清理完成!", toast());
		String[][] news = { { "关于我们", "球迷提供赛事分析" }, { "意见反馈", "反馈邮箱" } };
		for (String[] n : news) {
			clickText(set, n[0]);
			page(NewsDetail.class);
			waitForText(main, n[1]);
			back();
		}
		clickText(set, "退出登录");
		clickDialog("退出");
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("homeActivity").isVisible());
		assertNull(LotteryApplication.getUserInfo());
		newStart();
		login("球迷小王", "123456");
		clickText(main.getWindow().getDecorView(), "设置");
		set = page(UserSetingActivity.class).getView();
		boolean[] kept = { false, false, false, true };
		for (int i = 0; i < 4; i++)
			assertEquals(kept[i], ((CheckBox) set.findViewById(boxes[i])).isChecked());
		// the auto-login setting was off at this login: a new start asks again
		newStart();
		tab(R.id.menu4);
		waitForDialog("你还没有登录");
	}

	@Test
	public void historiesAndFollows() {
		main = startApp();
		login("球迷小王", "123456");
		main.findViewById(R.id.user_index_jf).performClick();
		waitForText(main, "注册赠送积分");
		assertTrue(screen(main), screen(main).contains("2880.0"));
		assertTrue(screen(main), screen(main).contains("参与竞猜："));
		back();
		main.findViewById(R.id.user_index_gz).performClick();
		waitForText(main, "取消关注");
		assertTrue(rows(list(R.id.user_trade_listView)).startsWith("足球老炮"));
		clickText(main.findViewById(R.id.user_flower_bar), "胜率");
		waitFor("sorted", () -> rows(list(R.id.user_trade_listView)).startsWith("稳胆王"));
		clickRow(list(R.id.user_trade_listView), "足球老炮");
		Fragment expert = page(RecommenderActivity.class);
		assertEquals(1, expert.getArguments().getLong("uid"));
		waitFor("expert page", () -> texts(expert.getView()).contains("瓦伦西亚受让半球"));
		back();
		View row = list(R.id.user_trade_listView).getChildAt(0);
		clickText(row, "取消关注");
		clickDialog("确定");
		assertFalse(rows(list(R.id.user_trade_listView)).contains("稳胆王"));
		tab(R.id.menu4);
		waitFor("one follow", () -> screen(main).contains("1\n关注"));
	}

	/** Each list whose first answer is refused: the failure shows, a tap on it opens nothing, a pull loads it. */
	@Test
	public void listsWhoseFirstAnswerFailsLoadOnAPull() {
		main = startApp();
		login("球迷小王", "123456");
		Object[][] pages = { { R.id.user_index_qb, UserTradeActivity.class }, { R.id.user_index_jf, UserGradeActivity.class },
				{ R.id.user_index_gz, UserFlowerActivity.class }, { "已购推荐", UserBuyRecommendActivity.class },
				{ "我的推荐", UserRecommendActivity.class } };
		for (Object[] p : pages) {
			session(false);
			if (p[0] instanceof String)
				clickRow(list(R.id.user_index_listView), (String) p[0]);
			else
				main.findViewById((Integer) p[0]).performClick();
			View v = page((Class<?>) p[1]).getView();
			waitFor("the failure", () -> texts(v).contains("加载失败"));
			AdapterView<?> lv = (AdapterView<?>) v.findViewById(R.id.user_trade_listView);
			lv.performItemClick(lv.getChildAt(0), 0, 0);
			pass(500);
			assertEquals(p[1].toString(), main.getSupportFragmentManager().findFragmentById(R.id.tabcontent).getTag());
			session(true);
			pullDown(v.findViewById(R.id.refreshable_view));
			waitFor(p[1] + " loaded", () -> !texts(v).contains("加载失败"));
			back();
		}
	}

	/** A next page of trades whose answer is refused once is asked for again, not skipped. */
	@Test
	public void aFailedNextPageOfTradesIsAskedAgain() throws Exception {
		main = startApp();
		login("球迷小王", "123456");
		for (int i = 0; i < 11; i++)
			credit(1);
		main.findViewById(R.id.user_index_qb).performClick();
		ListView lv = (ListView) page(UserTradeActivity.class).getView().findViewById(R.id.user_trade_listView);
		waitFor("page 1", () -> lv.getCount() == 11);
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		lv.setSelection(10);
		waitFor("page 2 asked", () -> !held.isEmpty());
		ShadowPausedAsyncTask.overrideExecutor(null);
		session(false);
		held.get(0).run();
		session(true);
		waitFor("page 2", () -> lv.getCount() == 12);
	}

	@Test
	public void mySheetsOfAnExpert() {
		main = startApp();
		login("足球老炮", "123456");
		clickRow(list(R.id.user_index_listView), "我的推荐");
		waitForText(main, "曼城主场让球稳胜");
		assertTrue(screen(main), screen(main).contains("国米主场赢盘"));
	}

	@Test
	public void rechargeUnpaidLeavesTheBalance() {
		main = startApp();
		login("球迷小王", "123456");
		clickRow(list(R.id.user_index_listView), "充值");
		main.findViewById(R.id.cz_bt).performClick();
		assertTrue(dialogText(), dialogText().contains("请输入充值金额"));
		((TextView) main.findViewById(R.id.cz_money)).setText("50");
		main.findViewById(R.id.cz_bt).performClick();
		waitForDialog("支付未完成");
		clickDialog("关闭");
		page(UserCZActivity.class);
		assertEquals(0, LotteryApplication.getUserInfo().getMoney(), 0);
		back();
		assertTrue(screen(main).contains("0.0\n球币"));
		// no order made (the network down): that is said, and nothing goes to the payment
		clickRow(list(R.id.user_index_listView), "充值");
		((TextView) main.findViewById(R.id.cz_money)).setText("50");
		server.stop();
		main.findViewById(R.id.cz_bt).performClick();
		waitForDialog("连接不成功，请检查网络设置");
	}

	/** With the test's billing paid: the balance, money history, a purchase and the bought sheets. */
	@Test
	@Config(shadows = PaidBilling.class)
	public void paidRechargeThenBoughtSheet() {
		main = startApp();
		login("球迷小王", "123456");
		clickRow(list(R.id.user_index_listView), "充值");
		((TextView) main.findViewById(R.id.cz_money)).setText("50");
		main.findViewById(R.id.cz_bt).performClick();
		waitForDialog("支付成功");
		clickDialog("关闭");
		waitForText(main, "50.0\n球币");
		tab(R.id.menu1);
		waitForText(main, "8球币");
		clickText(main.getWindow().getDecorView(), "查看");
		waitForDialog("此推荐单需要支付8球币");
		clickDialog("支付");
		page(RecommendDetail.class);
		waitFor("charged", () -> LotteryApplication.getUserInfo().getMoney() == 42);
		tab(R.id.menu4);
		waitForText(main, "42.0\n球币");
		main.findViewById(R.id.user_index_qb).performClick();
		waitForText(main, "购买推荐单：瓦伦西亚受让半球");
		assertTrue(screen(main), screen(main).contains("+50.0"));
		back();
		clickRow(list(R.id.user_index_listView), "已购推荐");
		waitForText(main, "瓦伦西亚受让半球");
		clickRow(list(R.id.user_trade_listView), "瓦伦西亚受让半球");
		assertEquals(12, page(RecommendDetail.class).getArguments().getLong("id"));
	}

	/** Binds the phone: number, a wrong code, then the code the SMS stand-in printed. */
	void bind(String phone) {
		((TextView) main.findViewById(R.id.user_mobile)).setText(phone);
		main.findViewById(R.id.user_mobilebt).performClick();
		waitForText(main, "验证码已发到" + phone);
		View code = page(UserMobileActivity.class).getView();
		((TextView) code.findViewById(R.id.user_mobile)).setText("000000");
		code.findViewById(R.id.user_mobilebt).performClick();
		waitForDialog("验证码错误");
		clickDialog("关闭");
		((TextView) code.findViewById(R.id.user_mobile)).setText(server.lastSmsCode());
		code.findViewById(R.id.user_mobilebt).performClick();
		waitForDialog("绑定成功");
		clickDialog("关闭");
		assertEquals(phone, LotteryApplication.getUserInfo().getMobile());
	}

	@Test
	public void phoneBindingThenPointsExchange() {
		main = startApp();
		login("球迷小王", "123456");
		clickRow(list(R.id.user_index_listView), "积分兑换");
		assertEquals("积分兑换需先绑定手机", toast());
		page(UserMobileActivity.class);
		bind("13800138000");
		tab(R.id.menu4);
		waitFor("phone shown", () -> centre().contains("手机绑定(13800138000)"));
		clickRow(list(R.id.user_index_listView), "积分兑换");
		page(UserDHActivity.class);
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.gridview);
		waitFor("options", () -> grid.getChildCount() == 4);
		assertEquals("50 100 200 500 ", texts(grid).replaceAll(" +", "").replace('\n', ' '));
		grid.getChildAt(0).findViewById(R.id.but).performClick();
		main.findViewById(R.id.udb_submitBut).performClick();
		assertTrue(dialogText(), dialogText().contains("你确定用500积分兑换50彩金?"));
		clickDialog("确定");
		waitForDialog("兑换成功");
		assertEquals("2380", ((TextView) main.findViewById(R.id.udh_jifenTx)).getText().toString());
		assertEquals(2380, LotteryApplication.getUserInfo().getGrade(), 0);
		grid.getChildAt(3).findViewById(R.id.but).performClick();
		main.findViewById(R.id.udb_submitBut).performClick();
		clickDialog("确定");
		waitForDialog("积分不足，当前积分2380");
		tab(R.id.menu4);
		waitForText(main, "2380.00\n积分");
		assertEquals(0, LotteryApplication.getUserInfo().getMoney(), 0);
	}
}

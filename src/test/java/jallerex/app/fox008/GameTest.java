/*
 * Robolectric tests of the guessing game opened from the home screen's caiqiu banner: the coming
 * matches and their countdowns, guessing after login, the stake limit, a refusal from the server,
 * the rules, the points history with its detail, and the rank with follows. Helpers open the game,
 * pick a side and stake through dialogs, open menu items and find a list row by climbing from a
 * text to a ListView's child. server.advance moves the stub's clock so matches start or settle,
 * and main.backFragment closes pages.
 */
package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.games.CaiQiuActivity;
import jallerex.app.fox008.activity.games.CaiQiuRankActivity;
import jallerex.app.fox008.activity.games.GuessDetailActivity;
import jallerex.app.fox008.activity.games.GuessIntegralActivity;
import jallerex.app.fox008.adapter.UserIntegralAdapter;
import stubserver.StubServer;

/** Jobs 17 to 19: the guessing game, its history and detail, its rank and follows. */
public class GameTest extends AppTest {

	private static MainActivity openGame() {
		MainActivity main = startApp();
		// The home screen must show 稳盈/亚盘 before the banner is tapped; "% 支持" then marks the
		// questions as loaded.
		waitForText(main, "稳盈/亚盘");
		main.findViewById(R.id.home_caiqiuad).performClick();
		pass(1000);
		waitForText(main, "% 支持");
		return main;
	}

	private static View root(MainActivity main) {
		return main.getWindow().getDecorView();
	}

	private static View dialog() {
		// 100 ms pass first so that a newly opened dialog is the latest one; with no dialog this
		// throws.
		pass(100);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Backs the first question with 能 at the stake picked from the stake dialog, submits and logs in. */
	private static void guess(MainActivity main, String stake, String name) {
		clickText(root(main), "能");
		// The stake is changed by tapping the shown "100", choosing a value in the dialog and
		// confirming.
		if (!stake.equals("100")) { // 100 is the stake to start with
			clickText(root(main), "100");
			clickText(dialog(), stake);
			clickText(dialog(), "确定");
		}
		clickText(root(main), "提交");
		loginFromDialog(main, name);
		// Ends with the confirm dialog naming the stake still open; the caller taps 确定.
		waitFor("confirm", () -> dialogText().contains("本次使用" + stake + "积分"));
	}

	private static void menu(MainActivity main, String item) {
		page(main, CaiQiuActivity.class).findViewById(R.id.right).performClick();
		// Menu items are matched by whole text, which begins with four spaces.
		clickText(dialog(), "    " + item);
		pass(1000);
	}

	private static View page(MainActivity main, Class<?> c) {
		// Throws NullPointerException when no fragment of that class is attached.
		return main.getSupportFragmentManager().findFragmentByTag(c.toString()).getView();
	}

	/** The list row that shows the text. */
	private static View row(View root, String text) {
		View v = find(root, text);
		// Climbs from the text's view until its parent is the ListView, so the result is a whole
		// row.
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		return v;
	}

	private static View rank(MainActivity main) {
		return page(main, CaiQiuRankActivity.class);
	}

	/** The first match's countdown in seconds. */
	private static int countdown(MainActivity main) {
		int[] ids = { R.id.caiqiu_runtim1, R.id.caiqiu_runtim2, R.id.caiqiu_runtim3, R.id.caiqiu_runtim4,
				R.id.caiqiu_runtim5, R.id.caiqiu_runtim6 };
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(((TextView) main.findViewById(id)).getText());
		// The six digit views read as HHMMSS: "005930" gives 0*3600 + 59*60 + 30 = 3570 seconds.
		String s = b.toString();
		return Integer.parseInt(s.substring(0, 2)) * 3600 + Integer.parseInt(s.substring(2, 4)) * 60
				+ Integer.parseInt(s.substring(4));
	}

	@Test
	public void gameShowsTheComingMatchesCountingDownWithTheirQuestions() {
		MainActivity main = openGame();
		pass(1000);
		String s = screen(main);
		assertTrue(s, s.contains("勒沃库森\n") && s.contains("莱比锡\n") && s.contains("勒沃库森能否赢半球\n能\n50% 支持\n不能\n50% 支持"));
		assertTrue(s, s.contains("全场总进球能否大于3球"));
		int left = countdown(main); // seed match 107 kicks off 60 min after the server's start (a 5 min step)
		assertTrue("" + left, left > 50 * 60 && left <= 60 * 60);
		pass(2000);
		// Every bound row posts its own tick, so how far the shown value has moved depends on phase.
		int now = countdown(main);
		// After 2 s the countdown must have dropped by 1 to 3 seconds.
		assertTrue(left + " -> " + now, now < left && now >= left - 3);
		TextView sec = (TextView) main.findViewById(R.id.caiqiu_runtim6);
		String shown = sec.getText().toString();
		// The seconds digit is read before the page closes, then checked after 3 s more.
		main.backFragment();
		pass(3000);
		assertEquals(shown, sec.getText().toString()); // the closed page's ticks stopped
	}

	@Test
	public void guessAfterLoginTakesTheStake() {
		MainActivity main = openGame();
		guess(main, "500", "球迷小王");
		// Read after login, so it is the logged-in user's points.
		double before = LotteryApplication.getUserInfo().getGrade();
		clickText(dialog(), "确定");
		waitFor("toast", () -> toast().contains("参与竞猜成功"));
		assertEquals(before - 500, LotteryApplication.getUserInfo().getGrade(), 0.001);
	}

	@Test
	public void submitWithoutASideAsksForOne() {
		MainActivity main = openGame();
		clickText(root(main), "提交");
		assertTrue(dialogText(), dialogText().contains("请选择能或不能"));
	}

	@Test
	public void stakeOver5000IsRefused() {
		MainActivity main = openGame();
		clickText(root(main), "100");
		clickText(dialog(), "5000");
		clickText(dialog(), "确定");
		// Raising the stake from 5000 must be refused.
		clickText(root(main), "+");
		assertTrue(dialogText(), dialogText().contains("抱歉，每天最多使用5000积分"));
		clickText(dialog(), "关闭");
		// The stake stays at 5000 and the page still shows no login.
		assertTrue(screen(main), screen(main).contains("5000\n+\n你还没有登录\n使用积分：5000"));
	}

	@Test
	public void aGuessTheServerRefusesShowsItsMessage() {
		MainActivity main = openGame();
		guess(main, "100", "球迷小王");
		// The confirm dialog is already up; the clock moves before 确定 sends the guess.
		server.advance(60); // the match kicks off meanwhile
		clickText(dialog(), "确定");
		waitFor("refusal", () -> dialogText().contains("比赛已经开始，停止竞猜"));
	}

	@Test
	public void menuOpensTheRules() {
		MainActivity main = openGame();
		menu(main, "规则说明");
		waitForText(main, "猜球规则");
		assertTrue(screen(main).contains("每次至少100积分，每天最多5000积分"));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void historyListsGuessesByDayNewestFirstAndOpensTheDetail() {
		MainActivity main = openGame();
		guess(main, "100", "足球老炮");
		clickText(dialog(), "确定");
		waitFor("toast", () -> toast().contains("参与竞猜成功"));
		server.advance(180); // match 107 ends 2:1, the guess settles
		menu(main, "兑换积分");
		waitForText(main, "往后");
		String s = screen(main);
		String[] order = { "今天", "勒沃库森 vs 莱比锡\n-100\n+186\n勒沃库森能否赢半球", "曼城 vs 切尔西", "昨天", "罗马 vs 拉齐奥", "往后",
				"那不勒斯 vs 尤文图斯" };
		// Each text's first occurrence must come after the first occurrence of the one before it.
		for (int i = 1; i < order.length; i++)
			assertTrue(s, s.indexOf(order[i - 1]) >= 0 && s.indexOf(order[i - 1]) < s.indexOf(order[i]));
		// The list's adapter is a HeaderViewListAdapter, so the app's adapter is reached through
		// getWrappedAdapter.
		ListView list = (ListView) row(root(main), "勒沃库森 vs 莱比锡").getParent();
		((UserIntegralAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).setFailure(true); // as on a failed next page
		waitForText(main, "加载失败");
		pullDown(page(main, GuessIntegralActivity.class).findViewById(R.id.refreshable_view));
		waitFor("the list again", () -> !screen(main).contains("加载失败") && screen(main).contains("勒沃库森 vs 莱比锡"));
		list.performItemClick(row(root(main), "勒沃库森 vs 莱比锡"), 1, 1);
		waitForText(main, "竞猜详情");
		s = texts(page(main, GuessDetailActivity.class));
		assertTrue(s, s.contains("勒沃库森 vs 莱比锡\n问题\n勒沃库森能否赢半球\n选择\n能\n使用积分\n100\n结果\n胜利\n收益\n186\n积分"));
	}

	@Test
	public void historyFailureEndsTheRefreshAndRankClosedBeforeItsAnswer() {
		MainActivity main = openGame();
		menu(main, "兑换积分");
		loginFromDialog(main, "足球老炮");
		waitForText(main, "罗马 vs 拉齐奥");
		server.stop();
		// With the server stopped, the pull-down must end with 加载失败 and no 正在刷新… label left.
		pullDown(page(main, GuessIntegralActivity.class).findViewById(R.id.refreshable_view));
		waitForText(main, "加载失败");
		assertFalse(screen(main).contains("正在刷新…"));
		server = StubServer.start(18080);
		main.backFragment();
		pass(500);
		page(main, CaiQiuActivity.class).findViewById(R.id.right).performClick();
		clickText(dialog(), "    排行榜");
		// Leaving right after opening the rank, the test waits 1.5 s of wall time while the looper
		// idles; the rank fragment must then be absent.
		main.backFragment(); // before the rank's answer
		long end = System.currentTimeMillis() + 1500;
		waitFor("the answer", () -> System.currentTimeMillis() > end);
		assertNull(main.getSupportFragmentManager().findFragmentByTag(CaiQiuRankActivity.class.toString()));
	}

	@Test
	public void rankShowsMonthAndAllTimeAndKeepsAFollow() {
		MainActivity main = openGame();
		menu(main, "排行榜");
		waitFor("rank", () -> find(rank(main), "绿茵神算") != null);
		String s = screen(main);
		assertTrue(s, s.contains("月榜\n总榜") && s.contains("01\n足球老炮\n400\n关注\n02\n稳胆王\n360\n关注\n03\n盘口大师\n305"));
		// The follow button asks for login first; the follow then comes after the login.
		row(rank(main), "绿茵神算").findViewById(R.id.caiqiu_uflower).performClick();
		loginFromDialog(main, "球迷小王");
		waitFor("followed", () -> texts(row(rank(main), "绿茵神算")).contains("取消关注"));
		main.backFragment();
		pass(1000);
		// Reopening the rank must show the follow kept by the server, beside the seed's own
		// follow.
		menu(main, "排行榜");
		waitFor("rank", () -> find(rank(main), "绿茵神算") != null);
		assertTrue(texts(row(rank(main), "绿茵神算")).contains("取消关注"));
		assertTrue(texts(row(rank(main), "足球老炮")).contains("取消关注")); // followed in the seed
		assertTrue(texts(row(rank(main), "盘口大师")).contains("\n关注"));
	}
}

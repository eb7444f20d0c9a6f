/*
 * Exercises the tips tab: its four lists in a ViewPager, the match filter dialog, free and paid
 * sheets, the expert page and comments. The list fragments are found by the
 * "android:switcher:<pager id>:<position>" tag a FragmentPagerAdapter gives them. all() reads a
 * page's text by building every list row from its adapter, so rows that are not laid out still
 * count. top() treats a page as shown only while its fragment is visible. The comment editor is a
 * separate activity started for a result; the test builds it from the recorded intent and hands
 * its result back to MainActivity by hand. Some tests stop the stub server, shift the default time
 * zone or hold AsyncTask work; the time zone and the executor are restored before the test ends.
 */
package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.activity.recommend.CommentActivity;
import jallerex.app.fox008.activity.recommend.CommentSaveActivity;
import jallerex.app.fox008.activity.recommend.RecommendDetail;
import jallerex.app.fox008.activity.recommend.RecommenderActivity;
import jallerex.app.fox008.activity.user.UserCZActivity;
import stubserver.StubServer;

/** Jobs 8 to 12: the tips tab, opening and paying for a sheet, the sheet page, the expert page, comments. */
public class TipsTest extends AppTest {

	/**
	 * Returns null both when the page is gone and when it is hidden under another page, so a wait
	 * can tell which page is on top.
	 */
	private static View top(MainActivity main, Class<?> page) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(page.toString());
		return f != null && f.isVisible() ? f.getView() : null;
	}

	/** Waits until the page is on top and shows the text; returns its view. */
	private static View shown(MainActivity main, Class<?> page, String text) {
		// top() is called again on each try because the fragment and its view may appear only
		// after a load.
		waitFor(page.getSimpleName() + " with " + text, () -> top(main, page) != null && all(top(main, page)).contains(text));
		return top(main, page);
	}

	/** The visible texts, with every row of a list as if scrolled into view. */
	private static String all(View v) {
		// Each row is made by getView(i, null, list), a fresh row, so rows that were never laid
		// out still give their text; getCount and getAdapter include header and footer rows.
		if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < ((ListView) v).getCount(); i++)
				b.append(texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
			return b.toString();
		}
		// A single view, or a container that is not visible, is not descended into; texts() takes
		// it as it is.
		if (!(v instanceof ViewGroup) || v.getVisibility() != View.VISIBLE)
			return texts(v);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			b.append(all(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** One of the tips tab's four lists (全部, 高手, 稳盈, 免费). */
	private static View list(MainActivity main, int i) {
		// The position i selects the list: 0 全部, 1 高手, 2 稳盈, 3 免费.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
	}

	/** The match filter button of the tips tab, once the day's matches are in. */
	private static void tipsRight(MainActivity main) {
		View right = main.getSupportFragmentManager().findFragmentByTag("recommendActivity").getView().findViewById(R.id.right);
		// The click is repeated inside the wait because the button only opens a dialog with dateTx
		// once the day's matches have loaded.
		waitFor("the match filter", () -> {
			right.performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dateTx) != null;
		});
	}

	private static MainActivity tipsTab() {
		MainActivity main = startApp();
		main.findViewById(R.id.main_radio).findViewById(R.id.menu2).performClick();
		// A price text "球币" in each list shows that all four have loaded.
		waitFor("the four lists", () -> {
			for (int i = 0; i < 4; i++)
				if (!texts(list(main, i)).contains("球币"))
					return false;
			return true;
		});
		return main;
	}

	private static void answer(String button) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		pass(100);
	}

	/** The comment editor the app started for a result. */
	private static CommentSaveActivity editor(MainActivity main) {
		// peek leaves the recorded intent in place; it is taken on the next line.
		waitFor("the editor", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		// Robolectric records the start but does not launch the activity, so the editor is built
		// here from the app's intent.
		return Robolectric.buildActivity(CommentSaveActivity.class, r.intent).setup().get();
	}

	/** Types the text and posts it; returns whether the editor closed (its result then goes back). */
	private static boolean post(MainActivity main, CommentSaveActivity save, String text) {
		((EditText) save.findViewById(R.id.editText)).setText(text);
		save.findViewById(R.id.rightTx).performClick();
		pass(100);
		// Text under 10 characters is refused in the editor itself, so the result is read at once.
		// Worked example: "太短了，不行" has 6 characters, and post returns false.
		if (text.length() < 10)
			return save.isFinishing();
		waitFor("comment posted", save::isFinishing);
		// The editor's result is handed back to the main activity as the system would, so the
		// calling page sees the new comment.
		shadowOf(main).receiveResult(save.getIntent(), shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
		return true;
	}

	/**
	 * A down and an up 50 ms apart at (200, 20) make a plain tap, for rows that react to touch
	 * events rather than to performClick.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 20, 0));
	}

	/** Free sheet 阿森纳主场受热捧 (盘口大师, match 阿森纳 VS 利物浦) from the 免费 list. */
	private static View freeSheet(MainActivity main) {
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		// Page 3 is the free list, and selecting it first lets its row be clicked.
		clickRow(list(main, 3), "阿森纳主场受热捧");
		return shown(main, RecommendDetail.class, "盘口大师");
	}

	private static void clickRow(View root, String text) {
		// Accepts either the list itself or a page that holds it as listContent.
		clickRow(root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.listContent), text);
	}

	private static View comments(MainActivity main) {
		View sheet = freeSheet(main);
		// The first match row of the sheet opens that match's analysis, and its right button opens
		// the comments.
		tap(((ViewGroup) sheet.findViewById(R.id.listmatch)).getChildAt(0));
		View analysis = shown(main, AnalysisDetailActivity.class, "利物浦");
		analysis.findViewById(R.id.right).performClick();
		return shown(main, CommentActivity.class, "阿森纳主场气势很足");
	}

	@Test
	public void tipsTabFourListsSegmentRefreshAndNextPage() {
		MainActivity main = tipsTab();
		String all = all(list(main, 0)), wy = all(list(main, 2)), gs = all(list(main, 1)), free = all(list(main, 3));
		assertTrue(all, all.contains("瓦伦西亚受让半球") && all.contains("热刺曼联看下盘"));
		assertTrue(wy, wy.contains("国家德比看客队受让") && !wy.contains("0球币"));
		assertTrue(gs, gs.contains("罗马德比主队赢盘") && !gs.contains("瓦伦西亚受让半球"));
		assertTrue(free, free.contains("阿森纳主场受热捧") && !free.contains("18球币"));
		// next page: 10 亚盘 sheets, 5 a page, the footer row after them
		ListView lv = (ListView) list(main, 0).findViewById(R.id.listContent);
		// The first page holds 5 sheets plus the footer row (6); after the next page loads there
		// are 10 plus the footer (11).
		assertEquals(6, lv.getCount());
		// Selecting the footer row at index 5 brings the end of the list into view, which triggers
		// loading the next page.
		lv.setSelection(5);
		waitFor("the second page", () -> lv.getCount() == 11);
		lv.setSelection(9);
		pass(100);
		assertTrue(texts(lv), texts(lv).contains("尤文受让"));
		// pull to refresh starts again from page 1
		lv.setSelection(0);
		pass(100);
		pullDown(list(main, 0));
		// The count drops back to 6, which shows the refresh replaced the pages instead of
		// appending to them.
		waitFor("page 1 again", () -> lv.getCount() == 6);
		// 单关 reloads every list
		clickText(main.getWindow().getDecorView(), "单关");
		waitFor("单关 lists", () -> all(list(main, 0)).contains("二串一：国米+马竞") && all(list(main, 3)).contains("热刺不败"));
		// In 单关 mode the 亚盘 sheets are gone from the list.
		assertFalse(all(list(main, 0)).contains("瓦伦西亚受让半球"));
		// a refresh that fails: a tap on its failure row opens nothing
		server.stop();
		pullDown(list(main, 0));
		waitFor("the failure", () -> texts(lv).contains("加载失败"));
		clickRow(lv, "加载失败");
		// No sheet page opened from the failure row.
		assertNull(top(main, RecommendDetail.class));
	}

	@Test
	public void homeGroupTitleOpensItsOwnList() {
		MainActivity main = startApp();
		ListView home = (ListView) main.findViewById(R.id.data);
		waitForText(main, "稳盈/亚盘");
		// Scrolling to the last row makes the "免费/单关" title present on screen so it can be
		// clicked.
		home.setSelection(home.getCount() - 1);
		pass(100);
		clickText(main.getWindow().getDecorView(), "免费/单关");
		pass(1000);
		ViewPager vp = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, vp.getCurrentItem());
		waitFor("free 单关 list", () -> all(list(main, 3)).contains("热刺不败"));
		main.findViewById(R.id.main_radio).findViewById(R.id.menu1).performClick();
		pass(500);
		home.setSelection(0);
		pass(100);
		clickText(main.getWindow().getDecorView(), "稳盈/亚盘");
		pass(1000);
		assertEquals(2, vp.getCurrentItem());
		waitFor("稳盈 亚盘 list", () -> all(list(main, 2)).contains("国家德比看客队受让"));
	}

	@Test
	public void matchFilterNarrowsEveryListAndAllClearsIt() {
		// The filter asks for the card of the day 4 h ahead; a clock at 10 o'clock keeps that the seed's day.
		TimeZone zone = TimeZone.getDefault();
		// 36000000 ms is 10 h and currentTimeMillis % 86400000 is the time since midnight UTC, so
		// the offset makes local time read 10:00. Worked example: at 15:00 UTC the offset is 10 h
		// − 15 h = −5 h, and 15:00 − 5 h = 10:00. The offset stays within one day, so the int cast
		// holds it.
		TimeZone.setDefault(new SimpleTimeZone((int) (36000000L - System.currentTimeMillis() % 86400000L), "10h"));
		try {
			MainActivity main = tipsTab();
			tipsRight(main);
			ListView matches = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
			assertEquals(12, matches.getCount()); // the row for all, then the day's 11 numbered matches
			// Row 1 skips the all-matches row; its fields are separated by newlines, and the first
			// of them is the match number.
			String first = all(matches.getAdapter().getView(1, null, matches));
			assertTrue(first, first.contains("001\n英超\n曼城 VS 切尔西"));
			clickRow(matches, "曼城 VS 切尔西");
			waitFor("one match", () -> all(list(main, 0)).contains("曼城主场让球稳胜") && !all(list(main, 0)).contains("瓦伦西亚"));
			assertTrue(all(list(main, 0)).contains(first.split("\n")[0] + " 曼城 VS 切尔西")); // the same number in the list
			waitFor("others narrowed", () -> all(list(main, 2)).contains("暂无数据") && all(list(main, 3)).contains("暂无数据"));
			assertTrue(all(list(main, 1)).contains("曼城主场让球稳胜"));
			tipsRight(main);
			clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "选择全部比赛");
			waitFor("all matches", () -> all(list(main, 0)).contains("瓦伦西亚受让半球") && all(list(main, 3)).contains("阿森纳主场受热捧"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void freeSheetOpensAtOnceWithItsMatchesAuthorAndAnalysis() {
		MainActivity main = tipsTab();
		clickRow(list(main, 3), "多特主场上盘");
		View sheet = shown(main, RecommendDetail.class, "足球老炮");
		String s = texts(sheet);
		// An empty dialog text means a free sheet opened without a pay dialog.
		assertEquals("", dialogText());
		for (String x : new String[] { "多特主场上盘", "最近5场：3发中0    近7天：", "亚盘", "免费分享：多特主场半球。", "开奖结果：未中奖",
				"德甲", "多特蒙德", "勒沃库森", "主 0.86\n半球\n客 1.0" })
			assertTrue(x + " in\n" + s, s.contains(x));
		// the pick (主) missed, the outcome (客, 1:2) is marked
		assertEquals(R.drawable.lie, shadowOf(sheet.findViewById(R.id.b1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.recommand_nozj, shadowOf(sheet.findViewById(R.id.b2).getBackground()).getCreatedFromResId());
		tap(((ViewGroup) sheet.findViewById(R.id.listmatch)).getChildAt(0));
		shown(main, AnalysisDetailActivity.class, "多特蒙德");
		// Back returns from the analysis to the sheet, where the author name opens the expert
		// page.
		main.onBackPressed();
		pass(500);
		clickText(top(main, RecommendDetail.class), "足球老炮");
		shown(main, RecommenderActivity.class, "多特主场上盘");
	}

	@Test
	public void paidSheetAsksLoginThenPayAndShortMoneyOffersRecharge() {
		MainActivity main = tipsTab();
		clickRow(list(main, 2), "瓦伦西亚受让半球");
		// A login is demanded before the price is shown.
		loginFromDialog(main, "球迷小王");
		waitFor("the price", () -> dialogText().contains("此推荐单需要支付8球币"));
		answer("支付");
		// With a balance of 0 and a price of 8, the dialog reports a shortfall of 8.0.
		assertTrue(dialogText(), dialogText().contains("相差8.0元"));
		answer("充值");
		View cz = shown(main, UserCZActivity.class, "");
		((EditText) cz.findViewById(R.id.cz_money)).setText("10");
		cz.findViewById(R.id.cz_bt).performClick();
		waitFor("billing answer", () -> dialogText().contains("支付未完成"));
		answer("关闭");
		main.onBackPressed();
		pass(500);
		clickRow(list(main, 2), "瓦伦西亚受让半球");
		waitFor("asked again: nothing bought", () -> dialogText().contains("此推荐单需要支付8球币"));
		assertEquals(0f, LotteryApplication.getUserInfo().getMoney(), 0);
	}

	@Test
	public void boughtSheetOpensWithoutAskingAndIsChargedOnce() throws Exception {
		MainActivity main = tipsTab();
		clickRow(list(main, 2), "瓦伦西亚受让半球");
		loginFromDialog(main, "球迷小王");
		waitFor("the price", () -> dialogText().contains("此推荐单需要支付8球币"));
		answer("取消");
		credit(20);
		clickRow(list(main, 2), "瓦伦西亚受让半球");
		waitFor("the price", () -> dialogText().contains("此推荐单需要支付8球币"));
		answer("支付");
		shown(main, RecommendDetail.class, "瓦伦西亚受让半球");
		main.onBackPressed();
		pass(500);
		clickRow(list(main, 2), "瓦伦西亚受让半球");
		shown(main, RecommendDetail.class, "瓦伦西亚受让半球");
		assertEquals("", dialogText());
		assertEquals(12f, LotteryApplication.getUserInfo().getMoney(), 0);
	}

	@Test
	public void expertPageFiguresPerSegmentSheetsAndFollow() {
		MainActivity main = tipsTab();
		clickText(freeSheet(main), "盘口大师");
		View ex = shown(main, RecommenderActivity.class, "国家德比看客队受让");
		ListView lv = (ListView) ex.findViewById(R.id.listView);
		ListAdapter a = lv.getAdapter();
		// Only rows above the footers are scanned; open ends as the last row without a result and
		// known as the last row with one.
		int open = -1, known = -1; // a sheet whose result is not in yet, and one whose is
		for (int i = 0; i < a.getCount() - lv.getFooterViewsCount(); i++)
			if (a.getView(i, null, lv).findViewById(R.id.winTx).getVisibility() == View.GONE) open = i; else known = i;
		// Building the known row over the recycled open row must give the same text as a fresh
		// one, which catches fields left over from the previous row.
		assertEquals(texts(a.getView(known, null, lv)), texts(a.getView(known, a.getView(open, null, lv), lv))); // recycled row
		assertEquals("100%\n胜率\n", texts(ex.findViewById(R.id.hit_numTx)) + texts(ex.findViewById(R.id.hit_titleTx)));
		assertEquals("中奖积分\n", texts(ex.findViewById(R.id.payBack_titleTx)));
		assertFalse(all(ex).contains("热刺不败"));
		clickText(ex, "单关");
		waitFor("单关 sheets", () -> all(ex).contains("热刺不败") && !all(ex).contains("国家德比看客队受让"));
		assertEquals("0%\n命中率\n0%\n回报率\n", texts(ex.findViewById(R.id.hit_numTx)) + texts(ex.findViewById(R.id.hit_titleTx))
				+ texts(ex.findViewById(R.id.payBack_numTx)) + texts(ex.findViewById(R.id.payBack_titleTx)));
		clickText(ex, "关注");
		// Following needs a login; after the login the button reads 取消关注.
		loginFromDialog(main, "球迷小王");
		waitFor("followed", () -> all(ex).contains("取消关注"));
		main.onBackPressed();
		pass(500);
		clickText(freeSheet(main), "盘口大师");
		View again = shown(main, RecommenderActivity.class, "取消关注");
		clickText(again, "取消关注");
		waitFor("unfollowed", () -> !all(again).contains("取消关注"));
		main.onBackPressed();
		pass(500);
		clickText(freeSheet(main), "盘口大师");
		// A freshly opened page shows the unfollowed state, which it read from the server.
		waitFor("unfollowed on return", () -> top(main, RecommenderActivity.class) != null
				&& all(top(main, RecommenderActivity.class)).contains("国家德比看客队受让")
				&& !all(top(main, RecommenderActivity.class)).contains("取消关注"));
	}

	@Test
	public void expertPageSegmentBeforeAnAnswerAndAnAnswerAfterClosing() {
		MainActivity main = tipsTab();
		View sheet = freeSheet(main);
		// The server is stopped before the expert page opens, so its first load fails; the segment
		// switch after the restart must still load.
		server.stop();
		clickText(sheet, "盘口大师");
		View ex = shown(main, RecommenderActivity.class, "加载失败");
		server = StubServer.start(18080);
		clickText(ex, "单关");
		waitFor("单关 sheets", () -> all(ex).contains("热刺不败"));
		assertEquals("0%\n命中率\n", texts(ex.findViewById(R.id.hit_numTx)) + texts(ex.findViewById(R.id.hit_titleTx)));
		main.onBackPressed();
		pass(500);
		// the page is closed before its answer comes
		View again = freeSheet(main);
		List<Runnable> held = new ArrayList<Runnable>();
		// New AsyncTasks are held in the list instead of running, so their answers arrive only
		// after the page has been closed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		clickText(again, "盘口大师");
		pass(500);
		main.onBackPressed();
		pass(1000);
		// The override is cleared before the held tasks run.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(Runnable::run);
		pass(100);
		// A late answer must not bring the closed page back.
		assertNull(top(main, RecommenderActivity.class));
	}

	@Test
	public void commentsShowRepliesAndALikeCountsOnce() {
		MainActivity main = tipsTab();
		View c = comments(main);
		String s = texts(c);
		// Comments appear in this order, each with its replies beneath it.
		assertTrue(s, s.indexOf("看好两队都有进球") < s.indexOf("阿森纳主场气势很足"));
		assertTrue(s, s.indexOf("阿森纳主场气势很足") < s.indexOf("利物浦客场也不弱，别太乐观。"));
		assertTrue(s, s.contains("回复(1)"));
		ListView lv = (ListView) c.findViewById(R.id.listView);
		lv.getChildAt(0).findViewById(R.id.goodButton).performClick();
		// A like without a login gives only a toast.
		assertEquals("要登录才能赞哦!", toast());
		clickText(c, "写评论...");
		loginFromDialog(main, "球迷小王");
		// The login came through the comment button; the editor it starts is consumed here without
		// a result.
		editor(main);
		lv.getChildAt(0).findViewById(R.id.goodButton).performClick();
		lv.getChildAt(0).findViewById(R.id.goodButton).performClick();
		// A second like by the same user is refused with a toast.
		assertEquals("你已经点过赞了哦!", toast());
		pullDown(c.findViewById(R.id.refreshable_view));
		// After a refresh the server's count reads 1, so the like was counted once.
		waitFor("the server's count", () -> "1".equals(((android.widget.Button) lv.getChildAt(0).findViewById(R.id.goodButton)).getText().toString()));
	}

	@Test
	public void shortCommentRefusedGoodOneAndReplyShow() {
		MainActivity main = tipsTab();
		View c = comments(main);
		clickText(c, "写评论...");
		loginFromDialog(main, "球迷小王");
		CommentSaveActivity save = editor(main);
		assertFalse(post(main, save, "太短了，不行"));
		assertEquals("评论最少为10个字符哦!", toast());
		post(main, save, "阿森纳今天一定能赢下这场比赛");
		ListView lv = (ListView) c.findViewById(R.id.listView);
		waitFor("the new comment on top", () -> texts(lv.getChildAt(0)).contains("阿森纳今天一定能赢下这场比赛"));
		// The leading space matches the row's text; row 1 is the older top comment, pushed down by
		// the new one.
		clickText(lv.getChildAt(1), " 回复(0)");
		post(main, editor(main), "同意，两队都有进球的可能");
		waitFor("the reply under its comment", () -> texts(lv.getChildAt(1)).contains("同意，两队都有进球的可能"));
		assertTrue(texts(lv.getChildAt(1)), texts(lv.getChildAt(1)).contains("看好两队都有进球") && texts(lv.getChildAt(1)).contains("回复(1)"));
		// with the network down the editor stays open with its text and says why
		clickText(c, "写评论...");
		// The user is logged in by now, so no login dialog appears.
		waitFor("the login check", () -> dialogText().isEmpty());
		CommentSaveActivity third = editor(main);
		server.stop();
		((EditText) third.findViewById(R.id.editText)).setText("利物浦客场也能拿到一分吧");
		third.findViewById(R.id.rightTx).performClick();
		// The wait ends once the submitting dialog is gone; the editor then stays open and only a
		// toast explains the failure.
		waitFor("the answer", () -> !dialogText().contains("正在提交"));
		assertEquals("网络错误", toast());
		assertFalse(third.isFinishing());
	}
}

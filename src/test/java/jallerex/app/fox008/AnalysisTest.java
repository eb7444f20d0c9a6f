/*
 * Robolectric tests that drive the analysis tab, match analysis, scores page and rankings through
 * the main activity. They check what is shown against the JSON that the stub server on port 18080
 * returns to api. Each test starts the app, keeps the main activity in main and reaches pages by
 * clicks. Helpers find fragments by tag, read private fields by reflection and run the main
 * looper's clock so that posted work happens. Score tests cancel the page's Timer and run its
 * TimerTask by hand. Failure tests stop the server, then put a new one on the same port.
 */
package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.activity.analysis.ScoreActivity;
import jallerex.app.fox008.activity.ranking.RankingActivity;
import jallerex.app.fox008.activity.recommend.CommentActivity;
import jallerex.app.fox008.activity.recommend.RecommenderActivity;
import stubserver.StubServer;

/** Jobs 13 to 16: the analysis tab, the match analysis, the scores page and the rankings (a tall screen shows whole lists). */
@Config(qualifiers = "h2400dp")
public class AnalysisTest extends AppTest {
	/**
	 * Set by analysisTab, openScores, openRankings or the test itself before decor, page or tab
	 * are used; these throw NullPointerException while it is null.
	 */
	private MainActivity main;

	private View decor() {
		return main.getWindow().getDecorView();
	}

	private Fragment page(Class<?> c) {
		// Fragments are tagged with their class's toString, which is "class " plus the full name;
		// the result is null when no such fragment is attached, and the closing checks rely on
		// that.
		return main.getSupportFragmentManager().findFragmentByTag(c.toString());
	}

	/** Waits while the looper's clock runs on, so posted layouts and delays happen too. */
	private static void until(String what, BooleanSupplier c) {
		// Each round of waitFor idles the looper and then moves its clock 100 ms before testing,
		// so delayed posts fire too; waitFor's 15 s limit still applies.
		waitFor(what, () -> {
			pass(100);
			return c.getAsBoolean();
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared by the runtime class itself, not
			// inherited ones; the cast is unchecked, so a wrong type only fails where the caller
			// uses the value.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The server's own answer to a code, to compare the screen with. */
	private static JsonObject api(String code) {
		try {
			// Reads the answer straight from the server, outside the app, and fails with
			// AssertionError when no server is listening.
			byte[] b = new URL("http://127.0.0.1:18080/mobile/index?code=" + code).openStream().readAllBytes();
			return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// ---- analysis ----

	private ListView analysisTab() {
		main = startApp();
		// menu3 is the bottom radio entry that opens the analysis tab; after the click, 500 ms
		// pass so the fragment is added before its view is looked up.
		main.findViewById(R.id.main_radio).findViewById(R.id.menu3).performClick();
		pass(500);
		ListView lv = (ListView) tab().findViewById(R.id.listContent);
		until("the day's matches", () -> lv.getChildCount() > 1);
		return lv;
	}

	private View tab() {
		// This tab uses the literal tag "analysisActivity", not the class-based tag that page
		// looks up.
		return main.getSupportFragmentManager().findFragmentByTag("analysisActivity").getView();
	}

	/** Taps the row of the match whose home team is home and waits for its analysis. */
	private JsonObject openAnalysis(ListView lv, String home) {
		// Assumes the list rows follow the order of the server's "match" array for code 601, so
		// array index i is also the row position and id passed to performItemClick.
		JsonArray ms = api("601").getAsJsonArray("match");
		for (int i = 0; i < ms.size(); i++) {
			JsonObject m = ms.get(i).getAsJsonObject();
			if (m.get("hn").getAsString().equals(home)) {
				lv.performItemClick(lv.getChildAt(i), i, i);
				until("the analysis", () -> screen(main).contains("实力分析"));
				// The first 8 characters of mk form matchKey and the rest, parsed as a number, the
				// lineId, dropping leading zeros: "123456780012" gives matchKey=12345678 and
				// lineId=12.
				String mk = m.get("mk").getAsString();
				return api("602&matchKey=" + mk.substring(0, 8) + "&lineId=" + Integer.parseInt(mk.substring(8)))
						.getAsJsonObject("detail");
			}
		}
		// No match with that home team fails the test.
		throw new AssertionError("no match of " + home);
	}

	@Test
	public void analysisTabShowsTheDaysMatchesGroupedByTime() {
		ListView lv = analysisTab();
		JsonArray ms = api("601").getAsJsonArray("match");
		// Builds a DOTALL pattern that lists, in server order, a "星期" header with the kick-off
		// time whenever the time differs from the previous match's, then the quoted hn, sn and gn
		// lines; the "." after 星期 matches any one character.
		StringBuilder re = new StringBuilder("(?s)");
		String last = "";
		for (JsonElement e : ms) {
			JsonObject m = e.getAsJsonObject();
			// Keeps the text after the first space of mt, which the header shows.
			String time = m.get("mt").getAsString().split(" ")[1];
			if (!time.equals(last)) // one header a time: 热刺 and 瓦伦西亚 kick off together
				re.append("星期. ").append(time).append("\n");
			last = time;
			re.append(Pattern.quote(m.get("hn").getAsString() + "\n" + m.get("sn").getAsString() + "\n"
					+ m.get("gn").getAsString() + "\n"));
		}
		// The stub's day has 11 matches; analysisFailuresShowAndPullingDownLoadsAgain waits for
		// the same count.
		assertEquals(11, ms.size());
		assertEquals(ms.size(), lv.getCount());
		// The pattern has no gaps, so the groups must appear one after another in texts(lv); find
		// only lets text come before or after them.
		assertTrue(texts(lv), Pattern.compile(re.toString()).matcher(texts(lv)).find());
	}

	@Test
	public void dateDialogLoadsAnotherDay() {
		ListView lv = analysisTab();
		// The right button opens a dialog whose grid holds 5 days; the second cell's text is sent
		// unchanged as the date parameter.
		tab().findViewById(R.id.right).performClick();
		pass(300);
		Dialog d = ShadowDialog.getLatestDialog();
		GridView days = (GridView) d.findViewById(R.id.gridview);
		assertEquals(5, days.getCount());
		TextView tomorrow = (TextView) days.getChildAt(1).findViewById(R.id.but);
		String day = tomorrow.getText().toString();
		tomorrow.performClick();
		// The dialog closes on the click itself, before the looper runs.
		assertFalse(d.isShowing());
		JsonArray ms = api("601&date=" + day).getAsJsonArray("match");
		JsonObject o = ms.get(0).getAsJsonObject();
		String m = o.get("hn").getAsString() + "\n" + o.get("sn").getAsString() + "\n" + o.get("gn").getAsString();
		// Waiting for 曼城 to vanish as well as for the new first match shows that the list was
		// replaced, not added to.
		until("the matches of " + day, () -> !texts(lv).contains("曼城") && texts(lv).contains(m));
		assertEquals(ms.size(), lv.getCount());
		// The first row view is kept so the wait after the pull-down can tell a rebuilt list by a
		// different view object.
		View row = lv.getChildAt(0);
		pullDown(tab().findViewById(R.id.refreshable_view));
		until("the day loaded again", () -> lv.getChildCount() > 0 && lv.getChildAt(0) != row);
		String header = "星期. " + o.get("mt").getAsString().split(" ")[1] + "\n"; // the first group keeps its header
		// lookingAt anchors at the start, so the very first texts must be the header followed by
		// the first match.
		assertTrue(texts(lv), Pattern.compile(header + Pattern.quote(m)).matcher(texts(lv)).lookingAt());
	}

	@Test
	public void rowOpensTheAnalysisAndItsPagesShowTheServersFigures() {
		JsonObject d = openAnalysis(analysisTab(), "马竞");
		String s = screen(main);
		JsonArray gl = d.getAsJsonArray("capacityGL");
		JsonObject ten = d.getAsJsonObject("homeTenHisResult"), ou = d.getAsJsonObject("ouOdd");
		// Each figure taken from the detail answer must appear somewhere in the screen's texts.
		for (String want : new String[] { "马竞", "塞维利亚", gl.get(0).getAsString() + "%", gl.get(1).getAsString() + "%",
				d.getAsJsonObject("homeTips").getAsJsonArray("capabilityAnalysis").get(0).getAsString(),
				d.getAsJsonObject("guestTips").getAsJsonArray("dataAnalysis").get(0).getAsString(),
				ou.get("win").getAsString(), ou.get("lose").getAsString(), d.getAsJsonObject("yaOdd").get("draw").getAsString(),
				ten.get("win").getAsInt() + "胜" + ten.get("draw").getAsInt() + "平" + ten.get("lose").getAsInt() + "负",
				"进" + ten.get("goal").getAsInt() + "失" + ten.get("loseGoal").getAsInt() })
			assertTrue(want + " in\n" + s, s.contains(want));
		// head to head: each side's win rate in its own colour, the side ahead orange
		JsonArray x = d.getAsJsonArray("crossGL");
		// colour reads the span on the last character; crossGL's third value being larger than its
		// fourth is what makes the home side the one ahead, so the two expected colours hold only
		// while the seed keeps that.
		int home = colour("胜率 " + x.get(0).getAsString() + " %"), guest = colour("胜率 " + x.get(1).getAsString() + " %");
		assertTrue(x.toString(), x.get(2).getAsInt() > x.get(3).getAsInt());
		assertEquals(0xFFFE6300, home);
		assertEquals(0xFF3FA7F3, guest);
		// European odds (the next page), then the Asian handicap page by its tab
		JsonArray eu = d.getAsJsonArray("standardCurveRegionList").get(0).getAsJsonArray();
		// s was read before the tab switch, so the European odds rows must already be in the view
		// tree.
		assertTrue(s, s.contains(eu.get(0).getAsString() + "\n初盘\n" + eu.get(1).getAsString() + "\n"));
		clickText(decor(), "亚盘");
		pass(500);
		JsonArray as = d.getAsJsonArray("asiaCurveRegionRegionList").get(0).getAsJsonArray();
		// Pins the seed values so the names checked below hold: 0.5 is shown as 半球 and 0.75 as
		// 半/一.
		assertEquals("0.5 0.75", as.get(2).getAsString() + " " + as.get(11).getAsString()); // handicaps by their names
		s = screen(main);
		assertTrue(s, s.contains(as.get(0).getAsString() + "\n初盘\n" + as.get(1).getAsString() + "\n半球\n"));
		assertTrue(s, s.contains("即时盘\n" + as.get(10).getAsString() + "\n半/一\n"));
	}

	/** The colour of the text's last character. */
	private int colour(String text) {
		// find returns the first visible TextView whose whole text equals text, or null, which
		// would throw here.
		TextView tv = (TextView) find(decor(), text);
		Spanned sp = (Spanned) tv.getText();
		// Takes the first ForegroundColorSpan covering the last character; with no span the array
		// is empty and indexing it throws.
		return sp.getSpans(text.length() - 1, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	@Test
	public void commentsButtonShowsWhenCommentsAreOpen() {
		ListView lv = analysisTab();
		assertTrue(openAnalysis(lv, "阿森纳").get("openComment").getAsBoolean());
		View comments = page(AnalysisDetailActivity.class).getView().findViewById(R.id.right);
		assertEquals(View.VISIBLE, comments.getVisibility());
		comments.performClick();
		until("the match's comments", () -> screen(main).contains("阿森纳主场气势很足，今天应该能拿下。"));
		assertTrue(page(CommentActivity.class).isVisible());
		// One back closes the comments and the second closes the analysis, so openAnalysis can tap
		// a row of the tab again.
		main.onBackPressed();
		main.onBackPressed();
		pass(500);
		assertFalse(openAnalysis(lv, "门兴").get("openComment").getAsBoolean()); // postponed
		assertEquals(View.GONE, page(AnalysisDetailActivity.class).getView().findViewById(R.id.right).getVisibility());
	}

	@Test
	public void analysisFailuresShowAndPullingDownLoadsAgain() {
		ListView lv = analysisTab();
		// The server stops after the list has loaded, so only the tap and the later pull-down meet
		// the failure.
		server.stop();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		until("the analysis's failure", () -> texts(page(AnalysisDetailActivity.class).getView()).contains("加载失败"));
		main.onBackPressed();
		pullDown(tab().findViewById(R.id.refreshable_view));
		until("the list's failure", () -> texts(lv).contains("加载失败"));
		// server is reassigned so that @After stops the new instance.
		server = StubServer.start(18080);
		pullDown(tab().findViewById(R.id.refreshable_view));
		// The second pull-down, after the server is back, must bring all 11 matches back.
		until("the matches again", () -> lv.getCount() == 11);
	}

	// ---- scores ----

	private ScoreActivity openScores() {
		main = startApp();
		// Waits until 比分 is on the home screen; clickText then climbs to the nearest ancestor with
		// a click listener.
		waitForText(main, "比分");
		clickText(decor(), "比分");
		pass(100);
		ScoreActivity s = (ScoreActivity) page(ScoreActivity.class);
		// The pager turning visible marks the loaded state; the 300 ms that follow let the pages
		// lay out.
		until("the scores", () -> s.getView().findViewById(R.id.score_vp).getVisibility() == View.VISIBLE);
		pass(300);
		return s;
	}

	/** The test plays the app's 5 s poll: it stops the page's Timer and runs its work when it chooses. */
	private static TimerTask poll(ScoreActivity s) {
		((Timer) field(s, "timer")).cancel();
		return field(s, "dataTask");
	}

	private static ListView list(ScoreActivity s, int page) {
		// pviews holds the page's fragments in pager order: 0 jcKey matches, 1 all, 2 ended, 3
		// postponed, as assertFourLists checks.
		List<Fragment> pages = field(s, "pviews");
		return (ListView) pages.get(page).getView().findViewById(R.id.listContent);
	}

	/** The row of the home team in the page's list, or null. */
	private static View row(ScoreActivity s, int page, String home) {
		// Only laid-out children are scanned, so a row scrolled out of view also gives null; the
		// tall screen qualifier keeps whole lists laid out.
		ListView lv = list(s, page);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (home.equals(text(lv.getChildAt(i), R.id.score_masterTeam)))
				return lv.getChildAt(i);
		return null;
	}

	/** The page shows the server's rows in order: teams, the score ("-" before the start) and the state. */
	private static void assertRows(ScoreActivity s, int page, JsonObject dto, String... lists) {
		// Rows are joined in the order the lists are named, so page 1 expects unEndMatchList
		// before endMatchList.
		JsonArray rows = new JsonArray();
		for (String l : lists)
			rows.addAll(dto.getAsJsonArray(l));
		ListView lv = list(s, page);
		assertEquals(rows.size(), lv.getCount());
		for (int i = 0; i < rows.size(); i++) {
			JsonArray r = rows.get(i).getAsJsonArray();
			View v = lv.getChildAt(i);
			// Row indices used: 5 and 6 teams, 8 and 9 scores, 12 state.
			String state = r.get(12).getAsString(), hs = r.get(8).getAsString(), gs = r.get(9).getAsString();
			assertEquals(r.get(5).getAsString() + " " + r.get(6).getAsString(),
					text(v, R.id.score_masterTeam) + " " + text(v, R.id.score_gusetTeam));
			// A side with an empty score counts as "0": hs "2" with gs "" is expected as "2:0";
			// 未开赛 or 延期 gives "-" whatever the scores are.
			assertEquals(state.matches("未开赛|延期") ? "-" : (hs.isEmpty() ? "0" : hs) + ":" + (gs.isEmpty() ? "0" : gs),
					text(v, R.id.score_gameBF));
			// The state is shown with a leading space.
			assertEquals(" " + state, text(v, R.id.score_gameTime));
		}
	}

	private void assertFourLists(ScoreActivity s) {
		JsonObject all = api("701").getAsJsonObject("dto");
		// Page 0 is checked against the jcKey-filtered answer, pages 1 to 3 against the unfiltered
		// one.
		assertRows(s, 0, api("701&matchType=jcKey").getAsJsonObject("dto"), "unEndMatchList");
		assertRows(s, 1, all, "unEndMatchList", "endMatchList");
		assertRows(s, 2, all, "endMatchList");
		assertRows(s, 3, all, "delayMatchList");
	}

	@Test
	public void scoresShowTheFourLists() {
		ScoreActivity s = openScores();
		// The poll is stopped so the lists cannot change while they are compared.
		poll(s);
		assertFourLists(s);
		// The title's right edge must not pass the filter button's left edge.
		assertTrue(s.getView().findViewById(R.id.title).getRight() <= s.getView().findViewById(R.id.right2).getLeft());
		assertTrue(texts(list(s, 1)).contains("巴黎圣日耳曼")); // not a lottery match
		assertNull(row(s, 0, "巴黎圣日耳曼"));
		clickText(decor(), "延期");
		pass(300);
		// Tapping the 延期 tab turns the pager to item 3.
		assertEquals(3, ((android.support.v4.view.ViewPager) s.getView().findViewById(R.id.score_vp)).getCurrentItem());
		main.onBackPressed();
	}

	@Test
	public void aScoreChangeFromTheFeedShowsOnItsRow() {
		ScoreActivity s = openScores();
		TimerTask poll = poll(s);
		// The same row views are read after the update, so the feed must change them in place;
		// page 1's 阿森纳 row is looked up again.
		View arsenal = row(s, 0, "阿森纳"), psg = row(s, 1, "巴黎圣日耳曼");
		assertEquals("1:0", text(arsenal, R.id.score_gameBF));
		assertEquals(View.GONE, arsenal.findViewById(R.id.score_masterRed).getVisibility());
		assertEquals("1:0", text(psg, R.id.score_gameBF));
		server.advance(55); // 阿森纳: a red card at 60', the equaliser at 70'; 巴黎圣日耳曼 ends 1:1
		// One manual poll after the stub's clock moves 55 brings the changes.
		poll.run();
		until("the feed's changes", () -> text(arsenal, R.id.score_gameBF).equals("1:1")
				&& text(row(s, 1, "阿森纳"), R.id.score_gameBF).equals("1:1") && text(psg, R.id.score_gameBF).equals("1:1"));
		assertEquals(View.VISIBLE, arsenal.findViewById(R.id.score_masterRed).getVisibility());
		assertEquals("1", text(arsenal, R.id.score_masterRed));
		assertEquals(" 完场", text(psg, R.id.score_gameTime));
		main.onBackPressed();
	}

	@Test
	public void refreshReloadsTheScores() {
		ScoreActivity s = openScores();
		poll(s);
		ListView before = list(s, 2);
		server.advance(100); // 阿森纳 finishes, 勒沃库森 kicks off
		s.getView().findViewById(R.id.right).performClick();
		assertTrue(dialogText().contains("正在刷新数据..."));
		// Refreshing replaces the page's list views, so a new ListView object with rows marks the
		// reload.
		until("the new lists", () -> list(s, 2) != before && list(s, 2).getChildCount() > 0);
		assertFourLists(s);
		assertTrue(texts(list(s, 2)).contains("阿森纳"));
		assertFalse(dialogText().contains("正在刷新数据..."));
		main.onBackPressed();
	}

	@Test
	public void leagueFilterNarrowsTheLists() {
		ScoreActivity s = openScores();
		poll(s);
		s.getView().findViewById(R.id.right2).performClick();
		pass(300);
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		clickText(d, "英超");
		pass(100);
		// After one league is picked, the toggle's text changes to 全不选.
		assertTrue(texts(d), texts(d).startsWith("筛选\n全不选\n")); // the toggle now clears the choice
		clickText(d, "确定");
		pass(300);
		// Pages 0 to 2 must each have rows and every row must be in the 英超 league; page 0's count
		// must equal the 英超 rows, by index 2, of the jcKey unended list; page 3 shows 暂无数据.
		Runnable onlyEpl = () -> {
			for (int p = 0; p < 3; p++) {
				ListView lv = list(s, p);
				assertTrue(texts(lv), lv.getChildCount() >= 1);
				for (int i = 0; i < lv.getChildCount(); i++)
					assertEquals("英超", text(lv.getChildAt(i), R.id.score_gameClass));
			}
			int epl = 0;
			for (JsonElement r : api("701&matchType=jcKey").getAsJsonObject("dto").getAsJsonArray("unEndMatchList"))
				epl += r.getAsJsonArray().get(2).getAsString().equals("英超") ? 1 : 0;
			assertEquals(epl, list(s, 0).getCount());
			assertTrue(texts(list(s, 3)).contains("暂无数据"));
		};
		onlyEpl.run();
		ListView before = list(s, 2);
		s.getView().findViewById(R.id.right).performClick();
		until("the new lists", () -> list(s, 2) != before && list(s, 2).getChildCount() > 0);
		onlyEpl.run(); // the filter stays after 刷新
		main.onBackPressed();
	}

	@Test
	public void scoresFailureThenRefreshAndClosingBeforeTheAnswer() {
		// A one-element array lets the lambdas read a page that is assigned after they are
		// written.
		ScoreActivity[] s = { null };
		main = startApp();
		waitForText(main, "比分");
		server.stop();
		clickText(decor(), "比分");
		pass(100);
		s[0] = (ScoreActivity) page(ScoreActivity.class);
		until("the failure", () -> texts(s[0].getView()).contains("加载失败"));
		server = StubServer.start(18080);
		s[0].getView().findViewById(R.id.right).performClick();
		until("the scores", () -> s[0].getView().findViewById(R.id.score_vp).getVisibility() == View.VISIBLE);
		poll(s[0]);
		assertFalse(texts(s[0].getView()).contains("加载失败"));
		main.onBackPressed();
		pass(500);
		// opened again and closed before its answers come: they are dropped
		clickText(decor(), "比分");
		pass(100);
		ScoreActivity again = (ScoreActivity) page(ScoreActivity.class);
		main.onBackPressed();
		// The page's private data and data2 fields being set shows both answers arrived after the
		// page was closed; the page must not come back.
		until("both answers", () -> field(again, "data") != null && field(again, "data2") != null);
		pass(500);
		assertNull(page(ScoreActivity.class));
	}

	private static long timers() {
		// java.util.Timer names its thread "Timer-" plus a number, so this counts live Timer
		// threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void aFailedRefreshClosesItsDialogAndLeavingEndsThePolls() {
		long before = timers();
		ScoreActivity s = openScores();
		server.stop();
		s.getView().findViewById(R.id.right).performClick();
		until("the refresh's failure", () -> !dialogText().contains("正在刷新数据..."));
		// With no data loaded, the filter button shows no dialog with 确定.
		s.getView().findViewById(R.id.right2).performClick(); // no leagues to filter until the data comes again
		assertFalse(dialogText().contains("确定"));
		main.onBackPressed();
		// waitFor is used, so the looper idles without its clock moving while the thread count
		// falls back.
		waitFor("the page's timers to end", () -> timers() <= before);
	}

	// ---- rankings ----

	private RankingActivity openRankings() {
		main = startApp();
		waitForText(main, "排行");
		clickText(decor(), "排行");
		pass(100);
		RankingActivity r = (RankingActivity) page(RankingActivity.class);
		// 总成绩 on screen marks the rankings as loaded.
		until("the rankings", () -> texts(r.getView()).contains("总成绩"));
		return r;
	}

	/** The 7-day (0) or month (1) page shows the server's rows for pst in order. */
	private static void assertRanking(RankingActivity r, int pst) {
		JsonObject o = api("401&pst=" + pst);
		List<Fragment> pages = field(r, "pviews");
		for (int p = 0; p < 2; p++) {
			// "seven" and "month" are JSON arrays sent as strings with escaped quotes; unescaping
			// \" gives text that JsonParser reads.
			String l = o.get(p == 0 ? "seven" : "month").getAsString().replace("\\\"", "\"");
			StringBuilder re = new StringBuilder("(?s)");
			for (JsonElement e : JsonParser.parseString(l).getAsJsonArray()) {
				JsonArray row = e.getAsJsonArray();
				// For each row in order: the name at index 1 before 胜率：, then anything up to 总成绩：
				// with indices 5 and 6 around 发 and 中; lazy gaps keep the rows in order.
				re.append(Pattern.quote(row.get(1).getAsString() + "\n胜率：")).append(".*?")
						.append(Pattern.quote("总成绩：" + row.get(5).getAsString() + "发 " + row.get(6).getAsString() + "中")).append(".*?");
			}
			String shown = texts(pages.get(p).getView());
			assertTrue(re + " in\n" + shown, Pattern.compile(re.toString()).matcher(shown).find());
		}
	}

	@Test
	public void rankingsSegmentsAndTabs() {
		RankingActivity r = openRankings();
		assertRanking(r, 8);
		clickText(decor(), "月榜");
		pass(300);
		assertEquals(1, ((android.support.v4.view.ViewPager) r.getView().findViewById(R.id.viewpager_ranking)).getCurrentItem());
		List<Fragment> old = field(r, "pviews");
		clickText(decor(), "单关");
		// Switching the segment replaces the pviews list, so the wait needs a new list whose month
		// page has a view.
		until("the 单关 rankings", () -> field(r, "pviews") != old && ((List<Fragment>) field(r, "pviews")).get(1).getView() != null);
		assertRanking(r, 0);
		// The two segments' month answers must differ, or the 单关 check would prove nothing.
		assertNotEquals(api("401&pst=8").get("month"), api("401&pst=0").get("month"));
	}

	@Test
	public void rankingRowOpensTheExpertPage() {
		RankingActivity r = openRankings();
		List<Fragment> pages = field(r, "pviews");
		ListView lv = (ListView) pages.get(0).getView().findViewById(R.id.listContent);
		String name = text(lv.getChildAt(0), R.id.user_flower_name);
		// The expert page must show the name read from the tapped row.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		until("the expert's page", () -> page(RecommenderActivity.class) != null
				&& texts(page(RecommenderActivity.class).getView()).contains(name));
	}

	@Test
	public void rankingFailureThenASegmentLoadsIt() {
		main = startApp();
		waitForText(main, "排行");
		server.stop();
		clickText(decor(), "排行");
		pass(100);
		RankingActivity r = (RankingActivity) page(RankingActivity.class);
		until("the failure", () -> texts(r.getView()).contains("加载失败"));
		server = StubServer.start(18080);
		// After the failed load, tapping a segment must fetch the rankings again.
		clickText(decor(), "单关");
		until("the rankings", () -> texts(r.getView()).contains("总成绩"));
		assertFalse(texts(r.getView()).contains("加载失败"));
	}
}

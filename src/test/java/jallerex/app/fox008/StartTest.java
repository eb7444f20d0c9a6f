/*
 * Covers the app's start: the splash with and without network, the tabs of the main screen and the
 * back key, rebuilding the activity, and the home feed's pull-to-refresh. Tabs are fragments found
 * by plain string tags such as "homeActivity", while pushed pages are found by their class's
 * toString(). The refresh tests stop the stub server and start a new one on port 18080, or put it
 * into busy mode and back, then check that later loads still work.
 */
package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.SplashActivity;
import jallerex.app.fox008.activity.analysis.ScoreActivity;
import jallerex.app.fox008.adapter.HomeAdapter;
import stubserver.StubServer;

/** Jobs 1 to 3: the start, the tabs and the home feed. */
public class StartTest extends AppTest {

	private static Fragment tab(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void clickTab(MainActivity main, int id) {
		// The button is looked up inside main_radio so the click goes to the radio button a user
		// would tap.
		main.findViewById(R.id.main_radio).findViewById(id).performClick();
		pass(500);
	}

	private static void back(MainActivity main) {
		// onKeyDown is called directly, so only the activity's own back handling runs, without the
		// key dispatch path.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(500);
	}

	@Test
	public void splashOpensHomeWithTheServersFeed() {
		MainActivity main = startApp();
		waitForText(main, "稳盈/亚盘");
		String home = screen(main);
		assertTrue(home, home.contains("瓦伦西亚受让半球"));
		assertTrue(home, home.contains("8球币"));
		assertTrue(home, home.contains("比赛分析：勒沃库森VS莱比锡"));
	}

	@Test
	public void withoutNetworkTheSplashStays() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		// setup() runs create, start and resume, so the network check at start happens before the
		// toast is read.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("网络连接不成功，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// After 3000 ms with no next activity and no finish, the splash has not moved on later
		// either.
		pass(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void tabsSwitchAndBackReturnsHomeThenAsks() {
		MainActivity main = startApp();
		clickTab(main, R.id.menu2);
		assertTrue(tab(main, "recommendActivity").isVisible());
		assertTrue(tab(main, "homeActivity").isHidden());
		clickTab(main, R.id.menu3);
		assertTrue(tab(main, "analysisActivity").isVisible());
		// The first back from a non-home tab returns to home; a second back on home asks whether
		// to quit.
		back(main);
		assertTrue(tab(main, "homeActivity").isVisible());
		back(main);
		assertTrue(dialogText(), dialogText().contains("你确定要退出足球推荐吗？"));
		clickTab(main, R.id.menu4);
		// The user tab asks for a login when nobody is logged in.
		assertTrue(dialogText(), dialogText().contains("你还没有登录"));
	}

	@Test
	public void aRecreatedMainScreenShowsOneTab() {
		// MainActivity is built directly instead of through startApp and the splash.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		pass(500);
		clickTab(c.get(), R.id.menu2);
		// recreate() destroys the activity and rebuilds it from saved state; the fragment manager
		// restores the tab fragments, so counting the visible children of tabcontent catches a tab
		// shown twice.
		c.recreate();
		pass(500);
		ViewGroup tabs = (ViewGroup) c.get().findViewById(R.id.tabcontent);
		int shown = 0;
		for (int i = 0; i < tabs.getChildCount(); i++)
			shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		assertEquals(1, shown);
		// After rebuilding, home is the visible tab even though menu2 was chosen before.
		assertTrue(tab(c.get(), "homeActivity").isVisible());
	}

	@Test
	public void pullToRefreshShowsFailureThenTheNewAnswer() {
		MainActivity main = startApp();
		View list = main.findViewById(R.id.refreshable_view);
		waitForText(main, "稳盈/亚盘");
		server.stop();
		pullDown(list);
		waitForText(main, "加载失败");
		assertFalse(screen(main).contains("稳盈/亚盘"));
		// A new server on the same port replaces the field, so later steps and cleanup use it.
		server = StubServer.start(18080);
		pullDown(list);
		waitForText(main, "稳盈/亚盘");
		// the slides turn one page each 7 s, however many times the feed was loaded
		ViewPager slides = (ViewPager) main.findViewById(HomeAdapter.VP_VIEW_ID);
		int at = slides.getCurrentItem();
		pass(7000);
		// Worked example: with 3 slides and at=2, the expected page is (2+1)%3=0, so the pager
		// wraps back to the first slide.
		assertEquals((at + 1) % slides.getAdapter().getCount(), slides.getCurrentItem());
	}

	@Test
	public void aBusyServerLeavesLaterLoadsWorking() throws Exception {
		MainActivity main = startApp();
		View list = main.findViewById(R.id.refreshable_view);
		waitForText(main, "稳盈/亚盘");
		// The counter counts busy answers; after the n-th pull it must read n and the refreshing
		// label must be gone, so each pull is checked on its own answer.
		AtomicInteger busy = serverBusy();
		for (int i = 1; i <= 2; i++) {
			int n = i;
			pullDown(list);
			waitFor("busy answer " + n, () -> busy.get() == n && !screen(main).contains("正在刷新…"));
			assertTrue(screen(main).contains("加载失败"));
		}
		// After busy mode ends, a third pull must load the feed normally.
		serverBack();
		pullDown(list);
		waitForText(main, "稳盈/亚盘");
	}

	@Test
	public void groupTitleOpensTheTipsTabAndMenuPushesPages() {
		MainActivity main = startApp();
		waitForText(main, "稳盈/亚盘");
		// The home group title switches to the tips tab.
		clickText(main.getWindow().getDecorView(), "稳盈/亚盘");
		pass(1000);
		assertTrue(tab(main, "recommendActivity").isVisible());
		clickTab(main, R.id.menu1);
		// The "比分" menu entry pushes ScoreActivity as a page on top of the tab.
		clickText(main.getWindow().getDecorView(), "比分");
		pass(500);
		assertTrue(tab(main, ScoreActivity.class.toString()).isVisible());
		main.goToWeb("http://other.example/page.html");
		pass(500);
		clickTab(main, R.id.menu1); // both pushed pages close
		// A back stack count of 0 shows that the tab click popped every pushed page, not just the
		// top one.
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(tab(main, "homeActivity").isVisible());
	}
}

/*
 * Exercises the news page opened from the home slides and the web page fragment with its
 * JavaScript interface registered as "fox". Pushed pages are found in the support fragment manager
 * by a tag equal to their class's toString(), and they are driven by touch events, clicks and
 * bridge calls. The bridge test calls methods by reflection on a second thread. It then reads each
 * answer from the WebView's last loaded URL, the latest toast or the latest dialog. The last test
 * checks that a link to another host opens a new page whose WebView has no "fox" interface.
 */
package jallerex.app.fox008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.NewsDetail;
import jallerex.app.fox008.activity.WebViewActivity;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.adapter.HomeAdapter;

/** Jobs 4 and 5: the news page and the web page with the app's bridge. */
public class NewsWebTest extends AppTest {

	/**
	 * Returns null once the page is gone from the fragment manager, which the tests take as proof
	 * that it closed.
	 */
	private static Fragment top(MainActivity main, Class<?> page) {
		return main.getSupportFragmentManager().findFragmentByTag(page.toString());
	}

	/** Calls the bridge from another thread, as the WebView's own thread does, and waits. */
	private static void callBridge(Object bridge, String method, Object... args) throws Exception {
		// A one-element array lets the lambda hand an exception back, since a lambda may only
		// capture effectively final locals.
		Exception[] failed = new Exception[1];
		// Every public method with this name is invoked with the same arguments; a name that
		// matches nothing calls nothing and raises no error.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				Thread t = new Thread(() -> {
					try {
						// Reflection wraps anything the bridge throws in an
						// InvocationTargetException, and that wrapper is what gets rethrown.
						m.invoke(bridge, args);
					} catch (Exception e) {
						failed[0] = e;
					}
				});
				t.start();
				// join ensures the bridge call itself has returned before the test goes on; any
				// work it posted to the UI thread may still be pending.
				t.join();
			}
		}
		// Only the last failure survives; it is rethrown on the test thread so JUnit reports it.
		if (failed[0] != null) {
			throw failed[0];
		}
		pass(100);
	}

	@Test
	public void slideOpensNewsAndSwipeRightClosesIt() {
		MainActivity main = startApp();
		waitForText(main, "稳盈/亚盘");
		((ViewPager) main.findViewById(HomeAdapter.VP_VIEW_ID)).setCurrentItem(0); // the user swipes to the first slide
		waitForText(main, "本周焦点：曼城迎战切尔西"); // the slide pager lays out its pages after the list
		clickText(main.getWindow().getDecorView(), "本周焦点：曼城迎战切尔西");
		waitForText(main, "曼城主场迎战切尔西，两队近10次交锋曼城占优。本场比赛看点十足。");
		// The swipe goes straight to the news page's root view, so only that page's own touch
		// handling is exercised.
		View page = top(main, NewsDetail.class).getView();
		long t = SystemClock.uptimeMillis();
		// A rightward drag: down at x=20 (t), moves at 120 (t+300) and 260 (t+600), up at 400
		// (t+900), all at y=300, which is 380 px in 900 ms.
		float[] xs = { 20, 120, 260, 400 };
		for (int i = 0; i < xs.length; i++) {
			// The first event is a down, the last an up, and those between are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, action, xs[i], 300, 0));
		}
		pass(500);
		// A null lookup means the swipe removed the news page.
		assertNull(top(main, NewsDetail.class));
	}

	@Test
	public void ownPageGetsTheBridge() throws Exception {
		MainActivity main = startApp();
		main.goToWeb("http://site.example/app/guess.html");
		pass(500);
		WebView web = (WebView) top(main, WebViewActivity.class).getView().findViewById(R.id.webView);
		// The page was loaded with "?v=1" appended to the address it was given.
		assertEquals("http://site.example/app/guess.html?v=1", shadowOf(web).getLastLoadedUrl());
		// A non-null interface proves the bridge is registered for the app's own host.
		Object fox = shadowOf(web).getJavascriptInterface("fox");
		assertNotNull(fox);

		// a value with a space makes no valid address: that call fails, and the later ones still answer
		callBridge(fox, "loadServer", "501", "&newsId=5495 ", false, "news", "rules");
		// The failure shows up as a dialog; the identical call without the trailing space must
		// still be answered afterwards.
		waitFor("the failure", () -> dialogText().contains("程序异常!!!"));
		callBridge(fox, "loadServer", "501", "&newsId=5495", false, "news", "rules");
		waitFor("loadMath", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:loadMath("));
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(js, js.contains("猜球规则") && js.endsWith(",\"rules\")"));

		callBridge(fox, "showToast", "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		callBridge(fox, "alert", "提示", "确定提交？", "ask", new String[] { "提交" });
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
		// The first argument comes back with the pressed button's number; the only button, "提交",
		// is reported as 1.
		assertEquals("javascript:alertCallback(\"ask\",1)", shadowOf(web).getLastLoadedUrl());

		// getUserModel is followed by a login through the dialog, after which the page receives a
		// URL that carries the user's name.
		callBridge(fox, "getUserModel");
		loginFromDialog(main, "球迷小王");
		waitFor("the user", () -> shadowOf(web).getLastLoadedUrl().contains("球迷小王"));

		callBridge(fox, "pushView", "3536", 2);
		waitForText(main, "欢迎提出宝贵意见，反馈邮箱 feedback@example.com，我们会尽快回复。");
		main.backFragment();
		pass(500);
		callBridge(fox, "pushView", "20000101001", 0);
		assertNotNull(top(main, AnalysisDetailActivity.class));
		main.backFragment();
		pass(500);
		// returnBack closes the web page itself.
		callBridge(fox, "returnBack");
		assertNull(top(main, WebViewActivity.class));
	}

	@Test
	public void otherHostGetsNoBridge() {
		MainActivity main = startApp();
		main.goToWeb("http://site.example/app/guess.html");
		pass(500);
		WebView own = (WebView) top(main, WebViewActivity.class).getView().findViewById(R.id.webView);
		// false lets the WebView load a page on the same host itself; true means the app handled
		// the link by opening a page of its own.
		assertFalse(shadowOf(own).getWebViewClient().shouldOverrideUrlLoading(own, "http://site.example/app/rank.html"));
		// a link on the app's page to another host opens in a page of its own
		assertTrue(shadowOf(own).getWebViewClient().shouldOverrideUrlLoading(own, "http://other.example/page.html"));
		pass(500);
		WebView web = (WebView) top(main, WebViewActivity.class).getView().findViewById(R.id.webView);
		// The foreign link got a new WebView, not the old one reused.
		assertNotSame(own, web);
		assertEquals("http://other.example/page.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(web).getJavascriptInterface("fox"));
		assertFalse(screen(main).contains("猜球规则"));
	}
}

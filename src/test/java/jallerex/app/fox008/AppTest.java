package jallerex.app.fox008;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jallerex.app.fox008.activity.LoginActivity;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.SplashActivity;
import jallerex.app.fox008.request.UserCZRequest;
import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server per test, and helpers that drive the looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	private HttpServer busy;

	@Before
	public void startServer() {
		server = StubServer.start(18080);
	}

	@After
	public void stopServer() {
		if (busy != null) {
			busy.stop(0);
		} else {
			server.stop();
		}
	}

	/**
	 * Puts a server that answers every request 503 (busy) in the stub server's place; counts the
	 * answers sent, but for the team pictures and avatars that the image loader may still be asking for.
	 */
	protected AtomicInteger serverBusy() throws IOException {
		server.stop();
		AtomicInteger requests = new AtomicInteger();
		busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		busy.createContext("/", ex -> {
			ex.sendResponseHeaders(503, 4);
			ex.getResponseBody().write("busy".getBytes());
			ex.close();
			if (!ex.getRequestURI().getPath().matches("/(images|upload)/.*"))
				requests.incrementAndGet();
		});
		busy.start();
		return requests;
	}

	/** The stub server back in place of the busy one. */
	protected void serverBack() {
		busy.stop(0);
		busy = null;
		server = StubServer.start(18080);
	}

	/** Runs the main looper until the condition holds, at most 15 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the looper's clock run on, firing what was posted with a delay. */
	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the app from its launcher, lets the splash pass and returns the main screen. */
	protected static MainActivity startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		pass(2100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		pass(500);
		return main;
	}

	/**
	 * Answers the app's "你还没有登录" dialog: "现在登录", then the login screen with a seed user
	 * (password 123456), whose result goes back to the main screen as Android would deliver it.
	 */
	protected static void loginFromDialog(MainActivity main, String name) {
		waitFor("the login dialog", () -> dialogText().contains("你还没有登录"));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在登录");
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText(name);
		((EditText) activity.findViewById(R.id.userpass)).setText("123456");
		activity.findViewById(R.id.loginBT).performClick();
		waitFor("the login", activity::isFinishing);
		shadowOf(main).receiveResult(login, shadowOf(activity).getResultCode(),
				shadowOf(activity).getResultIntent());
		pass(100);
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	protected static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/** Drags a finger down the view by 400 px, as a user pulls a list to refresh it. */
	protected static void pullDown(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		int[] ys = { 50, 150, 300, 450 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
	}

	/** Clicks the text's view, or the nearest view around it that listens for clicks. */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			fail("no \"" + text + "\" on screen:\n" + texts(root));
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	protected static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of all rows of a page's list, laid out or not. */
	protected static String rows(AdapterView<?> lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		return sb.toString();
	}

	protected static void clickRow(AdapterView<?> lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains(text)) {
				lv.performItemClick(row, i, i);
				pass(500);
				return;
			}
		}
		fail("no row \"" + text + "\" in:\n" + rows(lv));
	}

	/** The text of the latest toast (the app's tips are toasts with their own view), or "". */
	protected static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView()).trim();
	}

	/** Plays the billing service: a recharge order made in the app's session is paid at the server's payment notice. */
	protected static void credit(int amount) throws Exception {
		String[] memo = new String[1];
		UserCZRequest r = new UserCZRequest(amount);
		r.setObserver((q, res) -> memo[0] = res.getResult());
		r.send();
		waitFor("the order", () -> memo[0] != null);
		Matcher m = Pattern.compile("notify_url=\"([^\"]+)\"").matcher(memo[0]);
		assertTrue(memo[0], m.find());
		new URL(URLDecoder.decode(m.group(1), "UTF-8")).openStream().close();
	}

	protected static void waitForText(Activity activity, String text) {
		waitFor("\"" + text + "\" on screen", () -> screen(activity).contains(text));
	}
}

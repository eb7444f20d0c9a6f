/*
 * Hosts four tab fragments in one container and switches between them by hiding every existing
 * tab, then adding or showing the chosen one. Further pages are stacked over the tabs through the
 * back stack. nowTabIndex holds the shown tab, or -1 once a page has been pushed, and both the
 * slide direction and the back key's behaviour depend on it. Actions that need a login, such as
 * opening a paid recommendation or following a user, first go through author.checkLoginByServer
 * and continue in its callbacks, sometimes after a login screen. Paying for a recommendation
 * chains a purchase check, confirm and top-up dialogs, and a detail page.
 */
package jallerex.app.fox008.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jallerex.app.fox008.BaseActivity;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.analysis.AnalysisListActivity;
import jallerex.app.fox008.activity.recommend.RecommendActivity;
import jallerex.app.fox008.activity.recommend.RecommendDetail;
import jallerex.app.fox008.activity.user.UserCZActivity;
import jallerex.app.fox008.activity.user.UserIndexActivity;
import jallerex.app.fox008.model.UpdateModel;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.request.CheckRecommandBuy;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UpdateRequest;
import jallerex.app.fox008.request.UserFlowerActRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "MainActivity";
	public static final boolean DEBUG = false;

	/** tab按钮 */
	RadioButton menu1, menu2, menu3, menu4;

	/* TabHost */
	TabHost mTabHost;

	Context context;

	FragmentManager fragmentManager;

	// 现在的tab索引
	int nowTabIndex = -1;

	/**
	 * Tab fragments, created lazily by setTabSelection or showUserIndex and then kept for reuse.
	 * Each is added under a tag equal to its field name, so onCreate can find it again.
	 */
	HomeActivity homeActivity;
	RecommendActivity recommendActivity;
	AnalysisListActivity analysisActivity;
	UserIndexActivity userIndexActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// DEBUG is a compile-time false, so the title bar is always removed. requestWindowFeature
		// has to run before setContentView.
		if (!DEBUG) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.activity_main);

		fragmentManager = getSupportFragmentManager();
		// Tabs restored with a recreated activity are taken up again, so they are hidden, not doubled.
		homeActivity = (HomeActivity) fragmentManager.findFragmentByTag("homeActivity");
		recommendActivity = (RecommendActivity) fragmentManager.findFragmentByTag("recommendActivity");
		analysisActivity = (AnalysisListActivity) fragmentManager.findFragmentByTag("analysisActivity");
		userIndexActivity = (UserIndexActivity) fragmentManager.findFragmentByTag("userIndexActivity");

		initViews();

		// Stores the channel ID from resources only when none is saved yet, so a stored channel is
		// kept from one launch to the next.
		if (author.getChannel(this).equals("")) {
			author.setChannel(this,
					getResources().getString(R.string.qd_ChannelID));
		}

		// Has the update library check for a new version on any network type and offer the full
		// package rather than a delta.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.update(this);

		// Runs after the tag lookups, so a restored home tab is shown rather than added a second
		// time. On first launch nowTabIndex is -1, so no slide animation is set.
		setTabSelection(0);
	}

	private void initViews() {

		menu1 = (RadioButton) findViewById(R.id.menu1);
		menu2 = (RadioButton) findViewById(R.id.menu2);
		menu3 = (RadioButton) findViewById(R.id.menu3);
		menu4 = (RadioButton) findViewById(R.id.menu4);

		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick 111");
		if (v.getId() == R.id.menu1) {
			setTabSelection(0);
		} else if (v.getId() == R.id.menu2) {
			setTabSelection(1);
		} else if (v.getId() == R.id.menu3) {
			setTabSelection(2);
		} else if (v.getId() == R.id.menu4) {
			setTabSelection(3);
		}

	}

	/**
	 * Picks the slide direction from the old and new index: a higher index slides in from the
	 * right, a lower or equal one from the left. For example, going from tab 0 to tab 2 uses
	 * slide_in_right. No animation is set on the first selection or after a pushed page (-1). It
	 * then records the new index and hides every existing tab, so only the one shown afterwards
	 * stays visible.
	 */
	private void configTransaction(int index, FragmentTransaction transaction) {
		if (nowTabIndex != -1) {
			if (nowTabIndex < index) {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
						R.anim.slide_out_right, R.anim.slide_in_left);
			} else {
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
						R.anim.slide_out_left, R.anim.slide_in_right);
			}
		}
		nowTabIndex = index;
		if (homeActivity != null)
			transaction.hide(homeActivity);
		if (recommendActivity != null)
			transaction.hide(recommendActivity);
		if (analysisActivity != null)
			transaction.hide(analysisActivity);
		if (userIndexActivity != null)
			transaction.hide(userIndexActivity);
	}

	/**
	 * 选中Tab
	 * 
	 * @param index
	 */
	public void setTabSelection(int index) {
		// Re-selecting the shown tab does nothing. pushFragment sets nowTabIndex to -1, so
		// selecting any tab after opening a page always runs and clears the pages.
		if (nowTabIndex != index) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// 开启一个Fragment事务
			switch (index) {
			case 0:
				configTransaction(index, transaction);
				if (homeActivity != null) {
					// Queues the removal of every pushed page; a no-op on an empty stack.
					fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				if (menu1 != null) {
					menu1.setChecked(true);
				}
				if (homeActivity == null) {
					homeActivity = new HomeActivity();
					transaction.add(R.id.tabcontent, homeActivity, "homeActivity");
				} else {
					transaction.show(homeActivity);
				}
				// commitAllowingStateLoss avoids the exception a plain commit throws after the
				// state is saved. executePendingTransactions then applies the switch at once
				// instead of on a later pass of the main loop.
				transaction.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
				break;
			case 1:
				configTransaction(index, transaction);
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				menu2.setChecked(true);
				if (recommendActivity == null) {
					recommendActivity = new RecommendActivity();
					transaction.add(R.id.tabcontent, recommendActivity, "recommendActivity");
				} else {
					transaction.show(recommendActivity);
				}
				transaction.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
				break;
			case 2:
				configTransaction(index, transaction);
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				if (analysisActivity == null) {
					analysisActivity = new AnalysisListActivity();
					transaction.add(R.id.tabcontent, analysisActivity, "analysisActivity");
				} else {
					transaction.show(analysisActivity);
				}
				transaction.commitAllowingStateLoss();
				break;
			case 3:
				// Tab 3 is shown only after the server confirms the login. On failure the
				// previously shown tab stays, its button checked, and nowTabIndex is unchanged.
				menu1.setChecked(homeActivity != null && !homeActivity.isHidden());
				menu2.setChecked(recommendActivity != null && !recommendActivity.isHidden());
				menu3.setChecked(analysisActivity != null && !analysisActivity.isHidden());
				// Nothing is committed in this case; showUserIndex builds its own transaction once
				// the check succeeds.
				author.checkLoginByServer(this,
						new author.onCheckFinish() {

							@Override
							public void onSuccess() {
								showUserIndex();
								
							}

							@Override
							public void onFailure() {

							}

						});
				break;

			}
			
		}

	}

	/**
	 * Does the tab-3 switch after a successful login check. An existing user page gets reloadData
	 * before it is shown, so its contents are reloaded each time the tab is shown again.
	 */
	private void showUserIndex() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		configTransaction(3, transaction);
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		menu4.setChecked(true);
		if (userIndexActivity == null) {
			userIndexActivity = new UserIndexActivity();
			transaction.add(R.id.tabcontent, userIndexActivity, "userIndexActivity");
		} else {
			userIndexActivity.reloadData();
			transaction.show(userIndexActivity);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Switches to the recommendation tab and passes pt and rt to it only when pt is positive. A pt
	 * of 0 or below just shows the tab as it is.
	 */
	public void showRecommendList(final int pt, final int rt) {
		setTabSelection(1);
		if (pt > 0) {
			// Waits one medium animation time so initYP and showBK run after the tab switch.
			// recommendActivity is non-null here because setTabSelection(1) creates it.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					recommendActivity.initYP(pt);
					recommendActivity.showBK(rt);
				}
			}, getResources().getInteger(R.integer.config_mediumAnimTime));
		}
	}

	/**
	 * Adds a page over the current tab in the same container and records it on the back stack, so
	 * the back key or backFragment removes it with the reverse slide. The tag is the page's class
	 * name. nowTabIndex becomes -1, so the next setTabSelection runs even for the same tab.
	 */
	public void pushFragment(final Fragment fragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);
		ft.addToBackStack(null);
		String tag = fragment.getClass().toString();

		ft.add(R.id.tabcontent, fragment, tag);
		ft.commitAllowingStateLoss();
		nowTabIndex = -1;
	}

	/**
	 * Pushes the page only when the login check succeeds. Otherwise it opens the login screen and
	 * pushes the page from that screen's callback.
	 */
	public void pushFragment(final Fragment fragment, boolean mustLogin) {
		author.checkLoginByServer(this,
				new author.onCheckFinish() {

					@Override
					public void onSuccess() {
						pushFragment(fragment);
					}

					@Override
					public void onFailure() {
						goToLogin(new LoginActivity.LoginCallBack() {

							@Override
							public void callBack() {
								pushFragment(fragment);
							}
						});
					}

				});
	}

	/**
	 * Sends the follow request with uid and type only after the login check succeeds. On failure
	 * nothing is sent and the observer is never called. A null observer still sends the request,
	 * just without one.
	 */
	public void sendFlowUser(final long uid, final int type,
			final LotteryRequestObserver<String> flowUserObserver) {
		author.checkLoginByServer(this,
				new author.onCheckFinish() {

					@Override
					public void onSuccess() {
						UserFlowerActRequest flowerrequest = new UserFlowerActRequest();
						if(flowUserObserver != null){
							flowerrequest.setObserver(flowUserObserver);
						}
						flowerrequest.send(uid, type);
					}

					@Override
					public void onFailure() {
					}

				});
	}

	/**
	 * The payment dialog most recently built. Each new dialog replaces it, and an open one is
	 * dismissed before a new check starts.
	 */
	SimpleDialogBuilder mdialog;

	/**
	 * A money of 0 opens the detail page at once, without a login check. Any other value dismisses
	 * an open payment dialog and, once logged in, runs the purchase check in gotoPayRecommend(id,
	 * money).
	 */
	public void viewRecommend(final long id, final int money) {
		if (money == 0) {
			gotoPayRecommend(id);
		} else {
			if (mdialog != null)
				mdialog.dialog.dismiss();
			author.checkLoginByServer(this,
					new author.onCheckFinish() {

						@Override
						public void onSuccess() {
							gotoPayRecommend(id, money);
						}

						@Override
						public void onFailure() {
							goToLogin(new LoginActivity.LoginCallBack() {

								@Override
								public void callBack() {
									gotoPayRecommend(id, money);
								}
							});
						}

					});
		}

	}

	/**
	 * Sends CheckRecommandBuy for the id. A successful response opens the detail page directly,
	 * and any other response asks the user to confirm paying money.
	 */
	public void gotoPayRecommend(final long id, final int money) {
		CheckRecommandBuy checkBuy = new CheckRecommandBuy(id);
		checkBuy.setObserver(new LotteryRequestObserver<String>() {

			@Override
			public void onLotteryRequestCompleted(
					LotteryRequest<String> request,
					LotteryResponse<String> response) {
				if (mdialog != null)
					mdialog.dialog.dismiss();
				if (response.isSuccess()) {
					gotoPayRecommend(id);
				} else {
					mdialog = new SimpleDialogBuilder(MainActivity.this, "",
							"此推荐单需要支付" + money + "球币\n"
									+ "是否确定支付？", new String[] { "支付" });
					mdialog.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

						@Override
						public void OnClick(int tag) {
							if (tag == 1) {
								UserModel userInfo = LotteryApplication
										.getUserInfo();
								// Balance left after paying. For example, a balance of 30 with
								// money 50 gives sy = -20, and the top-up dialog reports a
								// shortfall of 20. A balance of exactly 50 gives 0, which still
								// counts as enough.
								float sy = userInfo.getMoney()
										- Float.parseFloat(money + "");
								if (sy >= 0) {
									Map<String, String> purchase = new HashMap<String, String>();
									purchase.put("CommendID", id + "");
									// Logs a user_payCommend analytics event keyed by CommendID
									// before opening the detail page.
									MobclickAgent.onEvent(MainActivity.this,
											"user_payCommend", purchase);
									gotoPayRecommend(id);
								} else {
									String msg = "你当前余额剩余" + userInfo.getMoney()
											+ "元，相差" + (0 - sy)
											+ "元\n是否进行充值？";
									mdialog = new SimpleDialogBuilder(
											MainActivity.this, "", msg,
											new String[] { "充值" });
									mdialog.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

										@Override
										public void OnClick(int tag) {
											mdialog.dialog.dismiss();
											if (tag == 1) {
												showCZbyCallBack(id, money);
											}
										}
									});
									mdialog.dialog.show();
								}

							}
						}
					});

					mdialog.dialog.show();
				}
			}
		});
		checkBuy.send();

	}

	/**
	 * Pushes the top-up page with a callback that reruns the purchase check for the same id and
	 * money. After a top-up the flow therefore returns to the payment dialog or the detail page.
	 */
	public void showCZbyCallBack(final long id, final int money) {
		UserCZActivity cz = new UserCZActivity();
		cz.setOnCZCallBack(new UserCZActivity.CZCallBack() {

			@Override
			public void callBack() {
				gotoPayRecommend(id, money);
			}
		});
		pushFragment(cz);
	}

	/**
	 * Opens the detail page with the id under the "id" argument key. No login or purchase check is
	 * made here.
	 */
	public void gotoPayRecommend(long id) {
		RecommendDetail d = new RecommendDetail();
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		d.setArguments(bundle);
		pushFragment(d);
	}

	/**
	 * 返回
	 */
	public void backFragment() {
		// Queues removal of the top pushed page and does nothing on an empty back stack.
		// nowTabIndex stays -1, so a later tab selection still runs.
		fragmentManager.popBackStack();
	}

	public void showLogin() {
		Intent it = new Intent();
		it.setClass(this, LoginActivity.class);
		startActivity(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the session to the analytics library, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Applies only on back key down (ACTION_DOWN) with no pushed pages. The home tab asks before
	 * exiting, and any other tab, including -1 after a pushed page was popped, returns to home.
	 * With pushed pages present, the default handling pops them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (nowTabIndex == 0) {
				SimpleDialogBuilder exitDialog = new SimpleDialogBuilder(this,
						"", "你确定要退出"
								+ getResources().getString(R.string.app_name)
								+ "吗？", SimpleDialogBuilder.DIALOG_sample, new String[] { "退出" });
				exitDialog.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

					@Override
					public void OnClick(int tag) {
						if (tag == 1)
							LotteryApplication.shutdown(MainActivity.this);
					}
				});

				exitDialog.dialog.show();
			} else {
				setTabSelection(0);
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Compares the app's version code with the server's and, when the server's is higher, shows a
	 * dialog whose button opens the download path. A non-empty readable version is appended after
	 * a colon. It also selects the home tab.
	 */
	private void loadUpdate() {
		UpdateRequest updateRequest = new UpdateRequest();
		updateRequest.setObserver(new LotteryRequestObserver<UpdateModel>() {

			@Override
			public void onLotteryRequestCompleted(
					LotteryRequest<UpdateModel> request,
					final LotteryResponse<UpdateModel> response) {
				if (response.getResult() != null) {
					if (LotteryApplication.getVersionCode() < response
							.getResult().getVersion()) {
						String v = response.getResult().getViewVersion();
						if (!v.equals("")) {
							v = "：" + v;
						}
						SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(
								MainActivity.this, "软件更新", "发现新版本" + v
										+ "\n是否前往下载？", new String[] { "前往下载" });
						simpleDialogBuilder
								.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

									@Override
									public void OnClick(int tag) {
										if (tag == 1) {
											download(response.getResult()
													.getPath());
										}
									}
								});

						simpleDialogBuilder.dialog.show();

					}
				}

			}

		});
		updateRequest.send();
		setTabSelection(0);
	};

	/**
	 * Starts a view intent for the url from a Timer task 1 ms later. The task runs on the timer's
	 * own thread, not inside the click handler.
	 */
	private void download(final String url) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}, 1);

	}

	/**
	 * 打开web网页
	 * 
	 * @param url
	 */
	public void goToWeb(String url) {
		// Pushes a web page that receives the url under the "url" argument key.
		WebViewActivity webViewActivity = new WebViewActivity();
		Bundle b = new Bundle();
		b.putString("url", url);
		webViewActivity.setArguments(b);
		pushFragment(webViewActivity);
	}

	/**
	 * Builds a JSON string with the Wi-Fi MAC and a device_id that falls back from the telephony
	 * device ID to the MAC and then to ANDROID_ID, keeping the first non-empty one. Any exception,
	 * such as a missing permission, makes it return null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

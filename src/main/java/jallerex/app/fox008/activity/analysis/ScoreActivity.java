/*
 * Shows football scores in a four-page pager and keeps them current while the page is open.
 * onCreateView builds an empty pager, waits one animation time, then sends two score requests;
 * each result is stored in data or data2 and passed to scuess, which builds the pages only once
 * both have arrived. The first full load starts two timers. Every five seconds the change feeds
 * patch scores in the first two pages. Every minute timeHandler advances the shown match minute in
 * those same pages. A league filter chosen in the dialog is kept in value and applied again after
 * each rebuild.
 */
package jallerex.app.fox008.activity.analysis;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.ioEntity.IeyScoreModel;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.Score;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.ScoreChageRequest;
import jallerex.app.fox008.request.ScoreRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.NumberUtil;
import jallerex.app.fox008.widget.NavTabBar;
import jallerex.app.fox008.widget.NavTop;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.SelOtherDialogBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends BaseFragment implements
		LotteryRequestObserver<IeyScoreModel> {

	/**
	 * 未开赛0
	 */
	public final static int UNBEGIN = 0;

	/**
	 * 上半场1
	 */
	public final static int FIRST_HALF = 1;

	/**
	 * 中场2
	 */
	public final static int HALFTIME = 2;

	/**
	 * 下半场3
	 */
	public final static int SECOND_HALF = 3;

	/**
	 * 加时4
	 */
	public final static int OVERTIME = 4;

	/**
	 * 中断-13
	 */
	public final static int BREAKOFF = -13;

	/**
	 * 腰斩-12
	 */
	public final static int CANEL = -12;

	/**
	 * 待定-11
	 */
	public final static int UNDEFINE = -11;

	/**
	 * 取消-10
	 */
	public final static int REMOVE = -10;

	/**
	 * 延期-14
	 */
	public final static int DELAY = -14;

	/**
	 * 完场-1
	 */
	public final static int END = -1;

	/**
	 * 比分变化轮询
	 */
	Timer timer = new Timer();

	/**
	 * 比赛分钟推进
	 */
	Timer timer2 = new Timer();

	/**
	 * Starts true, so that only the first complete load in scuess schedules the timers; a Timer
	 * rejects a TimerTask that has already been scheduled, so dataTask can be scheduled only once.
	 */
	boolean isFirstLoading = true;

	/**
	 * Runs on the timer's thread every PERIOD ms after TIME_DELAY. It polls both change feeds only
	 * while the fragment is visible, so a hidden page sends no requests.
	 */
	TimerTask dataTask = new TimerTask() {
		@Override
		public void run() {
			if (changeReques != null && isVisible()) {
				changeReques.send();
				changeReques2.send("jcKey");
			}
		}
	};

	public static final int MSG_TIME = 1;

	public static final long TIME_DELAY = 5 * 1000;

	public static final long PERIOD = 5 * 1000;

	/**
	 * Built with the looper of the thread that creates the fragment, so the minute updates posted
	 * by timer2 change the lists and notify the adapters on that thread.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {
			case MSG_TIME:
				if (pviews == null || pviews.size() <= 0) {
					break;
				}

				// Only pages 0 and 1 hold matches that can still be running, so only they are
				// advanced.
				ScoreData s1 = (ScoreData) pviews.get(0);
				if (s1 != null) {
					List<Score> list = s1.getData();
					if (setListTime(list)) {
						s1.listNotifyDataSetChanged();
					}
				}

				ScoreData s2 = (ScoreData) pviews.get(1);
				if (s2 != null) {
					List<Score> list = s2.getData();
					if (setListTime(list)) {
						s2.listNotifyDataSetChanged();
					}
				}
				break;
			}

			return;
		}
	};

	/**
	 * Each request feeds a ScoreChangeObserver; the second one carries the "jcKey" parameter,
	 * matching scoreRequest2.
	 */
	ScoreChageRequest changeReques, changeReques2;

	/**
	 * The league indexes last confirmed in the dialog, replayed by scuess after every rebuild;
	 * fildValue holds the indexes currently applied.
	 */
	Integer[] value;
	Integer[] fildValue;

	ScoreRequest scoreRequest;

	ScoreRequest scoreRequest2;

	NavTabBar nbar;
	ViewPager vp;
	vpAdapter vpapter;
	ArrayList<Fragment> pviews;

	View loading;

	LinearLayout cont;

	boolean canView;

	IeyScoreModel data;

	IeyScoreModel data2;

	Dialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.score, container, false);
		nbar = (NavTabBar) mainView.findViewById(R.id.navTabBar);
		initBack();
		setTitle("足球比分");
		vp = (ViewPager) mainView.findViewById(R.id.score_vp);
		// Empty until initView runs, so the adapter set up by pushData starts with zero pages.
		pviews = new ArrayList<Fragment>();
		loading = ViewBuilder.buildLoadingView(getMainActivity(), true);
		vp.setVisibility(View.GONE);

		cont = (LinearLayout) mainView;
		cont.addView(loading, 0);

		scoreRequest = new ScoreRequest();
		scoreRequest.setObserver(this);

		scoreRequest2 = new ScoreRequest();
		scoreRequest2.setObserver(new ModelObserver2());

		pushData();
		// Stays false until the delayed send below.
		canView = false;

		Handler handler = new Handler();
		// Delays the first requests by config_mediumAnimTime, presumably so they do not start
		// while the page is still animating in.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				canView = true;
				scoreRequest.send();
				scoreRequest2.send("jcKey");
			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));

		NavTop navTop = (NavTop) mainView.findViewById(R.id.navTop);
		navTop.setOnRightListener(new NavTop.OnRightListener() {

			@Override
			public void right2Click() {
				// The leagues come with the data: until it is loaded there is nothing to filter.
				if (data == null) return;
				SelOtherDialogBuilder otherDialogBuilder = new SelOtherDialogBuilder(
						getMainActivity(), getSelArr(), getFildValue());
				otherDialogBuilder.dialog.show();

				otherDialogBuilder
						.setOnConfirm(new SelOtherDialogBuilder.OnConfirm() {

							@Override
							public void OnConfirm(Integer[] value) {
								// An empty confirmation keeps the previous filter.
								if (value.length != 0) {
									ScoreActivity.this.value = value;
									fildData(value);
								}
							}
						});

			}

			@Override
			public void right1Click() {
				getNewData();
			}
		});

		changeReques = new ScoreChageRequest();
		changeReques.setObserver(new ScoreChangeObserver());
		// A request sent again cancels its previous send, so the "jcKey" feed has its own.
		changeReques2 = new ScoreChageRequest();
		changeReques2.setObserver(new ScoreChangeObserver());

		SildingFinishLayout mSildingFinishLayout = ((SildingFinishLayout) mainView);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						goBack();
					}
				});

		// Passes the pager to the sliding layout as its touch view.
		mSildingFinishLayout.setTouchView(vp, vp);

		return mainView;
	}

	/**
	 * Advances the minute of every running match by one. For example, "30" becomes "31". At 45 and
	 * 90 the value stays at "45+" or "90+" instead of counting on. A running match still labelled
	 * with the not-started text jumps to "1", and one with the halftime label jumps to "46". The
	 * method returns true for any non-empty list, so its pages are always redrawn.
	 */
	private boolean setListTime(List<Score> list) {
		boolean isChange = false;
		for (Score s : list) {
			String gameTime = s.getGameTime();
			gameTime = gameTime.trim();
			if (s.getGameStatic() == FIRST_HALF || s.getGameStatic() == SECOND_HALF
					|| s.getGameStatic() == OVERTIME) {
				if (NumberUtil.isNumber(gameTime)) {
					int time = Integer.parseInt(gameTime);
					if (time == 45) {
						s.setGameTime("45+");
					} else if (time == 90) {
						s.setGameTime("90+");
					} else {
						s.setGameTime("" + (1 + time));
					}
				} else {
					if (gameTime.trim().equals("未开赛")) {
						s.setGameTime("1");
					} else {
						if (gameTime.trim().equals("中场")) {
							s.setGameTime("46");
						}
					}
				}
			}
			isChange = true;
		}

		return isChange;
	}

	/**
	 * Clearing both results makes scuess wait for two fresh answers before the pages are rebuilt;
	 * the dialog is dismissed there or on failure.
	 */
	private void getNewData() {
		SimpleDialogBuilder sm = new SimpleDialogBuilder(getMainActivity(), "",
				"正在刷新数据...", SimpleDialogBuilder.DIALOG_loading);
		data = null;
		data2 = null;
		loadingDialog = sm.dialog;
		loadingDialog.show();
		scoreRequest.send();
		scoreRequest2.send("jcKey");
	}

	/**
	 * Turns the selected indexes into league names, taken from the current getSelArr array, and
	 * hands that name list to every page. For example, the indexes {0, 2} over the leagues {A, B,
	 * C} select A and C.
	 */
	public void fildData(Integer[] value) {
		fildValue = value;

		ArrayList<String> gameClass = new ArrayList<String>();
		String[] t = getSelArr();
		for (int i = 0; i < fildValue.length; i++) {
			gameClass.add(t[fildValue[i]]);
		}

		for (Fragment f : pviews) {
			((ScoreData) f).fildValue(gameClass);
		}

	}

	public Integer[] getFildValue() {
		return fildValue;
	}

	/**
	 * Needs data to be loaded, since it is dereferenced directly; the filter button waits for it.
	 */
	public String[] getSelArr() {
		return data.getGameClass();
	}

	/**
	 * Runs before any data exists, so the pager starts empty. An offscreen limit of 4 keeps all
	 * four pages alive once they are built, so they keep their lists between swipes.
	 */
	public void pushData() {
		vpapter = new vpAdapter(getActivity().getSupportFragmentManager());
		vp.setOffscreenPageLimit(4);
		vpapter.notifyDataSetChanged();
		vp.setAdapter(vpapter);
		vp.setCurrentItem(0);
		vpapter.notifyDataSetChanged();
		nbar.initScollor(0, vp);
	}

	/**
	 * Replaces all four pages. Page 0 gets the unfinished matches of the "jcKey" result. The other
	 * three come from data: page 1 holds the unfinished and the ended matches, page 2 the ended
	 * ones, and page 3 the delayed ones. Requires both data and data2 to be non-null.
	 */
	public void initView() {
		pviews.clear();

		ScoreData reData = new ScoreData();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data2.getUnEndMatchList());
		reData.setArguments(bundle);

		ScoreData reData2 = new ScoreData();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("data",
				addData(data.getUnEndMatchList(), data.getEndMatchList()));
		reData2.setArguments(bundle2);

		ScoreData reData3 = new ScoreData();
		Bundle bundle3 = new Bundle();
		bundle3.putSerializable("data", data.getEndMatchList());
		reData3.setArguments(bundle3);

		ScoreData reData4 = new ScoreData();
		Bundle bundle4 = new Bundle();
		bundle4.putSerializable("data", data.getDelayMatchList());
		reData4.setArguments(bundle4);

		pviews.add(reData);
		pviews.add(reData2);
		pviews.add(reData3);
		pviews.add(reData4);
	}

	/**
	 * Concatenates the two arrays without copying the rows. For example, lengths 2 and 3 give 5
	 * rows: rows 0–1 from s1 and rows 2–4 from s2[0..2]. When s1 is empty, i - s1.length equals i,
	 * so both branches pick the same row.
	 */
	private String[][] addData(String[][] s1, String[][] s2) {
		int size = s1.length + s2.length;
		String[][] temp = new String[size][];
		for (int i = 0; i < temp.length; i++) {
			if (i < s1.length) {
				temp[i] = s1[i];
			} else {
				if (s1.length > 0) {
					temp[i] = s2[i - s1.length];
				}else{
					temp[i] = s2[i];
				}
			}
		}
		return temp;
	}

	private class vpAdapter extends FragmentStatePagerAdapter {

		public vpAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pviews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so the fragments rebuilt by initView actually replace the old ones.
			return android.support.v4.view.PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return pviews.get(position);
		}

	}

	public void change() {

	}

	/**
	 * Handles the "jcKey" score request; the fragment itself handles the plain one.
	 */
	class ModelObserver2 implements LotteryRequestObserver<IeyScoreModel> {

		@Override
		public void onLotteryRequestCompleted(
				LotteryRequest<IeyScoreModel> request,
				LotteryResponse<IeyScoreModel> response) {
			if (response.isSuccess()) {
				data2 = response.getResult();
				scuess(true);
			} else {
				scuess(false);
			}
		}

	}

	/**
	 * Parses the "change" array from the JSON reply into rows and applies each row to pages 0 and
	 * 1. A page's list is redrawn only when at least one row matched a match on it. Empty or
	 * missing rows leave the pages untouched, and a JSON error is only printed.
	 */
	class ScoreChangeObserver implements LotteryRequestObserver<String> {

		@Override
		public void onLotteryRequestCompleted(LotteryRequest<String> request,
				LotteryResponse<String> response) {
			if (response.isSuccess()) {
				try {
					JSONObject job = new JSONObject(response.getResult());

					String resultStr = job.getJSONArray("change").toString();
					String[][] result = JSONHelper.fromJson(resultStr,
							String[][].class);

					if (result == null || result.length == 0) {
						return;
					}

					// Once a change has arrived, a later rebuild in scuess does not schedule the
					// timers again.
					isFirstLoading = false;
					
					if (pviews == null || pviews.size() <= 0) {
						return;
					}

					ScoreData s1 = (ScoreData) pviews.get(0);
					ScoreData s2 = (ScoreData) pviews.get(1);

					boolean needNotify = false;

					if (s1 != null) {
						List<Score> list = s1.getData();

						for (String[] item : result) {
							if (changeScore(list, item)) {
								needNotify = true;
							}
						}
						if (needNotify) {
							s1.listNotifyDataSetChanged();
						}
					}

					if (s2 != null) {
						List<Score> list = s2.getData();
						for (String[] item : result) {
							if (changeScore(list, item)) {
								needNotify = true;
							}
						}
						if (needNotify) {
							s2.listNotifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*
	 * data[0] gameId data[1] homeScore data[2] guestScore data[5] homeRed
	 * data[6] guestRed data[7] homeYel data[8] guestYel data[9] gameStatic.
	 */
	private boolean changeScore(List<Score> list, String[] data) {
		// Each row must have at least 11 entries and a numeric status at index 9, or the reads
		// below throw. The method returns false if the list is missing, the match is not found, or
		// the status is UNBEGIN; otherwise it overwrites the score, cards and status and returns
		// true.
		boolean changed = true;

		String id = data[0];
		String homeScore = data[1];
		String guestScore = data[2];
		String homeRed = data[5];
		String guestRed = data[6];
		String homeYel = data[7];
		String guestYel = data[8];
		int gameStatic = Integer.parseInt(data[9]);
		String s = data[10];

		if (list == null) {
			return false;
		}

		Score score = findScoreById(id, list);
		if (gameStatic == ScoreActivity.UNBEGIN || score == null) {
			return false;
		}

		score.setHomeScore(homeScore);
		score.setGuestScore(guestScore);
		score.setHomeRed(homeRed);
		score.setGuestRed(guestRed);
		score.setHomeYel(homeYel);
		score.setGuestYel(guestYel);
		score.setGameStatic(gameStatic);

		// For any status other than a running half or overtime, the minute is replaced by a status
		// label. An unknown status code has none and keeps the time shown.
		if (gameStatic != ScoreActivity.FIRST_HALF
				&& gameStatic != ScoreActivity.SECOND_HALF
				&& gameStatic != ScoreActivity.OVERTIME && getGameTimeStr(gameStatic) != null) {
			score.setGameTime(getGameTimeStr(gameStatic));
		}

		return changed;
	}

	/**
	 * Maps each status constant to the label shown in place of the minute; any other code gives
	 * null.
	 */
	private String getGameTimeStr(int status) {
		String s;
		switch (status) {
		case END:
			s = "完场";
			break;
		case UNBEGIN:
			s = "未开赛";
			break;
		case FIRST_HALF:
			s = "上半场";
			break;
		case SECOND_HALF:
			s = "下半场";
			break;
		case HALFTIME:
			s = "中场";
			break;
		case OVERTIME:
			s = "加时";
			break;
		case UNDEFINE:
			s = "待定";
			break;
		case REMOVE:
			s = "取消";
			break;
		case CANEL:
			s = "腰斩";
			break;
		case BREAKOFF:
			s = "中断";
			break;
		case DELAY:
			s = "延期";
			break;
		default:
			s = null;
			break;
		}

		return s;
	}

	/**
	 * Returns true only if s parses with this pattern, which has two spaces between the date and
	 * the time; any parse exception gives false.
	 */
	public static boolean isValidDate(String s) {
		boolean valid = false;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm:ss");
			dateFormat.parse(s);
			valid = true;
		} catch (Exception e) {
		}
		return valid;
	}

	/**
	 * Linear search by game id; entries without an id are skipped, and the first match wins.
	 */
	private Score findScoreById(String id, List<Score> list) {
		for (Score score : list) {
			String temp = score.getGameId();
			if (temp != null && temp.equals(id)) {
				return score;
			}
		}
		return null;
	}

	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<IeyScoreModel> request,
			LotteryResponse<IeyScoreModel> response) {
		if (response.isSuccess()) {
			data = response.getResult();
			scuess(true);
		} else {
			scuess(false);
		}
	}

	/** Both timers end with the page. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer2.cancel();
	}

	View nodata;
	/**
	 * Synchronized because it is called from both request observers. On success it acts only when
	 * both results are present. On failure from either request it adds a single failure view at
	 * index 1, just after the loading view at index 0, and a later full success removes that view.
	 */
	private synchronized void scuess(boolean isScuess) {
		// An answer that comes after the page was closed has no pager to show it in.
		if (!isAdded()) return;
		if (data == null || data2 == null) {

		} else {
			if (isScuess) {
				if (nodata != null) {
					cont.removeView(nodata);
					nodata = null;
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				initView();
				vp.setVisibility(View.VISIBLE);
				vpapter.notifyDataSetChanged();

				if (value != null) {
					fildData(value);
				}

				if (isFirstLoading) {
					isFirstLoading = false;
					timer.schedule(dataTask, TIME_DELAY, PERIOD);
					// advances the displayed match minute once a minute
					timer2.schedule(new TimerTask() {

						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MSG_TIME;
							timeHandler.sendMessage(msg);
						}
					}, 60000, 60000);
				}
			}
		}
		if (!isScuess) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (nodata == null) {
				nodata = ViewBuilder.buildFailureView(getMainActivity(), true);
				cont.addView(nodata, 1);
			}
		}

	}

}

/*
 * Shows the signed-in user's recommendation list as a pull-to-refresh, paged list that is also
 * closed by a pull gesture. onCreateView wires one UserRecommendRequest whose replies come back to
 * onLotteryRequestCompleted, which parses each page into the shared datas list and re-sorts it.
 * Data reaches the adapter through pushData on whichever comes second: the reply arriving, or the
 * delayed runnable that sets canView after the opening animation time. page and maxpage are shared
 * by the refresh listener, the reply handler and pushData to decide what to request next and
 * whether to show the footer.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.adapter.UserRecommendAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserRecommend;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserRecommendRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

public class UserRecommendActivity extends BaseFragment implements
		LotteryRequestObserver<String> {
	/**
	 * Total page count from the last successful reply; stays 0 until one arrives, so onNextPage
	 * sends nothing before then.
	 */
	int maxpage;
	/**
	 * Page being requested or last loaded: 1 on refresh, then raised by onNextPage and lowered
	 * again if that page fails.
	 */
	int page;
	View footer;
	UserRecommendAdapter adapter;
	/**
	 * All loaded rows across pages; null until the first successful reply and replaced by a new
	 * list whenever page 1 arrives.
	 */
	ArrayList<UserRecommend> datas;
	RefreshableView refreshableView;
	/**
	 * False until the animation delay has passed, so replies that arrive earlier are stored in
	 * datas but not shown yet.
	 */
	boolean canView;
	String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_buyrecommend, container,
				false);
		refreshableView = (RefreshableView) mainView
				.findViewById(R.id.refreshable_view);
		final UserRecommendRequest request = new UserRecommendRequest();
		request.setObserver(this);
		setTitle("我的推荐");
		// 初始化list
		ListView listView = (ListView) mainView
				.findViewById(R.id.user_trade_listView);
		adapter = new UserRecommendAdapter(getMainActivity());
		// The footer starts hidden and only pushData makes it visible, once a further page exists.
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh always restarts at page 1, so the reply handler drops the rows
						// it already has.
						page = 1;
						request.send(page);
					}

					@Override
					public void onNextPage() {
						// With maxpage 3 and page 2, page becomes 3 and is sent; at page 3 it
						// becomes 4, which is over maxpage, so nothing is sent.
						if (maxpage >= 2) {
							page++;
							if (maxpage >= page)
								request.send(page);
						}
					}

				}, 0);
		// Whichever finishes last between this delay and the first reply calls pushData, so the
		// list fills only after the transition.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				canView = true;
				if (datas != null)
					pushData();
			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));
		refreshableView.begin();
		refreshableView
				.setPullToCloseListener(new RefreshableView.PullToCloseListener() {
					@Override
					public void onClose() {
						goBack();
					}
				});

		TextView titleRightTx = (TextView) mainView.findViewById(R.id.rightTx);
		// The title's right button is hidden, though it still keeps a handler that opens
		// AnalysisEditListActivity.
		titleRightTx.setVisibility(View.GONE);
		titleRightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mainActivity = getMainActivity();
				mainActivity.pushFragment(new AnalysisEditListActivity());
			}
		});
		return mainView;
	}

	@Override
	public void onLotteryRequestCompleted(
			final LotteryRequest<String> request,
			final LotteryResponse<String> response) {
		if (response.isSuccess()) {
			// Get the result from the remote server
			maxpage = response.getTotalPages();
			// Backslashes are removed from the whole reply before it is parsed as JSON.
			result = response.getResult().replace("\\", "");
			if (page == 1)
				datas = new ArrayList<UserRecommend>();
			// 解析
			Map<String, String[]> tmpValue = new HashMap<String, String[]>();
			// The reply is a JSON object whose values are string lists; each value becomes one
			// UserRecommend with the flag false, and the keys are not used.
			Map<String, String[]> tmpValue1 = JSONHelper.fromJson(result,
					tmpValue.getClass());
			Iterator<Map.Entry<String, String[]>> it = tmpValue1.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry entry = it.next();
				datas.add(new UserRecommend((ArrayList<String>) entry
						.getValue(), false));
			}
			// 排序
			Comparator<UserRecommend> comparator = new Comparator<UserRecommend>() {
				// s2 minus s1 sorts by uId from highest to lowest: with uIds 3 and 7 the result is
				// 4, so 7 comes first. The whole list is sorted again after each page.
				public int compare(UserRecommend s1, UserRecommend s2) {
					return Integer.parseInt(""
							+ (s2.getuId() - s1.getuId()));
				}
			};
			Collections.sort(datas, comparator);

			if (canView)
				pushData();
		} else {
			// On failure, datas and maxpage keep their previous values. A failed next page is
			// asked for again by the next one; a failed first page or refresh ends refreshing.
			if (page > 1)
				page--;
			else
				refreshableView.finishRefreshing();
			// The adapter is told the load failed.
			adapter.setFailure(true);
		}
	}

	/**
	 * Hands the full list to the adapter, ends the refresh animation, then shows the footer only
	 * if more pages remain and the list has rows: maxpage 3, page 1 and 10 rows shows it, while
	 * page 3, or no rows, hides it.
	 */
	public void pushData() {
		refreshableView.finishRefreshing();
		adapter.setNotices(datas);
		if (maxpage <= page)
			footer.setVisibility(View.GONE);
		else if (datas.size() == 0) {
			footer.setVisibility(View.GONE);
		} else if (maxpage > 1) {
			footer.setVisibility(View.VISIBLE);
		}
	}

}

/*
 * Shows the signed-in user's trade records in a pull-to-refresh, paged list, with the account
 * balance above it. It follows the same flow as the recommendation screen: one UserTradeRequest is
 * sent with the page number, onLotteryRequestCompleted appends each page to datas, and pushData
 * runs once both the reply and the opening animation delay are done. Rows keep the order the
 * server returns, because nothing sorts them.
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

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.UserTradeAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserTrades;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserTradeRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

public class UserTradeActivity extends BaseFragment implements
		LotteryRequestObserver<String> {
	int maxpage;
	int page;
	View footer;
	UserTradeAdapter adapter;
	ArrayList<UserTrades> datas;
	RefreshableView refreshableView;
	boolean canView;
	String result;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_trade, container, false);
		refreshableView = (RefreshableView) mainView
				.findViewById(R.id.refreshable_view);
		final UserTradeRequest request = new UserTradeRequest();
		request.setObserver(this);
		// 初始化list
		ListView listView = (ListView) mainView
				.findViewById(R.id.user_trade_listView);
		adapter = new UserTradeAdapter(getMainActivity());
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		TextView maxtrade = (TextView) mainView.findViewById(R.id.user_trade_zw);
		// getUserInfo() is dereferenced directly, so a logged-in user must exist when this screen
		// opens.
		maxtrade.setText(""+LotteryApplication.getUserInfo().getMoney());
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						page = 1;
						request.send(page);
					}

					@Override
					public void onNextPage() {
						// Next pages are asked for only while page stays within maxpage; before
						// any reply maxpage is 0, so nothing is sent.
						if (maxpage >= 2) {
							page++;
							if (maxpage >= page)
								request.send(page);
						}
					}

				}, 0);
		// canView becomes true after the animation time; if a reply is already stored it is shown
		// now, and otherwise the reply handler shows it.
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
		return mainView;
	}

	@Override
	public void onLotteryRequestCompleted(final LotteryRequest<String> request,
			final LotteryResponse<String> response) {
		if (response.isSuccess()) {
			// Get the result from the remote server
			maxpage = response.getTotalPages();
			// Single quotes become double quotes so that the reply parses as JSON; the result is
			// an array of string arrays, and each row becomes one UserTrades.
			result = response.getResult().replace("'", "\"");
			// Page 1, from a first load or a refresh, starts a new list, and later pages append to
			// it.
			if (page == 1)
				datas = new ArrayList<UserTrades>();
			String[][] tmpValue1 = JSONHelper.fromJson(result,
					new String[][] {}.getClass());
			for (int i = 0; i < tmpValue1.length; i++)
				datas.add(new UserTrades(tmpValue1[i]));
			if (canView)
				pushData();
		} else {
			// On failure, the current list and maxpage stay as they were. A failed next page is
			// asked for again by the next one; a failed first page or refresh ends refreshing.
			if (page > 1)
				page--;
			else
				refreshableView.finishRefreshing();
			adapter.setFailure(true);
		}
	}

	/**
	 * The footer is shown only when more pages remain and rows exist: maxpage 2, page 1 and 5 rows
	 * shows it, while page 2 hides it.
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

/*
 * Shows the user's grade and a paged list of grade records fetched through UserGradeRequest.
 * onCreateView wires a pull-to-refresh view: a refresh asks for page 1, and the next-page callback
 * asks for later pages up to maxpage. onLotteryRequestCompleted parses each response into datas.
 * Nothing is shown until a delay equal to the medium animation time has set canView, so the list
 * is filled by whichever comes second, the delay or the response. pushData then ends refreshing,
 * hands datas to the adapter and shows the footer only while more pages remain.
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
import jallerex.app.fox008.adapter.UserGradeAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserGrade;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserGradeRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

public class UserGradeActivity extends BaseFragment implements
		LotteryRequestObserver<String> {
	ArrayList<UserGrade> datas;
	UserGradeAdapter adapter;
	RefreshableView refreshableView;
	/**
	 * page is the last page requested, and maxpage is the total the server last reported; maxpage
	 * stays 0 until the first successful response.
	 */
	int page;
	int maxpage;
	String result;
	View footer;
	boolean canView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_grade, container, false);
		refreshableView = (RefreshableView) mainView
				.findViewById(R.id.refreshable_view);
		final UserGradeRequest request = new UserGradeRequest();
		request.setObserver(this);
		ListView listView = (ListView) mainView
				.findViewById(R.id.user_trade_listView);
		adapter = new UserGradeAdapter(getMainActivity());
		// The footer starts hidden and is made visible only by pushData, when more pages exist.
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		TextView maxtrade = (TextView) mainView
				.findViewById(R.id.user_trade_zw);
		maxtrade.setText(LotteryApplication.getUserInfo().getGrade() + "");
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						page = 1;
						request.send(page);
					}

					@Override
					public void onNextPage() {
						// Next-page requests are ignored until a response reports at least two
						// pages. With maxpage 3 and page 3, page becomes 4, which is past maxpage,
						// so nothing is sent.
						if (maxpage < 2) {
							return;
						}
						page++;
						if (maxpage < page) {
							return;
						}
						request.send(page);
					}
				}, 0);
		// Holds back the data until the enter animation has run; if the response came first, datas
		// is already set and is pushed here.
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
	public void onLotteryRequestCompleted(LotteryRequest<String> request,
			LotteryResponse<String> response) {
		if (response.isSuccess()) {
			maxpage = response.getTotalPages();
			// the server sends single-quoted JSON
			result = response.getResult().replace("'", "\"");
			// Page 1 starts a new list, whether it was the first load or a refresh; later pages
			// append to the existing one.
			if (page == 1)
				datas = new ArrayList<UserGrade>();
			// The result is a JSON array of string arrays, and each inner array builds one
			// UserGrade.
			@SuppressWarnings("unchecked")
			String[][] tmpValue = JSONHelper.fromJson(result, new String[][] {}
					.getClass());
			for (int i = 0; i < tmpValue.length; i++) {
				datas.add(new UserGrade(tmpValue[i]));
			}
			// If the delay has not elapsed yet, the data waits in datas for the Runnable to push
			// it.
			if (canView == true)
				pushData();
		} else {
			// A failed next page is asked for again by the next one; a failed first page or
			// refresh ends refreshing.
			if (page > 1)
				page--;
			else
				refreshableView.finishRefreshing();
			adapter.setFailure(true);
		}
	}

	public void pushData() {
		refreshableView.finishRefreshing();
		adapter.setNotices(datas);
		// With maxpage 3 and page 1 and rows present, the footer shows; at page 3, or with an
		// empty list, it hides.
		if (maxpage <= page) {
			footer.setVisibility(View.GONE);
		} else if (datas.size() == 0) {
			footer.setVisibility(View.GONE);
		} else if (maxpage > 1) {
			footer.setVisibility(View.VISIBLE);
		}
	}

}

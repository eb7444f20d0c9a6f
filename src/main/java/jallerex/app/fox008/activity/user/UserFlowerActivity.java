/*
 * Shows a paged, sortable list of users fetched with UserFlowerRequest for the logged-in user's
 * id, with pull-to-refresh, next-page loading and pull-to-close. The request state lives in page,
 * maxpage and sortname: a refresh or a segment change restarts at page 1, and each later page
 * appends to datas. Results are shown only after a medium animation delay has set canView. Tapping
 * a row opens that user's recommender page.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.recommend.RecommenderActivity;
import jallerex.app.fox008.adapter.UserFlowerAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserFlower;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserFlowerRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.segment;

public class UserFlowerActivity extends BaseFragment implements
		LotteryRequestObserver<String>, AdapterView.OnItemClickListener {
	ArrayList<UserFlower> datas;
	RefreshableView refreshableView;
	UserFlowerAdapter adapter;
	int page, maxpage;
	View footer;
	String result;
	String sortname;
	boolean canView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both image caches are cleared each time the view is built, so images for this list are
		// loaded afresh.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		mainView = inflater.inflate(R.layout.user_flower, container, false);

		refreshableView = (RefreshableView) mainView
				.findViewById(R.id.refreshable_view);
		final UserFlowerRequest flowerRequest = new UserFlowerRequest();

		flowerRequest.setObserver(this);
		final ListView listView = (ListView) mainView
				.findViewById(R.id.user_trade_listView);

		adapter = new UserFlowerAdapter(getMainActivity());

		// Hidden until pushData finds more pages to load.
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		final int uID = LotteryApplication.getUserInfo().getuId();
		sortname = "";

		refreshableView
				.setOnRefreshListener(
						new RefreshableView.PullToRefreshListener() {
							@Override
							public void onRefresh() {
								// A refresh always restarts at page 1, which makes the response
								// replace the list instead of appending to it.
								page = 1;
								flowerRequest.send(page, uID, sortname);
							}

							@Override
							public void onNextPage() {
								// Advances the page, then sends only while it is within the total,
								// e.g. with maxpage 3 a call at page 2 sends page 3, and a call at
								// page 3 moves page to 4 and sends nothing.
								if (maxpage >= 2) {
									page++;
									if (maxpage >= page) {

										flowerRequest.send(page, uID, sortname);
									}
								}
							}
						}, 0);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				canView = true;
				if (datas != null) {
					pushData();
				}

			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));
		// Starts the first load; the delayed runnable above shows the results only once canView is
		// set.
		refreshableView.begin();

		segment tb = (segment) mainView
				.findViewById(R.id.user_flower_bar);
		tb.setOnSegmentListener(new segment.SegmentListener() {

			@Override
			public void onClick(int position) {
				// Each segment picks the sort field sent with every request: 0 none, 1 winLv, 2
				// prizeLv; any other position keeps the current field but still reloads.
				switch (position) {
				case 0:
					sortname = "";

					break;
				case 1:
					sortname = "winLv";
					break;
				case 2:
					sortname = "prizeLv";

					break;
				default:
					break;
				}
				refreshableView.begin();

			}
		});
		
		refreshableView.setPullToCloseListener(new RefreshableView.PullToCloseListener() {
			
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
			// Backslashes are stripped before the result is parsed as JSON.
			result = response.getResult().replace("\\", "");
			// Page 1 starts a new list; later pages add to it.
			if (page == 1) {
				datas = new ArrayList<UserFlower>();
			}
			// kept in the server's order, which is the sort asked for
			Map<String, String[]> tmpValue = new LinkedHashMap();
			Map<String, String[]> tmpValue1 = JSONHelper.fromJson(result,
					tmpValue.getClass());
			Iterator iter = tmpValue1.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				// Each map value is a list of fields that becomes one UserFlower; the keys are not
				// used.
				datas.add(new UserFlower((ArrayList) entry.getValue()));
			}
			// Until the delay passes, rows are only collected; the delayed runnable shows them.
			if (canView) {
				pushData();
			}
		}else {
			// A failed next page is asked for again by the next one; a failed first page or
			// refresh ends refreshing.
			if (page > 1)
				page--;
			else
				refreshableView.finishRefreshing();
			// The adapter is marked as failed on every unsuccessful response.
			adapter.setFailure(true);
		}

	}

	public void pushData() {
		refreshableView.finishRefreshing();
		adapter.setNotices(datas);
		// The footer is hidden on the last page or an empty list and shown while more pages
		// remain, e.g. with 3 pages, loading page 1 shows it and loading page 3 hides it.
		if (maxpage <= page) {
			footer.setVisibility(View.GONE);
		} else if (datas.size() == 0) {
			footer.setVisibility(View.GONE);
		} else if (maxpage > 1) {
			footer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// the footer row has no data entry
		if (datas == null || position >= datas.size()) {
			return;
		}
		UserFlower info=datas.get(position);
		long userId=info.getUid();
		RecommenderActivity recommenderActivity=new RecommenderActivity();
		Bundle bundle=new Bundle();
		// The chosen row's user id goes to RecommenderActivity as the long argument "uid".
		bundle.putLong("uid", userId);
		recommenderActivity.setArguments(bundle);
		getMainActivity().pushFragment(recommenderActivity);
		

	}
}

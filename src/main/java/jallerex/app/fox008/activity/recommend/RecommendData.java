/*
 * Shows one pull-to-refresh list of recommendations for the rt and pt codes passed in its
 * arguments, loaded page by page through a RecommentList request. A refresh resets to page 1 and
 * sends rt, pt and, when set, a match id; reaching the end sends only the next page number while
 * pages remain. The completion callback replaces or extends match, drives the footer and adapter,
 * and hands the list to the registered listener. The owning pager calls update and reLoadData to
 * change the match filter or pt and start a new refresh.
 */
package jallerex.app.fox008.activity.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.adapter.RecommendAdapter;
import jallerex.app.fox008.ioEntity.IeyRecommendList;
import jallerex.app.fox008.model.RecommendList;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.RecommentList;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

public class RecommendData extends BaseFragment implements
		LotteryRequestObserver<IeyRecommendList>, AdapterView.OnItemClickListener {
	ArrayList<RecommendList> match;
	ListView listView;
	RecommendAdapter adapter;
	RefreshableView refreshableView;
	RecommentList request;
	/**
	 * Page last requested; reset to 1 on each refresh.
	 */
	int page;
	View footer;
	RecommendListener listener;
	String pt;
	String rt;
	String matchId;
	Integer[] value;
	/**
	 * Total pages reported by the last successful page-1 response; 0 until one arrives.
	 */
	int maxpage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.recommend_listdata, container,
				false);
		listView = (ListView) mainView.findViewById(R.id.listContent);
		rt = getArguments().getString("rt");
		pt = getArguments().getString("pt");
		
		// The adapter tag joins rt and pt, e.g. "5,8"; it is set again after each page-1 load so a
		// changed pt reaches the adapter.
		adapter = new RecommendAdapter(getActivity(), rt + "," + pt);

		refreshableView = (RefreshableView) mainView.findViewById(R.id.refreshable_view);
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		// Hidden until page 1 reports more than one page.
		footer.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);

		request = new RecommentList();
		request.setObserver(this);

		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						page = 1;
						// matchId is set by update(String) and cleared by update().
						if (matchId != null) {							
							request.send(rt, pt, page, matchId);
						} else {
							request.send(rt, pt, page);
						}
					}

					@Override
					public void onNextPage() {
						// With 0 or 1 pages there is nothing further to load.
						if (maxpage < 2) {
							return;
						}
						// Page is raised before the check; e.g. with maxpage 3 and page 2, page 3
						// is sent, and the next call raises page to 4 and sends nothing.
						page++;
						if (maxpage >= page) {
							request.send(page);
						}
					}
				}, 0);
		refreshableView.begin();
		return mainView;
	}

	/**
	 * Stores the filter that onRefresh reads, then restarts the list; the view must already exist.
	 */
	public void update(String matchId) {
		this.matchId = matchId;
		refreshableView.begin();
	}

	public void update() {
		this.matchId = null;
		refreshableView.begin();
	}

	public void reLoadData(String pt) {
		this.pt = pt;
		// When the view is not yet created, only pt is stored.
		if (null != refreshableView) {
			refreshableView.begin();
		}
	}
	
	public ArrayList<RecommendList> getMatch(){
		return match;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row's position equals match.size(), so clicking the footer is ignored, and
		// so is the one status row shown while match is null (loading, or page 1 failed).
		if (match != null && position < match.size()) {
			RecommendList info = match.get(position);
			if (info != null) {
				if (mainActivity == null) {
					mainActivity = (MainActivity) getActivity();
				}
				mainActivity.viewRecommend(info.getId().intValue(), info.getQb());
			}
		}
	}

	/**
	 * 接口:RecommentList请求完成时的回调
	 * 
	 * @param request
	 *            请求的对象
	 * @param response
	 *            请求响应的对象
	 */
	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<IeyRecommendList> request,
			LotteryResponse<IeyRecommendList> response) {
		// Stops the refresh indicator whether or not the request succeeded.
		refreshableView.finishRefreshing();
		if (response.isSuccess()) {
			if (page == 1) {
				// Only page 1 updates maxpage; later pages rely on the value it set.
				maxpage = response.getTotalPages();
				if (maxpage > 1) {
					footer.setVisibility(View.VISIBLE);
				}
				match = response.getResult().getResult();
				adapter.setTags(rt + "," + pt);
				adapter.setNotices(match);
			} else {
				// Later pages extend the existing list, so match must already hold page 1.
				match.addAll(response.getResult().getResult());
				adapter.setNotices(match);
			}
			// The footer hides on the last page, e.g. page 3 of 3, or when the list is empty.
			if (maxpage <= page) {
				footer.setVisibility(View.GONE);
			} else if(match.size() == 0) {
				footer.setVisibility(View.GONE);
			}
		} else {
			// A later page that fails keeps the list of the pages before it, which the next page
			// appends to.
			if (page == 1)
				match = null;
			footer.setVisibility(View.GONE);
			adapter.setFailure(true);
		}
		// The listener gets the list after success or failure; after a page-1 failure it receives
		// null.
		if (listener != null) {
			listener.update(match);
		}
	}
	
	public void setRecommendListener(RecommendListener listener) {
		this.listener = listener;
	}
	
	public interface RecommendListener {
		void update(ArrayList<RecommendList> match);
	}
}

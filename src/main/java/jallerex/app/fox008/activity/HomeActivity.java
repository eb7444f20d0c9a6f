/*
 * Shows the home list. Creation wires a pull-to-refresh view whose refresh sends a home request
 * and then calls begin on it. The response, when it succeeds, is parsed from JSON into the model
 * and given to the list adapter; otherwise the adapter is only flagged as failed. After each
 * successful load, a handler loop moves the adapter's slide pager forward every 7 seconds and
 * wraps to the first page. Page start and end are reported to analytics on resume and pause.
 */
package jallerex.app.fox008.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.HomeAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.HomeModel;
import jallerex.app.fox008.request.HomeRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

/** Home */
public class HomeActivity extends BaseFragment 

	implements LotteryRequestObserver<String>, AdapterView.OnItemClickListener

{
	HomeModel info;
	HomeAdapter adapter;
	RefreshableView refreshableView;
	// The Handler is bound to the main looper, so every post runs on that thread.
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

	{
		
		mainView=inflater.inflate(R.layout.home, container, false);	
		if(savedInstanceState!=null)
		{
			info = (HomeModel) savedInstanceState.getSerializable("info");
		}
		// This one request object is captured by the refresh listener and sent again on every
		// pull.
		final HomeRequest r=new HomeRequest();
		r.setObserver(this);
		this.refreshableView=(RefreshableView) mainView.findViewById(R.id.refreshable_view);
		ListView listView=(ListView) mainView.findViewById(R.id.data);
		adapter=new HomeAdapter(this.getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
		
			@Override
			public void onRefresh() {
				r.send();
			}
		
			@Override
			public void onNextPage() {

			}
		
		}, 0);
		this.refreshableView.begin();
		return mainView ;
	}

	@Override
	public void onLotteryRequestCompleted(LotteryRequest<String> request,
			LotteryResponse<String> response)

	{
		// The refresh indicator is ended before the outcome is checked, so it stops on failure as
		// well.
		refreshableView.finishRefreshing();
		if(response.isSuccess())
		{
			String result=response.getResult();
			this.info=JSONHelper.fromJson(result, HomeModel.class);
			adapter.setFailure(false);
			adapter.setData(this.info);
			adapter.notifyDataSetChanged();
			
			// Restarts the slide loop after each load, since a reload may rebuild the pager.
			runScroll();
		}
		else
		{
			adapter.setFailure(true);
		}
		
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if(position>0)
		{
			int index = position + (info.getSlideImg().length - 2);
		}
	}

	public void runScroll()
	{
	 
	 	Runnable r = new Runnable()
	 	{		
			public void run() 
			{
				// 轮播图的ViewPager
				ViewPager vp= (ViewPager) mainView.findViewById(HomeAdapter.VP_VIEW_ID);
				// The pager lives inside a list row and may not exist yet, so the lookup is
				// retried after the same delay instead of giving up.
				if (vp == null)
				{
					handler.postDelayed(this, 7000);
					return;
				}
		
				int next = vp.getCurrentItem() + 1;
				// Wraps at the pager adapter's count: with 3 pages and page 2 showing, next is 3,
				// which is not below 3, so it goes back to 0.
				if (next >= adapter.getVpapter().getCount())
				{
					next = 0;
				}
				vp.setCurrentItem(next);
				handler.postDelayed(this, 7000);
			}
		};	
		// The first advance comes 7 seconds after the call. Each run reposts itself; a new call
		// replaces the running loop, and the page's end stops it.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(r, 7000);
	}
	
	@Override
	public void onResume() {
	     super.onResume();
	     MobclickAgent.onPageStart("首页");
	}
	
	@Override
	public void onPause() {
	     super.onPause();
	     MobclickAgent.onPageEnd("首页");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each run reposts itself, so clearing the queue here is what ends the loop once the view
		// is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
}

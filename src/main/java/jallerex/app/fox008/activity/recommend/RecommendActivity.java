/*
 * Hosts a pager of four recommendation list pages under a two-option segment control that switches
 * every page between pt "8" and pt "1". initYP builds the pages once, with rt values "", "5", "4"
 * and "3" and the current pt. Later calls to initYP ask each existing page to reload with the new
 * pt. In parallel it requests the match list for a time four hours ahead; once that arrives, the
 * title's right button opens a picker whose choice narrows all pages to one match or clears that
 * filter. Page visits are reported to Umeng analytics between onResume and onPause.
 */
package jallerex.app.fox008.activity.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.MatchListModel;
import jallerex.app.fox008.model.RecommendList;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.MatchRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.ZYLib;
import jallerex.app.fox008.widget.NavTabBar;
import jallerex.app.fox008.widget.dialog.SelListDialogBuilder;
import jallerex.app.fox008.widget.segment;

public class RecommendActivity extends BaseFragment implements View.OnClickListener,
		LotteryRequestObserver<MatchListModel> {
	NavTabBar nbar;
	ViewPager vp;
	vpAdapter vpter;
	String pt;
	/**
	 * Created on the first initYP call and reused afterwards; the adapter reads its size and items
	 * from here.
	 */
	ArrayList<RecommendData> pviews;
	segment seg;
	ImageButton titleRightBut;
	/**
	 * Stays null until the match request succeeds; until then the right button does nothing.
	 */
	MatchListModel matchListModel;
	MainListListener mainListListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int defNum = 0;
		mainView = inflater.inflate(R.layout.recommend_index, container, false);
		nbar = (NavTabBar) mainView.findViewById(R.id.navTabBar);
		// The default "8" corresponds to segment option 0.
		pt = "8";

		if (getArguments() != null) {
			pt = getArguments().getString("pt", "8");
		}

		RelativeLayout.LayoutParams sppa;
		seg = new segment(getMainActivity());
		sppa = new RelativeLayout.LayoutParams(getPX(200), getPX(35));
		sppa.addRule(RelativeLayout.CENTER_VERTICAL);
		sppa.addRule(RelativeLayout.CENTER_HORIZONTAL);
		seg.setArrMenu(new String[] { "竞彩亚盘", "单关" });
		seg.setLayoutParams(sppa);
		// pt "8" selects the first option; any other argument value, e.g. "1", selects the second.
		seg.initSegment("8".equals(pt) ? 0 : 1);
		seg.setOnSegmentListener(new segment.SegmentListener() {
			@Override
			public void onClick(int i) {
				String pt;
				// Maps the tapped index back to a pt code, 0 to "8" and 1 to "1", and reloads all
				// pages through initYP.
				if (i == 0) {
					pt = "8";
				} else {
					pt = "1";
				}
				initYP(pt);
			}

		});
		RelativeLayout navTop = (RelativeLayout) mainView.findViewById(R.id.navtop);
		navTop.addView(seg);

		vp = (ViewPager) mainView.findViewById(R.id.viewpager);
		// A limit of 4 keeps the views of all four pages alive, so the reload and filter calls
		// made on every page find their views in place.
		vp.setOffscreenPageLimit(4);
		// The adapter must exist before initYP runs, because initYP calls notifyDataSetChanged on
		// it.
		vpter = new vpAdapter(getFragmentManager());
		initYP(pt);
		vpter.notifyDataSetChanged();
		vp.setAdapter(vpter);
		vp.setCurrentItem(4);
		nbar.initScollor(defNum, vp);
		
		//初始化提示框
		ZYLib.showTips(this.getMainActivity(),ZYLib.TipsType.analysis);
		
		titleRightBut = (ImageButton) mainView.findViewById(R.id.right);
		titleRightBut.setOnClickListener(this);

		// 请求当前开赛的比赛列表
		Calendar calendar = Calendar.getInstance();
		// The match list is requested for four hours from now; e.g. at 20:00 the request date is
		// 00:00 of the next day.
		calendar.add(Calendar.HOUR_OF_DAY, 4);
		Date dateResult = calendar.getTime();
		MatchRequest request = new MatchRequest();
		request.setObserver(this);
		request.send(dateResult);

		return mainView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == titleRightBut.getId() && matchListModel != null) {
			SelListDialogBuilder selListDialogBuilder = new SelListDialogBuilder(getMainActivity(), matchListModel);
			selListDialogBuilder.setListener(new SelListDialogBuilder.DialogListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 of the dialog stands for no filter, so row n maps to match index n -
					// 1; e.g. row 3 filters every page by the id of the third match.
					if (position > 0) {
						String matchId = "" + matchListModel.getMatch()[position - 1].getId();
						for (RecommendData data : pviews) {
							data.update(matchId);
						}
					} else {
						for (RecommendData data : pviews) {							
							data.update();
						}
					}
				}
			});
			selListDialogBuilder.show();
		}

	}

	public void showBK(int rt) {
		vp.setCurrentItem(rt);
	}

	/**
	 * Only reacts when pt differs from the current this.pt. Switching the segment to 8 selects option
	 * 0; any other value selects option 1.
	 */
	public void initYP(int pt) {
		// this.pt is parsed as an integer, so it must hold a number such as "8" or "1".
		if (pt != Integer.parseInt(this.pt)) {
			seg.setHotBT(pt == 8 ? 0 : 1, true);
			initYP("" + pt);
		}
	}

	public void initYP(String pt) {
		this.pt = pt;
		// The first call builds the pages, each with its own Bundle carrying its rt and the shared
		// pt, plus the shared listener.
		if (pviews == null) {
			mainListListener = new MainListListener();
			pviews = new ArrayList<RecommendData>();
			RecommendData reData1 = new RecommendData();
			Bundle bundle1 = new Bundle();
			bundle1.putString("rt", "");
			bundle1.putString("pt", pt);
			reData1.setArguments(bundle1);
			reData1.setRecommendListener(mainListListener);
			RecommendData reData2 = new RecommendData();
			Bundle bundle2 = new Bundle();
			bundle2.putString("rt", "5");
			bundle2.putString("pt", pt);
			reData2.setArguments(bundle2);
			reData2.setRecommendListener(mainListListener);
			RecommendData reData3 = new RecommendData();
			Bundle bundle3 = new Bundle();
			bundle3.putString("rt", "4");
			bundle3.putString("pt", pt);
			reData3.setArguments(bundle3);
			reData3.setRecommendListener(mainListListener);
			RecommendData reData4 = new RecommendData();
			Bundle bundle4 = new Bundle();
			bundle4.putString("rt", "3");
			bundle4.putString("pt", pt);
			reData4.setArguments(bundle4);
			reData4.setRecommendListener(mainListListener);
			
			pviews.add(reData1);
			pviews.add(reData2);
			pviews.add(reData3);
			pviews.add(reData4);
			vpter.notifyDataSetChanged();
		} else {
			// Later calls keep the same fragments and pass the new pt to each one.
			for (RecommendData m : pviews) {
				m.reLoadData(pt);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class vpAdapter extends FragmentPagerAdapter {
		public vpAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pviews.size();
		}

		@Override
		public Fragment getItem(int position) {
			return pviews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
			// and rebuild it.
			return POSITION_NONE;
		}
	}

	class MainListListener implements RecommendData.RecommendListener {

		@Override
		public void update(ArrayList<RecommendList> match) {
			if (pviews == null) {
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name opens here and closes in onPause, so the time between counts as one
		// visit.
		MobclickAgent.onPageStart("推荐首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推荐首页");
	}

	@Override
	public void onLotteryRequestCompleted(LotteryRequest<MatchListModel> request,
			LotteryResponse<MatchListModel> response) {
		// A failed response keeps the previous model, which may still be null.
		if (response.isSuccess()) {
			matchListModel = response.getResult();
		}
	}
}

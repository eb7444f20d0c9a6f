/*
 * Shows one user's profile header and a paged list of that user's recommendations, loaded through
 * a RecommenderRequest built from the "uid" argument. onCreateView wires the pull-to-refresh view,
 * the segment control and the list, then calls refreshableView.begin(). Responses arrive in
 * onLotteryRequestCompleted, which stores model, fills the header once, appends each page to
 * recommendList and shows or hides the footer. pageNum, pageCount and pst are shared by the
 * refresh listener, the segment listener and the response handler. The adapter gets the list only
 * after a delayed runnable has set canView.
 */
package jallerex.app.fox008.activity.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.adapter.RecommenderAdapter;
import jallerex.app.fox008.model.ExpertGradeInfo;
import jallerex.app.fox008.model.ExpertInfoDto;
import jallerex.app.fox008.model.RecommendDto;
import jallerex.app.fox008.model.RecommenderModel;
import jallerex.app.fox008.model.UserDto;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.RecommenderRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;
import jallerex.app.fox008.widget.segment;

public class RecommenderActivity extends BaseFragment implements
		LotteryRequestObserver<RecommenderModel>, View.OnClickListener,
		AdapterView.OnItemClickListener {

	RecommenderAdapter adapter;
	TextView recommend_numTx, hit_numTx, nameTx, footTx, payBack_titleTx,
			payBack_numTx, hit_titleTx;
	LinearLayout starLayout, contentLayout;
	Button followBut;
	ListView listView;
	/**
	 * Set to true by the delayed runnable in onCreateView; until then responses only collect the
	 * list and do not hand it to the adapter.
	 */
	boolean canView;
	/**
	 * Null until the first successful page-1 response; each page-1 response replaces it, and each
	 * later page is appended to it.
	 */
	List<RecommendDto> recommendList;
	SimpleDialogBuilder mdialog;
	/**
	 * Latest successful result, null before one arrives; onClick and the segment listener read its
	 * user.
	 */
	RecommenderModel model;

	ImageView user_icon;
	RecommenderRequest request;
	RefreshableView refreshableView;
	/**
	 * pageNum counts from 1 once requests start; pageCount is the total page count from the last
	 * successful response.
	 */
	int pageNum = 0, pageCount = 0;
	View footer;
	/**
	 * Sent with each request as pst; segment position 0 selects PST_YP and position 1 selects
	 * PST_DG.
	 */
	public static final int PST_DG = 0;
	public static final int PST_YP = 8;
	/**
	 * Starts as PST_YP, matching segment position 0.
	 */
	int pst = PST_YP;
	long uid;
	/**
	 * Set once setRecommender has filled the header, so later page-1 responses skip it.
	 */
	boolean isSetUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.recommender, container, false);
		contentLayout = (LinearLayout) mainView
				.findViewById(R.id.contentLayout);
		// The fragment needs an arguments bundle; Bundle.getLong returns 0 when "uid" is missing.
		uid = getArguments().getLong("uid");
		request = new RecommenderRequest(uid);
		request.setObserver(this);
		refreshableView = (RefreshableView) mainView
				.findViewById(R.id.refreshable_view);
		refreshableView
				.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						// Resetting to page 1 makes the response handler start a new list rather
						// than append.
						pageNum = 1;
						request.send(pageNum, pst);
					}

					@Override
					public void onNextPage() {
						// pageNum is incremented before the bound check. With pageCount 3 and
						// pageNum 3, a further call makes pageNum 4 and sends nothing, and pageNum
						// stays at 4 until a refresh or segment change resets it.
						if (pageCount >= 2) {
							pageNum++;
							if (pageCount >= pageNum) {
								request.send(pageNum, pst);
							}
						}
					}
				}, 0);

		listView = (ListView) mainView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// On first creation recommendList is still null; the list reaches the adapter later
		// through setRecommender.
		adapter = new RecommenderAdapter(getActivity(), recommendList);
		// Hidden until a page-1 response reports more than one page.
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footer.setVisibility(View.GONE);
		footTx = (TextView) footer.findViewById(R.id.textView1);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		refreshableView.begin();
		footTx.setText("正在加载中...");
		// Delayed by config_mediumAnimTime. If a response came in during the delay, its list is
		// shown here; otherwise the response handler passes it on once canView is true.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				canView = true;
				if (recommendList != null) {
					adapter.setRecommender(recommendList);
					footTx.setText("正在加载下一页...");
				}
			}
		}, this.getMainActivity().getResources()
				.getInteger(R.integer.config_mediumAnimTime));
		segment s = (segment) mainView.findViewById(R.id.segment);
		s.setOnSegmentListener(new segment.SegmentListener() {

			@Override
			public void onClick(int position) {
				// Any other position leaves pst as it was, but the list still restarts from page
				// 1.
				if (position == 0) {
					RecommenderActivity.this.pst = PST_YP;
				} else if (position == 1) {
					RecommenderActivity.this.pst = PST_DG;
				}
				pageNum = 1;
				refreshableView.begin();
				// Before a successful response has set model, the first one fills the figures
				// for the pst chosen here.
				if (model != null)
					reSetStatus(model.getUser());
			}
		});
		// The layout's root must be a SildingFinishLayout, or this cast throws ClassCastException.
		SildingFinishLayout slidingLayout = (SildingFinishLayout) mainView;// 最外层的View
		slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				goBack();
			}
		});
		// 设置响应左滑动关闭的控件
		slidingLayout.setTouchView(mainView);
		return mainView;
	}

	/**
	 * Looks up the header views and fills the name, recommendation count, grade figures, stars and
	 * follow button. It reads model.isFollowed(), so model must already be set.
	 */
	private void setRecommender(UserDto users) {
		user_icon = ((ImageView) mainView.findViewById(R.id.user_icon));
		nameTx = (TextView) mainView.findViewById(R.id.nameTx);
		recommend_numTx = (TextView) mainView.findViewById(R.id.recommend_numTx);
		hit_numTx = (TextView) mainView.findViewById(R.id.hit_numTx);
		hit_titleTx = (TextView) mainView.findViewById(R.id.hit_titleTx);
		payBack_numTx = (TextView) mainView.findViewById(R.id.payBack_numTx);
		payBack_titleTx = (TextView) mainView
				.findViewById(R.id.payBack_titleTx);
		starLayout = (LinearLayout) mainView.findViewById(R.id.starLayout);
		followBut = (Button) mainView.findViewById(R.id.followBut);
		payBack_titleTx = (TextView) mainView
				.findViewById(R.id.payBack_titleTx);

		followBut.setOnClickListener(this);
		nameTx.setText(users.getUserName());
		ExpertInfoDto expertInfoDto = users.getExpertInfoDto();

		String recommend = Integer.toString(expertInfoDto.getRecommendNum());
		recommend_numTx.setText(recommend);
		reSetStatus(users);

		String starRuler = users.getExpertInfoDto().getStarRuler();
		if (starRuler != null) {
			// the last character of the star rule is the star count
			int starCount = Integer
					.parseInt("" + starRuler.charAt(starRuler.length() - 1));
			for (int i = 0; i < starCount; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 5;
				imageView.setLayoutParams(lp);
				imageView.setBackgroundResource(R.drawable.star_blue);
				starLayout.addView(imageView);
			}
		}
		// The button's first state comes from model; after that, onClick and its callback go only
		// by the button's current text.
		if (model.isFollowed()) {
			followBut.setBackgroundResource(R.drawable.shape_grayn_but);
			followBut.setTextColor(getResources().getColor(R.color.font_grey));
			followBut.setText("取消关注");
		} else {
			followBut.setBackgroundResource(R.drawable.green_radius_white);
			followBut.setTextColor(getResources().getColor(R.color.greens));
			followBut.setText("关注");
		}

		followBut.setOnClickListener(this);
		isSetUser = true;

	}

	/**
	 * Fills the hit and payback fields for the current pst. If there is no grade info for that pst,
	 * both show 0. The int casts truncate, so 66.7 is shown as "66%".
	 */
	public void reSetStatus(UserDto users) {
		ExpertInfoDto expertInfoDto = users.getExpertInfoDto();
		ExpertGradeInfo DGgradeInfo = expertInfoDto.getGradeInfoDG();
		ExpertGradeInfo YPgradeInfo = expertInfoDto.getGradeInfoYP();
		String hit_num = "0", payBack = "0";
		if (pst == PST_YP) {
			if (YPgradeInfo == null) {
				hit_num = "0";
				payBack = "0";
			} else {
				// For YP the payback figure is the 30-day total prize as a plain number, while the
				// DG branch shows the 30-day prize rate with a "%".
				hit_num = "" + (int) YPgradeInfo.getWinLv30();
				payBack = "" + (int) YPgradeInfo.getTotalPrize30();
			}
			hit_numTx.setText(hit_num + "%");
			payBack_numTx.setText("" + payBack);

			hit_titleTx.setText("胜率");
			payBack_titleTx.setText("中奖积分");
		} else {
			if (DGgradeInfo == null) {
				hit_num = "0";
				payBack = "0";
			} else {
				hit_num = "" + (int) DGgradeInfo.getWinLv30();
				payBack = "" + (int) DGgradeInfo.getPrizeLv30();
			}
			hit_numTx.setText(hit_num + "%");
			payBack_numTx.setText(payBack + "%");
			payBack_titleTx.setText("回报率");
			hit_titleTx.setText("命中率");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.followBut) {
			MainActivity m = (MainActivity) getActivity();
			long uid = model.getUser().getId();
			int type;
			// The request type is taken from the label: "关注" sends -1, anything else sends 1.
			if (followBut.getText().toString().trim().equals("关注"))
				type = -1;
			else
				type = 1;
			m.sendFlowUser(uid, type, new LotteryRequestObserver<String>() {

				@Override
				public void onLotteryRequestCompleted(
						LotteryRequest<String> request,
						LotteryResponse<String> response) {
					if (response.isSuccess()) {
						// The callback toggles the button by its text at response time, not by the
						// type that was sent.
						if (followBut.getText().toString().trim().equals("关注")) {
							followBut
									.setBackgroundResource(R.drawable.shape_grayn_but);
							followBut.setTextColor(getResources().getColor(
									R.color.font_grey));
							followBut.setText("取消关注");
						} else {
							followBut
									.setBackgroundResource(R.drawable.green_radius_white);
							followBut
									.setTextColor(getResources().getColor(
											R.color.greens));
							followBut.setText("关注");
						}
					} else {
						// On failure the button is left unchanged, and a warning
						// SimpleDialogBuilder is built with the response message.
						new SimpleDialogBuilder(getMainActivity(),
								response.getMsg(), "", SimpleDialogBuilder.DIALOG_warn);
					}
				}
			});

		}
	}

	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<RecommenderModel> request,
			LotteryResponse<RecommenderModel> response) {
		// An answer that comes after the page was closed has no page to show it on.
		if (!isAdded()) return;
		// Runs for both success and failure, so the pull-to-refresh indicator always stops.
		refreshableView.finishRefreshing();
		if (response.isSuccess()) {
			model = response.getResult();
			pageCount = model.getTotalPages();
			// Only a page-1 response creates a new list; responses for later pages append to the
			// existing one.
			if (pageNum == 1) {
				recommendList = new ArrayList<RecommendDto>();
				if (pageCount > 1)
					footer.setVisibility(View.VISIBLE);
				// The header is filled only once. setRecommender appends star views without
				// clearing them, so calling it again would duplicate the stars.
				if (!isSetUser) {
					setRecommender(model.getUser());
					ImageLoader.getInstance().displayImage(
							LotteryApplication.getLogoIP()
									+ "upload/userIcon/"
									+ model.getUser().getId() + "_cuted.jpg",
							user_icon,
							LotteryApplication.getLogoImageOptions(100));
				}
			}
			if (model.getRecommendList() != null) {
				recommendList.addAll(model.getRecommendList());
				// 不封也得封
				if (pageCount <= pageNum) {
					footer.setVisibility(View.GONE);
				}
				// 一条数据都不要，当然 也要封
				if (recommendList.size() == 0) {
					footer.setVisibility(View.GONE);
				}
			} else {
				footer.setVisibility(View.GONE);
			}

			if (canView) {
				adapter.setRecommender(recommendList);
			}
			footTx.setText("正在加载下一页...");

		} else {
			// On failure recommendList and model are left as they were; only the adapter is
			// flagged.
			adapter.setFailure(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		// mainActivity is filled from getActivity() the first time it is needed.
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		// The footer row comes after the list items, so a click on it gets an index at or past the
		// list size and is ignored.
		if (recommendList != null && !recommendList.isEmpty()
				&& index < recommendList.size()) {
			RecommendDto dto = recommendList.get(index);
			// The int cast drops any fractional part of webMoney.
			mainActivity.viewRecommend(dto.getId(), (int) dto.getWebMoney());
		}
	}

}

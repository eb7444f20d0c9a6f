/*
 * Shows one news item whose id comes from the fragment arguments. A loading view is inserted while
 * the request runs, and a failure view takes its place if the request fails. The title and text
 * are filled only after both the reply has arrived and one medium animation time has passed,
 * whichever comes last, tracked through info and canView. Finishing a slide on the layout closes
 * the page.
 */
package jallerex.app.fox008.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.NewsDetailModel;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.NewsDetailRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;

public class NewsDetail extends BaseFragment implements
		LotteryRequestObserver<NewsDetailModel>, SildingFinishLayout.OnSildingFinishListener {

	private View Loading;
	private boolean canView;
	int downX;
	int downY;
	private NewsDetailModel info;
	boolean isSilding;
	int mTouchSlop;
	int tempX;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.news_detail, container, false);
		initBack();
		setTitle("详细信息");
		// Needs arguments holding a long "id" set by the caller; a missing key reads as 0.
		long newsId = getArguments().getLong("id");

		Loading = ViewBuilder.buildLoadingView(getMainActivity(), true);
		((LinearLayout) mainView).addView(Loading, 1);
		NewsDetailRequest request = new NewsDetailRequest(newsId);
		request.setObserver(this);
		request.send();

		canView = false;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Whichever of this timer and the response comes second fills the views, so the
				// text is never set during the opening slide.
				canView = true;
				if (info != null)
					pushData();
			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout.setOnSildingFinishListener(this);
		ScrollView scrollView = (ScrollView) mainView.findViewById(R.id.scrollView1);
		mSildingFinishLayout.setTouchView(scrollView);

		return mainView;
	}

	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<NewsDetailModel> request,
			LotteryResponse<NewsDetailModel> response) {
		((LinearLayout) mainView).removeView(Loading);
		// The loading view is removed first in both branches, so the failure view takes index 1 in
		// its place.
		if (response.isSuccess()) {
			info = response.getResult();
			if (canView) {
				pushData();
			}

		} else {
			View failureView = ViewBuilder.buildFailureView(getMainActivity(), true);
			((LinearLayout) mainView).addView(failureView, 1);
		}
	}

	private void pushData() {
		TextView title = (TextView) mainView.findViewById(R.id.news_title);
		title.setText(info.getTitle());

		TextView content = (TextView) mainView.findViewById(R.id.news_content);

		content.setText(info.getContent());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page name for analytics; its start here is paired with the end in onPause.
		MobclickAgent.onPageStart("新闻详细");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻详细");
	}

	@Override
	public void onSildingFinish() {
		
		goBack();
		
	}
	
}

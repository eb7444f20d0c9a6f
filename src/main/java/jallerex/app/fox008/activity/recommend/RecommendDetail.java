/*
 * Shows one recommendation's detail in a fragment. onCreateView sends a request for the "id"
 * argument and shows a loading view while the scroll content stays hidden. pushData fills the
 * header and one inflated row per bet entry, but only once both the response has arrived and the
 * enter-animation delay has passed, whichever comes last. Each row's touch listener either passes
 * the gesture to the scroll view or treats a short tap as opening the analysis page, and getBBG
 * picks each option cell's background. onResume and onPause pair analytics page start and end
 * calls under one page name.
 */
package jallerex.app.fox008.activity.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.ioEntity.IeyRecommendDetail;
import jallerex.app.fox008.model.DetailDto;
import jallerex.app.fox008.model.PassType;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.RecommendDetailRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.ZYLib;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class RecommendDetail extends BaseFragment implements
		LotteryRequestObserver<IeyRecommendDetail> {
	/**
	 * Spinner added to the root on create, removed once the response arrives and again at the end
	 * of pushData.
	 */
	View loadingView;
	LinearLayout mainContext;
	ScrollView mainScroll;
	/**
	 * Response payload, null until a successful response; pushData reads it throughout.
	 */
	DetailDto match;
	SildingFinishLayout mSildingFinishLayout;
	/**
	 * Set true only after the animation delay; pushData must not run before both this and match
	 * are set.
	 */
	boolean canView;
	LayoutInflater inflater;
	ScrollView scrollView;
	ViewGroup container;
	/**
	 * Raw X of the latest ACTION_DOWN on any row, compared on ACTION_UP against mTouchSlop to tell
	 * a tap from a drag. It and isScroller are fields shared by all rows, so they track one
	 * gesture at a time.
	 */
	float initX;
	/**
	 * True while the current gesture started in the left strip and is being forwarded to
	 * scrollView.
	 */
	boolean isScroller;
	int mTouchSlop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.recommend_detail, container, false);
		this.inflater = inflater;
		this.container = container;
		RecommendDetailRequest detailRequest = new RecommendDetailRequest(
				getArguments().getLong("id"));
		detailRequest.setObserver(this);
		detailRequest.send();
		mainScroll = (ScrollView) mainView.findViewById(R.id.scrollView1);
		mainScroll.setVisibility(View.GONE);
		loadingView = ViewBuilder.buildLoadingView(getMainActivity(), true);
		// The root view is used both as this LinearLayout and, below, as the SildingFinishLayout.
		mainContext = (LinearLayout) mainView;
		mainContext.addView(loadingView);
		mTouchSlop = ViewConfiguration.get(mainActivity).getScaledTouchSlop();

		// data is shown only after the enter animation has finished
		canView = false;
		// Whichever finishes later, this delay or the request callback, calls pushData: the delay
		// checks match, the callback checks canView.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				canView = true;
				if (match != null)
					pushData();
			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));

		this.NavRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a dialog with an empty title and a fixed message; the nav button has no
				// other action.
				SimpleDialogBuilder dialog = new SimpleDialogBuilder(
						getMainActivity(), "", "暂未完成");
				dialog.dialog.show();
			}
		}, R.drawable.top_nav_other);
		mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						goBack();
					}
				});
		// This is the same view as mainScroll.
		scrollView = (ScrollView) mainView.findViewById(R.id.scrollView1);
		// Swipes are tracked on the scroll view so that a swipe-to-finish over the content ends
		// with goBack.
		mSildingFinishLayout.setTouchView(scrollView);
		return mainView;
	}

	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<IeyRecommendDetail> request,
			LotteryResponse<IeyRecommendDetail> response) {
		// The loading view is removed on both success and failure; on failure a failure view
		// replaces it and the scroll content stays hidden.
		mainContext.removeView(loadingView);
		if (response.isSuccess()) {
			match = response.getResult().getResult();

			if (canView)
				pushData();
		} else {
			mainContext.removeView(loadingView);
			View fieldView = ViewBuilder.buildFailureView(getMainActivity(),
					true);
			mainContext.addView(fieldView);
		}
	}

	private void pushData() {
		// Precondition: match is non-null, and every getter used below must return data, since
		// there are no null checks except for getKj and getB2.
		setTitle(match.getTi());
		ZYLib.showTips(mainActivity, ZYLib.TipsType.analysis);
		LinearLayout userLayout = (LinearLayout) mainView
				.findViewById(R.id.userLayout);
		userLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				long userId = match.getUd();
				RecommenderActivity recommenderActivity = new RecommenderActivity();
				Bundle bundle = new Bundle();
				bundle.putLong("uid", userId);
				recommenderActivity.setArguments(bundle);
				goBack();
				getMainActivity().pushFragment(recommenderActivity);
			}
		});
		ImageView uLogo = (ImageView) mainView.findViewById(R.id.ulogo);
		// The URL is built from the logo host plus the user id. For example, an id of 42 gives the
		// host followed by upload/userIcon/42_cuted.jpg, with the image options sized for 80.
		ImageLoader.getInstance().displayImage(
				LotteryApplication.getLogoIP() + "upload/userIcon/"
						+ match.getUd() + "_cuted.jpg", uLogo,
				LotteryApplication.getLogoImageOptions(80));

		TextView un = (TextView) mainView.findViewById(R.id.un);
		un.setText(match.getUn());

		LinearLayout starLayout = (LinearLayout) mainView.findViewById(R.id.start);
		// Adds one star image per unit of getNs(); zero or a negative count adds none.
		for (int i = 0; i < match.getNs(); i++) {
			ImageView starImg = new ImageView(getMainActivity());
			LinearLayout.LayoutParams starParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			starParam.setMargins(getPX(3), getPX(5), 0, 0);
			starImg.setLayoutParams(starParam);
			starImg.setImageResource(R.drawable.star_blue);
			starLayout.addView(starImg);
		}

		TextView desc = (TextView) mainView.findViewById(R.id.desc);
		// Two counts joined by a fixed word per period. For example, U5=5 and W5=3 yield the first
		// label followed by 5, the joiner and 3, then four spaces and the seven-day pair.
		String zc = "最近5场：";
		zc += match.getU5() + "发中" + match.getW5();
		zc += "    近7天：";
		zc += match.getU7() + "发中" + match.getW7();
		desc.setText(zc);

		TextView pt = (TextView) mainView.findViewById(R.id.pt);
		pt.setText(match.getPt().getText());
		TextView ct = (TextView) mainView.findViewById(R.id.ct);
		ct.setText(match.getCt());
		TextView cont = (TextView) mainView.findViewById(R.id.cont);
		cont.setText(Html.fromHtml(match.getC()));

		View kai = mainView.findViewById(R.id.recommand_kj);
		// The result block is shown only for a non-empty getKj value; its existing text gets
		// checkZJ's label appended.
		if (match.getKj() != null && !match.getKj().equals(""))
		{
			TextView kaiText=(TextView)kai.findViewById(R.id.recommand_kjtext);
			kaiText.setText(kaiText.getText()+checkZJ());
		}
		else
			kai.setVisibility(View.GONE);
		
		LinearLayout listMatch = (LinearLayout) mainView
				.findViewById(R.id.listmatch);

		// touches starting in the left fifth are handed to the scroll view
		double mWidth = mainView.getWidth() * 0.2;
		for (final DetailDto.BetMatchDto m : match.getB()) {
			View matchView = inflater
					.inflate(R.layout.recommend_match, container, false);
			// The empty listener makes the row clickable, so it keeps receiving the gesture after
			// the touch listener returns false on ACTION_DOWN.
			matchView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			matchView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						initX = motionEvent.getRawX();
						isScroller = false;
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						// Downs to the right of the strip are consumed so that the rest of the
						// gesture reaches this listener for tap detection.
						if (motionEvent.getRawX() > mWidth)
							return true;
						isScroller = true;
						// A cancel copy is sent to the row first, so it drops its pressed state,
						// and then the original down goes to the scroll view.
						MotionEvent e = MotionEvent.obtain(motionEvent);
						e.setAction(MotionEvent.ACTION_CANCEL
								| (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
						view.onTouchEvent(e);
						scrollView.onTouchEvent(motionEvent);
						return false;
					} else if (isScroller) {
						scrollView.onTouchEvent(motionEvent);
						return false;
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						// A release within the touch slop of the down point counts as a tap and
						// opens the analysis page keyed by this bet's getMk().
						if (Math.abs(initX - motionEvent.getRawX()) < mTouchSlop) {
							AnalysisDetailActivity d = new AnalysisDetailActivity();
							Bundle bundle = new Bundle();
							bundle.putString("mt", m.getMk());
							d.setArguments(bundle);
							getMainActivity().pushFragment(d);
						}
						isScroller = false;
					}
					return true;
				}
			});
			listMatch.addView(matchView);

			TextView mwk = (TextView) matchView.findViewById(R.id.mwk);
			mwk.setText(m.getMwk());
			TextView sn = (TextView) matchView.findViewById(R.id.sn);
			sn.setText(m.getSn());
			TextView mt = (TextView) matchView.findViewById(R.id.mt);
			mt.setText(m.getMt());

			ImageView hlogo = (ImageView) matchView.findViewById(R.id.hlogo);
			ImageLoader.getInstance().displayImage(
					LotteryApplication.getServerIP() + "images/teamPic/"
							+ m.getHid() + ".jpg", hlogo);
			ImageView glogo = (ImageView)matchView.findViewById(R.id.glogo);
			ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP()+"images/teamPic/"+m.getGid()+".jpg",glogo);
			
			TextView hn = (TextView) matchView.findViewById(R.id.hn);
			hn.setText(m.getHn());
			TextView gn = (TextView) matchView.findViewById(R.id.gn);
			gn.setText(m.getGn());

			// bss holds three option texts at 0 to 2 and three "true"/"false" flags at 3 to 5.
			// When getB2 is present, its index 6 is shown in the b0 label; otherwise b0 is a run
			// of spaces.
			String[] bss;
			String b0;
			if (m.getB2() == null) {
				bss = m.getB();
				b0 = "                ";
			} else {
				bss = m.getB2();
				b0 = "让球("+bss[6]+")";
			}

			TextView b1 = (TextView) matchView.findViewById(R.id.b1);
			if (bss[3].toLowerCase().equals("true")) {
				b1.setTextColor(getMainActivity().getResources().getColor(
						R.color.white));
				getBBG(b1, 0, m.getKi(), true);
			} else {
				b1.setTextColor(getMainActivity().getResources().getColor(
						R.color.textcolor));
				b1.setBackgroundResource(R.drawable.homeborder);
				getBBG(b1, 0, m.getKi(), false);
			}
			b1.setText(bss[0]);

			TextView b3 = (TextView) matchView.findViewById(R.id.b3);
			if (bss[4].toLowerCase().equals("true")) {
				b3.setTextColor(getMainActivity().getResources().getColor(
						R.color.white));
				getBBG(b3, 1, m.getKi(), true);
			} else {
				// For PassType.YP an unselected middle cell keeps the background it already has.
				if (match.getPt() != PassType.YP)
					getBBG(b3, 1, m.getKi(), false);
				b3.setTextColor(getMainActivity().getResources().getColor(
						R.color.textcolor));
			}
			b3.setText(bss[1]);

			TextView b2 = (TextView) matchView.findViewById(R.id.b2);
			if (bss[5].toLowerCase().equals("true")) {
				b2.setTextColor(getMainActivity().getResources().getColor(
						R.color.white));
				getBBG(b2, 2, m.getKi(), true);
			} else {
				b2.setTextColor(getMainActivity().getResources().getColor(
						R.color.textcolor));
				getBBG(b2, 2, m.getKi(), false);
			}
			b2.setText(bss[2]);

			TextView b0_ = (TextView) matchView.findViewById(R.id.b0);
			b0_.setText(b0);
		}
		mainContext.removeView(loadingView);
		mainScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks a cell background from sel and whether ki equals the cell index 0, 1 or 2. When
	 * selected, ki of -1 gives a solid colour, a match gives the zj drawable with 8/3 px padding,
	 * and otherwise the text turns black on the lie drawable, overriding the white set by the
	 * caller. When unselected, a match gives the nozj drawable with padding, and otherwise
	 * homeborder. For example, ki=1 with index 1 selected gives the zj drawable.
	 */
	private void getBBG(TextView textView, int index, int ki, boolean sel) {
		int px8 = LotteryApplication.getPX(8, getMainActivity());
		int px3 = LotteryApplication.getPX(3, getMainActivity());

		if (sel) {
			if (ki == -1) {
				textView.setBackgroundColor(getMainActivity().getResources()
						.getColor(R.color.org));
			} else if (ki == index) {
				textView.setBackgroundResource(R.drawable.recommand_zj);
				textView.setPadding(px8, px3, px8, px3);
			} else {
				textView.setTextColor(getMainActivity().getResources()
						.getColor(R.color.black));
				textView.setBackgroundResource(R.drawable.lie);
			}
		} else {
			if (ki == index) {
				textView.setBackgroundResource(R.drawable.recommand_nozj);
				textView.setPadding(px8, px3, px8, px3);
			} else
				textView.setBackgroundResource(R.drawable.homeborder);
		}
	}
	/**
	 * Maps getKj "1" and "2" to their own labels and any other value to a third; it is called only
	 * after the non-empty check.
	 */
	private String checkZJ()
	{
		//1中，2平
		return match.getKj().equals("1")?"中奖":match.getKj().equals("2")?"平":"未中奖";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with onPageEnd under the same name in onPause.
		MobclickAgent.onPageStart("推荐详细");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推荐详细");
	}
}

/*
 * Backs the home list: position 0 is a ViewPager of slide pages, position 1 is a fixed menu row,
 * and later positions map into the HomeList entries from setData, offset by the slide count. The
 * pager row and the content rows are stored on their entry with setListCache and reused, so
 * convertView is never used and the side effects of building a row happen once per entry. Entries
 * of type HomeModel.silde add a page to pviews and show as a hidden placeholder. When the first
 * row of another type follows them, the pager adapter is refreshed. A failure or an empty list
 * collapses the list to one status row.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.NewsDetail;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.activity.analysis.ScoreActivity;
import jallerex.app.fox008.activity.games.CaiQiuActivity;
import jallerex.app.fox008.activity.ranking.RankingActivity;
import jallerex.app.fox008.activity.user.UserBuyRecommendActivity;
import jallerex.app.fox008.model.HomeModel;
import jallerex.app.fox008.widget.UserNameView;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class HomeAdapter extends BaseAdapter {

	public static final String TAG = "HomeAdapter";

	private final LayoutInflater mInflater;

	public static final int FAILURE_VIEW_ID = 100001;
	public static final int VP_VIEW_ID = 200001;

	private View mFailureView;

	private boolean mFailure;

	private Context context;

	/**
	 * img展示列表
	 */
	private ArrayList<View> pviews;
	/**
	 * 上一个数据的类型
	 */
	private String pTitle;

	private ViewPager vp;

	private vpAdapter vpapter;

	private HomeModel homeModel;

	/**
	 * Length of the model's slide array, taken in setData. getCount and the position-to-entry
	 * mapping subtract 2 from it because positions 0 and 1 are the pager and menu rows.
	 */
	private int sildeImgSize = 0;

	/**
	 * Pixel height for the pager and each slide page. The constructor computes it once from the
	 * first getScreenSize() element, dividing by 500 before multiplying by 280.
	 */
	private int imgheight;

	private ArrayList<HomeModel.HomeList> data = new ArrayList<HomeModel.HomeList>();

	/**
	 * Replaces the list and the model but does not call notifyDataSetChanged, so the caller has to
	 * refresh the list. info.getSlideImg() must be non-null, since its length is read directly.
	 */
	public void setData(HomeModel info) {
		data = info.getList();
		homeModel = info;
		sildeImgSize = info.getSlideImg().length;
	}

	public HomeAdapter(Context context) {
		this.context = context;
		homeModel = new HomeModel();
		pviews = new ArrayList<View>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgheight = (int) ((LotteryApplication.getScreenSize()[0] / 500) * 280);
	}

	@Override
	public int getCount() {
		// The two fixed rows plus the entries from index sildeImgSize onward. With 10 entries and
		// 3 slides this gives 10 - (3 - 2) = 9 rows, and the last position, 8, maps to entry 3 - 2
		// + 8 = 9.
		return mFailure || data.size() == 0 ? 1 : data.size()
				- (sildeImgSize - 2);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setFailure(boolean failure) {
		// Clears the model but keeps data, so after setFailure(false) getCount goes back to the
		// old list size.
		homeModel = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	protected View buildFailureView() {
		return ViewBuilder.buildFailureView(context);
	}

	/**
	 * Builds a fresh pager and a fresh pviews list from the model's slide array, replacing vp and
	 * vpapter, which getView later uses to refresh the pager. A null slide array gives an empty
	 * pager.
	 */
	protected View SildImg() {

		vp = new ViewPager(context);
		vp.setId(VP_VIEW_ID);
		pviews = new ArrayList<View>();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, imgheight);

		HomeModel.SlideImg[] sildeImg = homeModel.getSlideImg();
		if (sildeImg != null) {
			for (HomeModel.SlideImg img : sildeImg) {
				pviews.add(BigImg(img));
			}
		}

		vp.setLayoutParams(lp);

		vpapter = new vpAdapter();

		vp.setAdapter(vpapter);

		return vp;
	}

	/**
	 * Built anew on each call: a horizontal row centred in a full-size cell with 20dp vertical
	 * padding, holding a spinning image and a loading label.
	 */
	protected View buildLoadingView() {
		LinearLayout view = new LinearLayout(context);

		AbsListView.LayoutParams vlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(vlp);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER);
		int px20 = LotteryApplication.getPX(20, context);
		view.setPadding(0, px20, 0, px20);

		ImageView loading = new ImageView(context);

		loading.setImageResource(R.drawable.loading);

		view.addView(loading);

		// 设置旋转动画
		Animation loadAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Rotates about the image centre, one linear 1000 ms turn repeated 100000 times, which is
		// about 27 hours of spinning.
		loadAnimation.setRepeatCount(100000);
		loadAnimation.setDuration(1000);
		loadAnimation.setInterpolator(new LinearInterpolator());
		loading.setAnimation(loadAnimation);
		TextView messageView = new TextView(context);
		messageView.setTextColor(context.getResources().getColor(R.color.black));
		messageView.setText("正在加载中...");
		messageView.setPadding(10, 0, 0, 0);
		view.addView(messageView);
		return view;
	}

	/**
	 * Inflating with a non-null root attaches the layout to that new RelativeLayout and returns
	 * it. It gets full width and imgheight, and the logo shares the same params object.
	 */
	protected View BigImg(final HomeModel.HomeList h) {
		RelativeLayout bg = new RelativeLayout(context);
		RelativeLayout bg1 = (RelativeLayout) mInflater.inflate(
				R.layout.home_sildimg_row, bg);
		RelativeLayout.LayoutParams reLap = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imgheight);
		bg1.setLayoutParams(reLap);
		ImageView img = (ImageView) bg1.findViewById(R.id.logo);
		img.setLayoutParams(reLap);
		String url = h.getUrl();
		// Relative paths get getLogoIP() prepended, so "upload/a.jpg" becomes getLogoIP() +
		// "upload/a.jpg". A string holding either scheme anywhere in it is left as is.
		if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
			url = LotteryApplication.getLogoIP() + url;
		}
		ImageLoader.getInstance().displayImage(url, img);
		TextView title = (TextView) bg1.findViewById(R.id.title);
		title.setText(h.getTi());
		return bg1;
	}

	/**
	 * For the news type this builds a 1dp divider with 10dp margins above and below. For any other
	 * type it inflates a title row that shows the type as HTML and opens the recommend list when
	 * tapped.
	 */
	protected LinearLayout getTitle(final HomeModel.HomeList h) {

		LinearLayout bg = new LinearLayout(context);

		if (h.getPType().equals(HomeModel.news)) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LotteryApplication.getPX(1, context));

			int px10 = LotteryApplication.getPX(10, context);
			params.setMargins(0, px10, 0, px10);

			bg.setLayoutParams(params);

			bg.setBackgroundColor(context.getResources().getColor(
					R.color.fxborder));
		} else {

			bg = (LinearLayout) mInflater.inflate(R.layout.home_title_row, bg,
					false);
			TextView tv = (TextView) bg.findViewById(R.id.title);

			tv.setText(Html.fromHtml(h.getPType()));

			bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The adapter's context must be the MainActivity, or this cast throws when the
					// header is tapped.
					MainActivity m = (MainActivity) context;
					m.showRecommendList(h.getTitleYP(), h.getTitleRT());

				}
			});
		}
		return bg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// The failure view is built once and fills the single row that getCount reports in this
		// state.
		if (mFailure) {
			if (mFailureView == null) {
				mFailureView = buildFailureView();
			}
			view = mFailureView;
		} else {
			// With no entries yet, each call returns a new loading view as the single row.
			if (data.size() == 0) {
				return buildLoadingView();
			}
			// The pager is cached on the first entry, so the pager, its pages and vpapter are
			// built once per data set. pTitle starts as the slide type, so the first row of
			// another type triggers the pager refresh below.
			if (position == 0) {
				HomeModel.HomeList mimg = null;
				if (data != null && data.size() > 0)
					mimg = data.get(0);
				if (mimg != null && mimg.getListCache() != null) {
					view = (View) mimg.getListCache();
				} else {
					view = SildImg();
					pTitle = HomeModel.silde;
					if (mimg != null)
						mimg.setListCache(view);
				}
			} else if (position == 1) {
				// The menu row is not cached, so it is inflated with new listeners each time it is
				// shown.
				view = mInflater.inflate(R.layout.home_menu_row, parent, false);

				View.OnClickListener menuClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setTag stored an Integer, so toString and parseInt recover the code 1 to
						// 5; any other code falls to the dialog.
						int tag = Integer.parseInt(v.getTag().toString());
						MainActivity m = (MainActivity) context;
						// The dialog is built on every tap but is only shown in the default case.
						SimpleDialogBuilder dialog = new SimpleDialogBuilder(
								context, "", "稍后推出，敬请期待！", SimpleDialogBuilder.DIALOG_sample);
						switch (tag) {
						case 1:
							m.setTabSelection(1);
							break;
						case 2:
							// 跳转到积分排行
							m.pushFragment(new RankingActivity());
							break;
						case 3:
							// 跳转到赛事比分
							m.pushFragment(new ScoreActivity());
							break;
						case 4:
							// 跳转到用户带单
							m.pushFragment(new UserBuyRecommendActivity(), true);
							break;
						case 5:
							// 跳转到猜球
							m.pushFragment(new CaiQiuActivity());
							break;
						default:
							dialog.dialog.show();
							break;
						}

					}
				};

				Button menu1 = (Button) view.findViewById(R.id.menu1);
				menu1.setTag(1);
				menu1.setOnClickListener(menuClick);

				Button menu2 = (Button) view.findViewById(R.id.menu2);
				menu2.setTag(2);
				menu2.setOnClickListener(menuClick);

				Button menu3 = (Button) view.findViewById(R.id.menu3);
				menu3.setTag(3);
				menu3.setOnClickListener(menuClick);

				Button menu4 = (Button) view.findViewById(R.id.menu4);
				menu4.setTag(4);
				menu4.setOnClickListener(menuClick);

				ImageButton adImg = (ImageButton) view
						.findViewById(R.id.home_caiqiuad);
				adImg.setTag(5);
				adImg.setOnClickListener(menuClick);

			} else {
				// 去掉2个vp的位置
				final HomeModel.HomeList h = data.get(sildeImgSize - 2
						+ position);

				int layoutID = 0;

				// A bare View is the placeholder for slide-type entries; a cached view replaces
				// it.
				view = new View(context);
				if (h.getListCache() != null) {
					view = (View) h.getListCache();
				} else {

					// A slide-type entry adds its page to pviews and renders as a hidden empty
					// view. The pager picks up the new page once vpapter is notified below.
					if (h.getPType().equals(HomeModel.silde)) {

						pviews.add(BigImg(h));
						view.setVisibility(View.GONE);

						// Caching the placeholder keeps the page from being added again when the
						// row is redrawn.
						h.setListCache(view);

					} else {
						LinearLayout titleLay = null;

						// pTitle holds the type of the previously built row. The first non-slide
						// row after slide rows notifies vpapter of the added pages and returns the
						// pager to page 0.
						if (!pTitle.equals(h.getPType())
								&& pTitle.equals(HomeModel.silde)) {

							vpapter.updateImg();

							vp.setCurrentItem(0);

						}
						pTitle = h.getPType();

						if (h.isMustTitle()) {
							// 组标题
							titleLay = getTitle(h);
						}

						// News rows use home_news_row, whose desc is cast to TextView. Other types
						// use home_recommand_row, whose desc is cast to UserNameView, so each
						// layout has to match its cast.
						if (pTitle.equals(HomeModel.news)) {
							layoutID = R.layout.home_news_row;
						} else {
							layoutID = R.layout.home_recommand_row;
						}

						view = mInflater.inflate(layoutID, parent, false);

						view.setTag(h.getPType() + h.getId());

						ImageView logo = (ImageView) view
								.findViewById(R.id.logo);

						String url = h.getUrl();
						if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
							url = LotteryApplication.getLogoIP() + url;
						}

						// News logos load with the loader's default options; other rows use
						// getLogoImageOptions(80).
						if (pTitle.equals(HomeModel.news)) {
							ImageLoader.getInstance().displayImage(url, logo);
						} else {
							ImageLoader.getInstance().displayImage(url, logo,
									LotteryApplication.getLogoImageOptions(80));
						}

						View desc = view.findViewById(R.id.desc);

						if (pTitle.equals(HomeModel.news)) {
							((TextView) desc).setText(h.getC());
						} else {
							final HomeModel.Recommend recommand = h.getNowRecommend();
							// With no current recommend, the desc, money and more-info views stay
							// as inflated and the buttons get no listeners.
							if (recommand != null) {
								((UserNameView) desc).initData(context, recommand.getUn(),
										recommand.getNs(), recommand.getW5(),
										recommand.getU5());

								TextView money = (TextView) view
										.findViewById(R.id.money);
								money.setText(recommand.getQb() + "球币");

								TextView moreText = (TextView) view
										.findViewById(R.id.moretext);
								moreText.setText(recommand.getC());

								final LinearLayout moreLay = (LinearLayout) view
										.findViewById(R.id.morelayout);

								Button canel = (Button) view
										.findViewById(R.id.cancel);
								// Cancel only hides this row's more-info block, and the cached
								// view keeps that state.
								canel.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d(TAG, "有来到349???");
										moreLay.setVisibility(View.GONE);
									}
								});
								Button buy = (Button) view.findViewById(R.id.buy);
								// Buy passes the recommend id and its getQb() value to
								// MainActivity.viewRecommend.
								buy.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										MainActivity m = (MainActivity) context;
										m.viewRecommend(recommand.getId(),
												recommand.getQb());
									}
								});
							}

						}

						TextView mt = (TextView) view.findViewById(R.id.title);
						mt.setText(h.getTi());

						LinearLayout mainContent = (LinearLayout) view
								.findViewById(R.id.mainContent);
						// The header goes in at index 0 of mainContent so it sits above the row
						// content. A layout without mainContent drops it.
						if (titleLay != null && mainContent != null)
							mainContent.addView(titleLay, 0);

						h.setListCache(view);
					}
				}
			}
		}
		return view;
	}

	public vpAdapter getVpapter() {
		return vpapter;
	}

	/**
	 * instantiateItem adds the pviews view itself to the container and returns it, which is why
	 * isViewFromObject compares by identity.
	 */
	public class vpAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pviews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void updateImg() {
			this.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Removes by position from pviews, so pviews must not be reordered while its pages are
			// attached.
			view.removeView(pviews.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			View p = pviews.get(position);

			// The click target for a page comes from the model's slide array at the same index, so
			// the page order in pviews has to match getSlideImg().
			final HomeModel.SlideImg[] sildeImg = homeModel.getSlideImg();
			final HomeModel.SlideImg m = sildeImg[position];

			p.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Links are tested in order and the first match wins. For an analysis detail
					// link, the last path segment without .html is passed as "mt", so a link
					// ending in detail/123.html opens AnalysisDetailActivity with "123". other=yes
					// opens an ACTION_VIEW intent, guess/index opens CaiQiuActivity, an id below 1
					// goes to goToWeb, and anything else opens NewsDetail with the id.
					if (m.getLink().indexOf("analysis/detail") > -1) {
						String[] urlStr = m.getLink().split("/");
						String analysisID = urlStr[(urlStr.length - 1)]
								.replace(".html", "");
						AnalysisDetailActivity detail = new AnalysisDetailActivity();// 直击不同分析详情
						Bundle bundle = new Bundle();
						bundle.putString("mt", analysisID);
						detail.setArguments(bundle);
						((MainActivity) context).pushFragment(detail);
					} else if (m.getLink().indexOf("other=yes") > -1) {
						Uri uri = Uri.parse(m.getLink());
						((MainActivity) context).startActivity(new Intent(
								Intent.ACTION_VIEW, uri));
					} else if (m.getLink().indexOf("guess/index") > -1) {
						// 跳转猜球
						CaiQiuActivity caiQiuActivity = new CaiQiuActivity();
						((MainActivity) context).pushFragment(caiQiuActivity);
					} else if (m.getId() < 1l) {
						// 直接跳转到网页
						((MainActivity) context).goToWeb(m.getLink());
					} else {
						// 跳转到新闻详情
						NewsDetail newsDetail = new NewsDetail();
						Bundle bundle = new Bundle();
						bundle.putLong("id", m.getId());
						newsDetail.setArguments(bundle);
						((MainActivity) context).pushFragment(newsDetail);
					}

				}

			});
			view.addView(p);
			return pviews.get(position);
		}

	}

	protected int getPX(int vm) {
		// Converts dp to px using the display density and truncates the result, so 15dp at density
		// 1.5 gives 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vm,
				context.getResources().getDisplayMetrics());
	}
}

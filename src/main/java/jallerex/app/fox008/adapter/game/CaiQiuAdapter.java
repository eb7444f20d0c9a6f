/*
 * Feeds a list with one card per CaiQiuModel match, or with a single status row while data is
 * loading, after a failure, or when the list is empty. The owner calls setNotices with loaded data
 * or setFailure on error; both notify the list, which then asks getCount and getView again. Rows
 * are built once per position and kept in listCache until the next setNotices. Each row's
 * running-time area and addAsk sections are filled in by calling back into the owning
 * CaiQiuActivity.
 */
package jallerex.app.fox008.adapter.game;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.games.CaiQiuActivity;
import jallerex.app.fox008.model.game.CaiQiuModel;
import jallerex.app.fox008.util.ZYLib;
import jallerex.app.fox008.widget.ViewBuilder;

public class CaiQiuAdapter extends BaseAdapter {

	public static final int FAILURE_VIEW_ID = 100001;
	public static final int NODATA_VIEW_ID = 100002;

	private final Context mContext;
	private final LayoutInflater mInflater;
	private ArrayList<CaiQiuModel> mNotices;

	private boolean mFailure;
	private View mFailureView;
	private View mLoadingView;
	private View mNoDataView;

	private CaiQiuActivity parentActivity;
	private String times;

	// 存放列表缓存
	private View[] listCache;
	
	public CaiQiuAdapter(final Context context,CaiQiuActivity cq) {
		mContext = context;
		parentActivity = cq;
		times = "";
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the data and drops every cached row. The new cache has one empty slot per match, or
	 * no slots when the list is null, which shows the loading row.
	 */
	public void setNotices(final ArrayList<CaiQiuModel> arrayNotices) {
		mNotices = arrayNotices;
		mFailure = false;
		if (mNotices == null) {
			listCache = new View[0];
		} else {
			listCache = new View[mNotices.size()];
		}		
		notifyDataSetChanged();
	}

	/**
	 * Clears the data, so passing false falls back to the loading row rather than to the old list.
	 * listCache is left as it is until the next setNotices replaces it.
	 */
	public void setFailure(final boolean failure) {
		mNotices = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Every status state still reports one row so the status view has a slot. For example, an
		// empty list gives 1 and a list of 5 matches gives 5.
		return mFailure || mNotices == null || mNotices.size() == 0 ? 1
				: mNotices.size();
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	protected View buildLoadingView() {

		LinearLayout load = new LinearLayout(mContext);
		AbsListView.LayoutParams lap = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.FILL_PARENT);
		load.setLayoutParams(lap);
		load.setGravity(Gravity.CENTER);
		load.addView(ViewBuilder.buildLoadingView(mContext, true));
		return load;
	}

	protected View buildFailureView() {

		return ViewBuilder.buildFailureView(mContext);
	}

	protected View buildNoDataView() {
		return ViewBuilder.buildNoDataView(mContext);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		final View view;
		// Status views are built on first need and then reused. Failure is checked first because
		// setFailure(true) also nulls the data, which would otherwise read as loading.
		if (mFailure) {
			if (mFailureView == null) {
				mFailureView = buildFailureView();
			}
			view = mFailureView;
		} else if (mNotices == null) {
			if (mLoadingView == null) {
				mLoadingView = buildLoadingView();
			}
			view = mLoadingView;
		} else if (mNotices.size() == 0) {
			if (mNoDataView == null) {
				mNoDataView = buildNoDataView();
			}
			view = mNoDataView;
		} else {
			
			// Pixel sizes from ZYLib.getPX for 10 and 20, used for the card padding and for the
			// margin under the time.
			int px10 = ZYLib.getPX(10, mContext);
			int px20 = ZYLib.getPX(20, mContext);
			// 缓存列表数据
			if(listCache[position] != null){
				// A cached card is returned as is and convertView is ignored. Each position keeps
				// its own fully built card until setNotices replaces the cache.
				view = listCache[position]; 
			}else{
				final CaiQiuModel info = mNotices.get(position);
				// 按行添加数据
				View rowView = mInflater.inflate(R.layout.caiqiu_row,
						parent, false);
				// 所属赛事名称
				TextView gameTitle = (TextView) rowView
						.findViewById(R.id.caiqiu_gameTitle);
				gameTitle.setText(info.getZcMatch().getGameName());

				// 主队logo
				ImageView homeLogo = (ImageView) rowView
						.findViewById(R.id.caiqiu_homeLogo);
				// Team logos load asynchronously from the server address plus images/teamPic/ and
				// the logo name held by the model.
				ImageLoader
						.getInstance()
						.displayImage(
								LotteryApplication
										.getServerIP()
										+ "images/teamPic/"
										+ info.getHomeTeamLogo(),
								homeLogo);

				// 客队logo
				ImageView guestLogo = (ImageView) rowView
						.findViewById(R.id.caiqiu_guestlogo);
				ImageLoader
						.getInstance()
						.displayImage(
								LotteryApplication
										.getServerIP()
										+ "images/teamPic/"
										+ info.getGuestTeamLogo(),
								guestLogo);

				// 主队名称
				TextView homeName = (TextView) rowView
						.findViewById(R.id.caiqiu_homename);
				homeName.setText(info.getZcMatch().getHomeTeam().getName());

				// 客队名称
				TextView guestName = (TextView) rowView
						.findViewById(R.id.caiqiu_guestname);
				guestName.setText(info.getZcMatch().getGuestTeam().getName());

				// 显示比赛进行时间
				LinearLayout runTime = (LinearLayout) rowView.findViewById(R.id.caiqiu_runTime);
				// The last flag is true only for the first row.
				parentActivity.setRunTime(runTime, info, position == 0);

				// 盘口介于-1与1之间
				if (info.getPankou() > -1 && info.getPankou() < 1) {
					// A pankou strictly between -1 and 1 gives the row two addAsk sections: the
					// true one first, then a one-pixel divider, then the false one. For example,
					// 0.5 gets both, while -1 or 1.5 gets only the false section. The cast below
					// needs the caiqiu_row root to be a LinearLayout.
					parentActivity.addAsk(rowView, true, info, position);
					LinearLayout lineView = new LinearLayout(mContext);
					LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, ZYLib.getPX(1, mContext));
					lineView.setBackgroundColor(mContext.getResources().getColor(R.color.desccolor));
					lineView.setLayoutParams(lap);
					((LinearLayout) rowView).addView(lineView);
				}
				
				// Every row gets this section, after the divider when one was added.
				parentActivity.addAsk(rowView, false, info, position);
				
				TextView timeView = new TextView(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.setMargins(0, 0, 0, px10);
				timeView.setLayoutParams(layoutParams);
				timeView.setGravity(Gravity.CENTER);
				timeView.setTextColor(mContext.getResources().getColor(R.color.white));
				// The match time is shown above the row as month-day and 24-hour time.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
				timeView.setText(format.format(info.getZcMatch().getMatchTime()));

				// The card wraps the time and the row in a vertical layout with extra bottom
				// padding. This wrapper, not rowView, is what is cached and shown.
				LinearLayout border = new LinearLayout(mContext);
				border.setPadding(px10, px10, px10, px20);
				border.setOrientation(LinearLayout.VERTICAL);
				border.addView(timeView);
				border.addView(rowView);
				listCache[position] = border;

				view = listCache[position];
			}
		}
		return view;
	}

}

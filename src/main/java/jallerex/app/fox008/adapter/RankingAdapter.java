/*
 * Lists ranking entries, or shows one status row instead when failing, when no list has been set
 * yet (loading), or when the list is empty. setNotices installs a list and clears failure.
 * setFailure discards the list, so setFailure(false) puts the adapter back in the loading state.
 * Each status view is built on first need and then reused.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserFlower;
import jallerex.app.fox008.request.UserFlowerActRequest;
import jallerex.app.fox008.widget.ViewBuilder;

public class RankingAdapter extends BaseAdapter {//排行榜适配器

	ArrayList<UserFlower> data;
	Context context;

	private final LayoutInflater mInflater;

	private View mFailureView;
	private View mLoadingView;

	private boolean mFailure;

	private View mNoDataView;


	public RankingAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setNotices(ArrayList<UserFlower> data) {
		this.data = data;
		mFailure = false;
		notifyDataSetChanged();
	}

	public void setFailure(boolean failure) {
		data = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	protected View buildFailureView() {
		return ViewBuilder.buildFailureView(context);
	}

	protected View buildNoDataView() {
		return ViewBuilder.buildNoDataView(context);
	}



	@Override
	public int getCount() {
		// Each status state reports one row, so getView places the matching status view at
		// position 0.
		return mFailure ||(data==null)|| data.size() == 0 ? 1 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	protected View buildLoadingView() {
		return ViewBuilder.buildLoadingView(context);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view;

		if (mFailure) {
			if (mFailureView == null) {
				mFailureView = buildFailureView();
			}
			view = mFailureView;
		} else if (data == null) {
			if (mLoadingView == null) {
				mLoadingView = buildLoadingView();
			}
			view = mLoadingView;
		} else if (data.size() == 0) {
			if (mNoDataView == null) {
				mNoDataView = buildNoDataView();
			}
			view = mNoDataView;
		} else {
			final UserFlower info = data.get(i);
			// Every call inflates a new ranking_row; convertView is not reused.
			view = mInflater.inflate(R.layout.ranking_row,
					viewGroup, false);
			ImageView logo = (ImageView) view.findViewById(R.id.user_flower_logos);
			// The icon path is always appended to getLogoIP(), with no check for an absolute URL.
			ImageLoader.getInstance().displayImage(
					(LotteryApplication.getLogoIP() + info.getIcon()), logo,
					LotteryApplication.getLogoImageOptions(80));
			TextView tv = (TextView) view.findViewById(R.id.user_flower_name);
			tv.setText(info.getNames());
            TextView desc = (TextView) view.findViewById(R.id.user_flower_desc);
            // Uses two decimals in the default locale, so 3.5 becomes "3.50" and the separator
            // follows the device locale.
            String jiFenStr = String.format("%.2f", info.getJfNum());
            // The win rate and the points go inside coloured font tags, and Html.fromHtml turns
            // the whole string into styled text.
            desc.setText(Html.fromHtml("胜率：<font color='#FF9E00'>" + info.getSL()
                    +"%</font>  中奖：<font color='#FF9E00'>"+jiFenStr+"</font>积分"));
            TextView cj = (TextView) view.findViewById(R.id.user_flower_ranking);
            cj.setText("总成绩："+info.getTjNum()+"发 "+info.getZjNum()+"中");
		}
		return view;
	}

	/**
	 * Drops the entry and refreshes the list first, then sends the request with the entry's
	 * getUid() and 1.
	 */
	private void canelFlower(UserFlower info) {
		data.remove(info);
		notifyDataSetChanged();
		UserFlowerActRequest request = new UserFlowerActRequest();
		request.send(info.getUid(), 1);

	}
	private final class ViewHold {
		public LinearLayout cont;
		public ImageView logo;
	}
}

/*
 * Supplies a list with status rows. getView returns a loading view until setNotices or setFailure
 * is called, a failure view after setFailure(true), and a text row reading 暂 无 记 录 once an array
 * is set. Each status view is built once on first use and then reused. Both setters notify the
 * list so that getCount and getView are asked again.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jallerex.app.fox008.R;
import jallerex.app.fox008.model.TJMatch;
import jallerex.app.fox008.widget.ViewBuilder;

public class tjMatchListAdapter extends BaseAdapter {

	public static final int FAILURE_VIEW_ID = 100001;
	public static final int NODATA_VIEW_ID = 100002;

	private final Context         mContext;
	private final LayoutInflater  mInflater;
	private TJMatch[]    mNotices;

	private boolean               mFailure;
	private View                  mFailureView;
	private View                  mLoadingView;
	private View				  mNoDataView;
	private String				  ip;

	public tjMatchListAdapter(final Context context) {
		mContext = context;
		ip = context.getResources().getString(R.string.CONFIG_LOTTERY_IP);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setNotices(final TJMatch[] notices) {
		mNotices = notices;
		mFailure = false;
		notifyDataSetChanged();
	}

	public void setFailure(final boolean failure) {
		mNotices = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A failure, or a null or empty array, still counts as one row so the status view has a
		// slot.
		return mFailure || mNotices == null || mNotices.length == 0 ? 1 : mNotices.length;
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
		return ViewBuilder.buildLoadingView(mContext);
	}

	protected View buildFailureView() {

		final View view = ViewBuilder.buildFailureView(mContext);
		// The fixed ids FAILURE_VIEW_ID and NODATA_VIEW_ID let these status views be found by id.
		view.setId(FAILURE_VIEW_ID);
		return view;
	}
	
	protected View buildNoDataView() {

		// The view is inflated with no parent, so the notice_item root must be a TextView for this
		// cast to hold.
		final TextView messageView = (TextView) mInflater.inflate(R.layout.notice_item, null, false);
		messageView.setId(NODATA_VIEW_ID);
		messageView.setText("暂 无 记 录");
		return messageView;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		final View view;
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
		} else {
			if (mNoDataView == null){
				mNoDataView = buildNoDataView();
			}
			view = mNoDataView;
			
		}
		return view;
	}
}

/*
 * Lists recommend entries, or shows a single failure, loading or no-data row when failing, when no
 * list has been set, or when the list is empty. Each entry's row is inflated once, filled in, and
 * stored on the entry with setListCache, so later calls return the same view and convertView is
 * not used. setFailure discards the list, so clearing failure alone shows the loading row until
 * setNotices is called.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.RecommendList;
import jallerex.app.fox008.widget.UserNameView;
import jallerex.app.fox008.widget.ViewBuilder;

public class RecommendAdapter extends BaseAdapter {

	public static final int NODATA_VIEW_ID = 100002;
	public static final int FAILURE_VIEW_ID=100001;

	private ArrayList<RecommendList> mNotices;
	private View mLoadingView;
	private View mFailureView;
	private View mNoDataView;
	private String tags;
	private boolean mFailure;
	private final LayoutInflater mInflater;
	private final Context mContext;

	public RecommendAdapter(Context context, String tag) {
		mContext = context;
		this.tags = tag;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setTags(String tags){
		this.tags=tags;
	}

	public void setNotices(ArrayList<RecommendList> notices) {
		mNotices = notices;
		mFailure = false;
		notifyDataSetChanged();
	}

	public void setFailure(boolean failure) {
		mNotices = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Each status state counts as one row; otherwise there is one row per entry.
		return mFailure || mNotices == null || mNotices.size() == 0 ? 1
				: mNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected View buildLoadingView() {
		return ViewBuilder.buildLoadingView(mContext);
	}
	protected View buildFailureView() {
		return ViewBuilder.buildFailureView(mContext);
	}
	protected View buildNoDataView() {

		return ViewBuilder.buildNoDataView(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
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
			RecommendList notice = mNotices.get(position);
			// A cached view is returned as is, so changes to an entry after its row is built are
			// not shown.
			if(notice.getListCache()!=null){
				view=(View)notice.getListCache();
			}else{
				view = mInflater.inflate(R.layout.recommend_listdata_row, parent,
						false);
				ViewHolder vh = new ViewHolder();
				vh.desc=(TextView)view.findViewById(R.id.desc);
				vh.ti=(TextView)view.findViewById(R.id.title);
				vh.money=(TextView)view.findViewById(R.id.money);
				vh.un=(UserNameView)view.findViewById(R.id.username);
				vh.logo=(ImageView)view.findViewById(R.id.logo);

				// The holder is attached as the view tag so the child views need not be looked up
				// again.
				view.setTag(vh);

				// The avatar URL is built from getUd(): a value of 42 gives getLogoIP() +
				// "upload/userIcon/42_cuted.jpg".
				ImageLoader.getInstance().displayImage(LotteryApplication.getLogoIP()+"upload/userIcon/"+notice.getUd()+"_cuted.jpg", vh.logo,LotteryApplication.getLogoImageOptions(80));

				// Each child is null-checked, so the row layout may leave out any of them.
				if(vh.ti!=null){
					vh.ti.setText(notice.getTi());
				}
				if(vh.desc!=null){
					// Removes literal "&nbsp" text from the content before it is shown as plain
					// text.
					vh.desc.setText(notice.getC().replace("&nbsp", ""));
				}
				if(vh.money!=null){
					vh.money.setText(notice.getQb()+"球币");
				}
				if(vh.un!=null){
					// The name view's children are cleared before initData adds its own.
					vh.un.removeAllViews();
					vh.un.initData(mContext, notice.getUn(), notice.getNs(), notice.getW5(), notice.getU5());
				}
				notice.setListCache(view);
			}
		}
		return view;
	}
	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	public class ViewHolder {
	    TextView ti;
	    TextView desc;
	    TextView money;
	    ImageView logo;
	    UserNameView un;
	  }

}

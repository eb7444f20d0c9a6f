/*
 * Shows a ranking list of CaiQiuRankModel users, with one freshly inflated row per entry, or one
 * status row while loading, after a failure, or when the list is empty. The owner supplies the
 * rows through setNotices and, separately, expertMap and followedMap keyed by user id. The maps
 * are read only while a row is being built, so a row built before a map is set keeps its old
 * button until it is built again. Clicks on the follow button go to
 * CaiQiuRankDataActivity.flowering, with the row position in the button's tag.
 */
package jallerex.app.fox008.adapter.game;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.games.CaiQiuRankDataActivity;
import jallerex.app.fox008.model.game.CaiQiuRankModel;
import jallerex.app.fox008.widget.ViewBuilder;

public class CaiQiuRankAdapter extends BaseAdapter {
	
	public static final int FAILURE_VIEW_ID = 100001;
	public static final int NODATA_VIEW_ID = 100002;
	public static final String TAG = "CaiQiuRankAdapter";

	private final Context         mContext;
	private final LayoutInflater  mInflater;
	private ArrayList<CaiQiuRankModel> mNotices;

	private boolean               mFailure;
	private View                  mFailureView;
	private View                  mLoadingView;
	private View 				  mNoDataView;
	
	private CaiQiuRankDataActivity parentActivity;
	/**
	 * Maps a user id to a followed flag. A missing id or a null map counts as not followed.
	 */
	private HashMap<Long,Boolean> followedMap;

	/**
	 * Maps a user id to an expert flag. Only ids mapped to true get a working follow button.
	 */
	HashMap<Long, Boolean> expertMap;

	 public class ViewHolder {
	        TextView unum;
	        ImageView ulogo;
	        TextView uname;
	        TextView ugrade;
	        Button uflower;
	    }
	
	public CaiQiuRankAdapter(final Context context,CaiQiuRankDataActivity parentActivity) {
		mContext = context;
		this.parentActivity = parentActivity;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setNotices(final ArrayList<CaiQiuRankModel> notices) {
		mNotices = notices;
		mFailure = false;
		notifyDataSetChanged();
	}
	
	public void setExpertMap(HashMap<Long, Boolean> map){
		this.expertMap = map;
	}
	
	public void setfollowedMap(HashMap<Long, Boolean> map){
		this.followedMap = map;
	}

	/**
	 * Passing false also shows the loading row, since the list is cleared either way.
	 */
	public void setFailure(final boolean failure) {
		mNotices = null;
		mFailure = failure;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFailure || mNotices == null || mNotices.size() == 0 ? 1 : mNotices.size();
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

		return ViewBuilder.buildFailureView(mContext);
	}
	
	protected View buildNoDataView() {
		return ViewBuilder.buildNoDataView(mContext);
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
		} else if(mNotices.size() == 0){
			if (mNoDataView == null){
				mNoDataView = buildNoDataView();
			}
			view = mNoDataView;
		} else {
			
			// 读取数据
			final CaiQiuRankModel info = mNotices.get(position);
			// 按行添加数据
			view = mInflater.inflate(R.layout.caiqiu_rank_row, parent, false);
			
			// A new row is inflated on every call and convertView is not reused. The ViewHolder
			// set as the tag therefore serves only this one binding.
			ViewHolder vh = new ViewHolder();
			vh.unum = (TextView)view.findViewById(R.id.caiqiu_num);
			vh.uname = (TextView)view.findViewById(R.id.caiqiu_uname);
			vh.ugrade = (TextView)view.findViewById(R.id.caiqiu_ugrade);
			vh.uflower = (Button)view.findViewById(R.id.caiqiu_uflower);
			vh.ulogo = (ImageView)view.findViewById(R.id.caiqiu_ulogo);
			view.setTag(vh);
			
			// The avatar URL is the logo server plus upload/userIcon/, the user id and _cuted.jpg,
			// loaded with the options from getLogoImageOptions(80).
			ImageLoader.getInstance().displayImage(LotteryApplication.getLogoIP()+"upload/userIcon/"+info.getUserId()+"_cuted.jpg", vh.ulogo,LotteryApplication.getLogoImageOptions(80));
			
			// The rank is the 1-based position padded to two digits. For example, position 0 shows
			// 01 and position 11 shows 12.
			if(vh.unum!=null)
				vh.unum.setText(String.format("%02d", position+1));
			
			if(vh.uname!=null)
				vh.uname.setText(info.getUserName());
			
			if(vh.ugrade!=null){
				String g = "";
				// Grades of 10000 or more are shown in units of 万 with two decimals, and then any
				// .00 is dropped. For example, 12345 becomes 1.2345 and shows 1.23万, 20000 shows
				// 2万, and 37.5 stays 37.50.
				if(info.getGuessGrade() >= 10000){
					double d = info.getGuessGrade()/10000.0;
					g = String.format("%.2f", d)+"万";
				}else{
					g = String.format("%.2f", info.getGuessGrade());
				}
				vh.ugrade.setText(""+g.replace(".00",""));
			}
			
			//显示关注按钮
			if(expertMap != null && expertMap.get(info.getUserId())!=null && expertMap.get(info.getUserId()).booleanValue() == true){
				//判断该专家是否已关注
				boolean isFollowed = false;
				if(followedMap == null){
					//followedMap 为空时视为未关注
				}else{
					//从 followedMap 判断
					long id = info.getUserId();
					Log.d(TAG, "id =  " + id);
					Log.d(TAG, "followedMap = " + followedMap.toString());
					if(followedMap.containsKey(id)){
						isFollowed = followedMap.get(id).booleanValue();
					}
				}
				
				// Experts not followed keep the button's look and text from the layout. Followed
				// experts get the grey background and the unfollow text.
				if(isFollowed){//已经关注该专家 - 显示”取消关注“
					vh.uflower.setBackgroundResource(R.drawable.greay_radius);
					vh.uflower.setText("取消关注");
				}
				// The position tag lets flowering tell which entry was clicked.
				vh.uflower.setTag(position);
				vh.uflower.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						parentActivity.flowering(view);
					}
				});
			}else{
				// Non-experts get a button with no background and no text, and no click listener
				// is set on it here.
				vh.uflower.setBackgroundDrawable(null);
				vh.uflower.setText("");
			}

		}
		return view;
	}

}

/*
 * Shows one list row per match, or a single failure, loading or no-data view when the adapter is
 * in one of those states. Each row is inflated once and stored on its match through setListCache,
 * so later calls return that stored view instead of binding a recycled one. A row shows a group
 * header only when its group name differs from the last header shown, tracked in lastGroupName,
 * which setNotices resets.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.AnalysisListMatch;
import jallerex.app.fox008.widget.ViewBuilder;

public class AnalysisListAdapter extends BaseAdapter {
    public static final int FAILURE_VIEW_ID = 100001;
    public static final int NODATA_VIEW_ID = 100002;

 

    private final Context mContext;
    private final LayoutInflater mInflater;
    private AnalysisListMatch[] mNotices;
    private boolean mFailure;
    private View mLoadingView;
    private View mNoDataView;
    private View mFailureView;
    /**
     * Group name of the latest row that showed a header; it changes as rows are first built, in
     * the order getView is called.
     */
    private String lastGroupName;


    public AnalysisListAdapter(Context context) {
        mContext = context;  
        lastGroupName="";
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    }

    public void setNotices(AnalysisListMatch[] notices) {
        mNotices = notices;
        mFailure = false;
        lastGroupName = "";
        notifyDataSetChanged();
    }

    public void setFailure(boolean failure) {
        // Clearing the matches means a later setFailure(false) shows the loading view until
        // setNotices supplies data.
        mNotices = null;
        mFailure = failure;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One item is reported in every status state so the single status view can be shown.
        return mFailure || mNotices == null || mNotices.length == 0 ? 1
                : mNotices.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the match.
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
        View view = null;
        if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            view = mFailureView;
            return view;
        } else if (mNotices == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            view = mLoadingView;
            return view;
        } else if (mNotices.length == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            view = mNoDataView;
            return view;
        } else {
        	AnalysisListMatch notice = mNotices[position];
		/*
		 * 优先使用数据中缓存的行视图
		 */
		if((notice.getListCache() != null))
		{
		    // A cached row is returned as it is, with no rebinding, so changes made to the match
		    // after its row was built are not shown.
		    view=(View) notice.getListCache();
		}
		else{
            view = mInflater.inflate(R.layout.analysis_list_row, parent, false);
          
            String groupName = notice.getGroupName();
            view.setTag(notice.getHid());
            // A header shows only when this group name differs from the last header shown; lastGroupName
            // holds that name. The choice is stored on the match, so scrolling back does not
            // recompute it. An empty string means no header.
            if(notice.getViewGroupName()==null){
            	  notice.setViewGroupName(lastGroupName.equals(groupName) ? "" : groupName);
          
            }
     
            if(notice.getViewGroupName().equals("")) {     	
               	TextView heard = (TextView) view.findViewById(R.id.heard);
            	heard.setVisibility(View.GONE);
          
            } else {           	
            	TextView heard = (TextView) view.findViewById(R.id.heard);
           		heard.setText(groupName);
               	// Only a row that shows a header updates lastGroupName, and that row's divider
               	// line is hidden.
               	lastGroupName = groupName;  
               	LinearLayout line=(LinearLayout)view.findViewById(R.id.line);
               	line.setVisibility(View.GONE);    	
            }
           
            ImageView himg = (ImageView) view.findViewById(R.id.masterTeam);
            ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP() + "images/teamPic/" + notice.getHid() + ".jpg",
            		himg);
            LinearLayout classLine = (LinearLayout) view.findViewById(R.id.classLine);
            // getSc must be a color string that Color.parseColor accepts, or the call throws.
            classLine.setBackgroundColor(Color.parseColor(notice.getSc()));
            TextView teamClass = (TextView) view.findViewById(R.id.teamClass);
            teamClass.setText(notice.getSn());
            ImageView gimg = (ImageView) view.findViewById(R.id.guestTeam);
            ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP() + "images/teamPic/" + notice.getGid() + ".jpg",
            		gimg);
            String hn = notice.getHn();
            // Names longer than four characters are cut to the first four; a six-character name
            // shows only its first four characters.
            if(hn.length() > 4){
              	hn = hn.subSequence(0, 4).toString();
            }
            String gn = notice.getGn();
            if(gn.length() >4){
            	gn = gn.subSequence(0, 4).toString();
            }	
            TextView hText = (TextView) view.findViewById(R.id.masterTeamName);
           
            hText.setText(hn);
            TextView gText = (TextView) view.findViewById(R.id.guestTeamName);
            gText.setText(gn);
            // Storing the view on the match makes the cache branch return it on every later call
            // for this match.
            notice.setListCache(view);
		}
        }                 
        return view;
     }
}

/*
 * Feeds a list with one row per UserGrade record, or with a single status row while loading, after
 * a failure, or when the list is empty. setNotices and setFailure replace the shared data and
 * failure flag and then ask the list to redraw. getCount and getView read that same state in the
 * same order: failure first, then null data, then empty data. Each data row is built in code as a
 * vertical LinearLayout holding a day header or a thin divider above a line of grade, description
 * and time.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserGrade;
import jallerex.app.fox008.widget.ViewBuilder;

public class UserGradeAdapter extends BaseAdapter{

	private final LayoutInflater mInflater;
	/**
	 * Null means the list is still loading. setNotices fills it and setFailure clears it.
	 */
	ArrayList<UserGrade> data;
	private boolean mFailure;
	/**
	 * Each status view is built on first need and then reused for every later call, so it is
	 * created at most once per adapter.
	 */
	private View mFailureView;
	private View mLoadingView;
	private View mNoDataView;
	Context context;
	public UserGradeAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	}

	public void setNotices(ArrayList<UserGrade> mNotice) {
		this.data = mNotice;
		mFailure = false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The data is cleared whatever the flag is, so setFailure(false) puts the list back into the
	 * loading state instead of showing old rows.
	 */
	public void setFailure(boolean failure) {
		this.data = null;
		mFailure = failure;
		this.notifyDataSetChanged();
	}
	
	/*
     * 错误的时候显示
     */
    protected View buildFailureView() {
        return ViewBuilder.buildFailureView(context);
    }

    /**
     * 没有数据时候显示
     */
    protected View buildNoDataView() {
        return ViewBuilder.buildNoDataView(context);
    }
    
	@Override
	public int getCount() {
		// One row stands for whichever status view is shown. Only a non-empty list gives a count
		// equal to its size.
		return mFailure ? 1
                : data == null ? 1 : data.size() == 0 ? 1 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * 数据加载中显示
     */
    protected View buildLoadingView() {
        return ViewBuilder.buildLoadingView(context);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            return mFailureView;
        }
        if (data == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            return mLoadingView;
        }
        
        if (data.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            return mNoDataView;
        }
        
        // Rows are built fresh on every call, and convertView is not reused.
        UserGrade info = data.get(position);
		String prevDays="";
        // The header is chosen by comparing days with the row directly above only, so records with
        // equal days must sit next to each other for each day to get a single header. For example,
        // days A, A, B give a header at 0, a divider at 1 and a header at 2. Row 0 compares
        // against the empty string, so it gets a header unless its own days value is empty.
        if(position>0){
            prevDays =data.get(position-1).getDays();
        }
		LinearLayout layout=new LinearLayout(context);
        // Spacing comes from LotteryApplication.getPX with 9, 6 and 20, and these values are
        // reused as margins and padding below.
        int margin9= LotteryApplication.getPX(9, context);
        int margin6= LotteryApplication.getPX(6, context);
        int margin20= LotteryApplication.getPX(20, context);
        LinearLayout groupView=new LinearLayout(context);

        //设置顶部分类
        if(!prevDays.equals(info.getDays())){
        	groupView.setBackgroundColor(context.getResources().getColor(R.color.fxbg2));
        	TextView groupti=new TextView(context);
            groupti.setTextColor(context.getResources().getColor(R.color.fxborder));
        	groupti.setPadding(margin20, margin6, margin6, margin6);
        	groupti.setText(info.getDays());
        	groupView.addView(groupti);
        }else{
        	groupView.setBackgroundColor(context.getResources().getColor(R.color.usercenter_split));
        	// 1 is a height of one pixel, giving a thin divider indented
        	// from the left instead of a header.
        	LinearLayout.LayoutParams group_parame=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        	group_parame.setMargins(margin20, 0, 0, 0);
        	groupView.setLayoutParams(group_parame);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(groupView);

        LinearLayout lv=new LinearLayout(context);
        lv.setOrientation(LinearLayout.HORIZONTAL);
        
        //设置积分的值
        TextView grade=new TextView(context);
        grade.setText(info.getGrade()+"");
        // Positive grades use the greens color. Zero and negative grades use desccolor.
        if(info.getGrade()>0){
        	grade.setTextColor(context.getResources().getColor(R.color.greens));
        }else{
        	grade.setTextColor(context.getResources().getColor(R.color.desccolor));
        }
        // The grade and time columns take a fixed width from getPX(60). The description has width
        // 0 and weight 1, so it fills all the space left between them.
        LinearLayout.LayoutParams grade_params=new LinearLayout.LayoutParams(LotteryApplication.getPX(60, context),LinearLayout.LayoutParams.WRAP_CONTENT);
        grade_params.setMargins(margin20, margin9, margin9, margin9);
        grade.setLayoutParams(grade_params);
        lv.addView(grade);
        
        //获积分说名
        TextView names=new TextView(context);
        names.setText(info.getNames());
        names.setTextColor(context.getResources().getColor(R.color.usercenter_text));
        LinearLayout.LayoutParams names_params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        names_params.weight=1;
        names_params.setMargins(margin9, margin9, margin9, margin9);
        names.setLayoutParams(names_params);
        lv.addView(names);
        
        //获积分时间
        TextView times=new TextView(context);
        times.setText(info.getTimes());
        times.setTextColor(context.getResources().getColor(R.color.usercenter_text));
        LinearLayout.LayoutParams times_params=new LinearLayout.LayoutParams(LotteryApplication.getPX(60, context),LinearLayout.LayoutParams.WRAP_CONTENT);
        times_params.setMargins(margin9, margin9, margin9, margin9);
        times.setLayoutParams(times_params);
        lv.addView(times);

        layout.addView(lv);
        
		return layout;
	}
}

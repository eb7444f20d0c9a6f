/*
 * Feeds a list with one row per UserRecommend record, or with a single status row while loading,
 * after a failure, or when the list is empty. setNotices and setFailure replace the shared data
 * and failure flag and trigger a redraw. getCount and getView check that state in the same order:
 * failure, null data, empty data. Each data row is built in code as a day header or a thin divider
 * above a line with the record's name on the left and its time on the right.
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
import jallerex.app.fox008.model.UserRecommend;
import jallerex.app.fox008.widget.ViewBuilder;

public class UserRecommendAdapter extends BaseAdapter{

    private final LayoutInflater mInflater;
    /**
     * Null means loading, and an empty list shows the no-data view.
     */
    ArrayList<UserRecommend> data;
    private boolean mFailure;
    /**
     * Each status view is built on first use and reused for all later calls.
     */
    private View mFailureView;
    private View mLoadingView;
    private View mNoDataView;
    Context context;
    public UserRecommendAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    public void setNotices(ArrayList<UserRecommend> mNotice) {
        this.data = mNotice;
        mFailure = false;
        this.notifyDataSetChanged();
    }

    /**
     * The data is cleared in both cases, so setFailure(false) shows the loading view.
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
        // Each status state counts as one row, which gives its view a position to fill.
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

        // A new row is built on every call, and convertView is not reused.
        UserRecommend info = data.get(position);
        String prevDays="";
        // A header appears only when days differ from the row directly above, so records with the
        // same days must be kept together. For example, days X, X, Y give a header, a divider and
        // a header. Row 0 compares with the empty string, so it gets a header unless its days
        // value is empty.
        if(position>0){
            prevDays =data.get(position-1).getDays();
        }
        LinearLayout layout=new LinearLayout(context);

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
            // 1 is a one-pixel height, giving a thin indented divider
            // instead of a header.
            LinearLayout.LayoutParams group_parame=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            group_parame.setMargins(margin20, 0, 0, 0);
            groupView.setLayoutParams(group_parame);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(groupView);
//title
        LinearLayout tlview=new LinearLayout(context);
        tlview.setPadding(margin20, margin9, margin20, margin9);
        tlview.setOrientation(LinearLayout.HORIZONTAL);
        int px10=LotteryApplication.getPX(10, this.context);

        //lab left
        TextView centerTitle=new TextView(context);
        // Width 0 with weight 1 lets the name take whatever space the time text leaves.
        // setLines(1) keeps the name to a single line.
        LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lap.weight=1;
        centerTitle.setLines(1);
        centerTitle.setLayoutParams(lap);
        centerTitle.setText(info.getName());

        centerTitle.setTextColor(context.getResources().getColor(R.color.desccolor));
        // Right padding from getPX(10) keeps the name apart from the time on its right.
        centerTitle.setPadding(0, 0, px10, 0);
        tlview.addView(centerTitle);
//lab right
        TextView rightTitle=new TextView(context);
        rightTitle.setText(info.getTimes());
        rightTitle.setTextColor(context.getResources().getColor(R.color.desccolor));
        tlview.addView(rightTitle);

        layout.addView(tlview);

        return layout;
    }
}

/*
 * Shows purchased recommendations as a list grouped by day, with one placeholder row for failure,
 * loading (null data) or empty data. The data and failure flag are set through
 * setNotices/setFailure, both of which notify the list. Each real row is built in code on every
 * getView call, with no recycling. A row has a day header or a thin divider above a horizontal
 * line of user name, item name and times. Grouping relies on the list already being ordered so
 * that rows of the same day are adjacent.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class UserBuyRecommendAdapter extends BaseAdapter {

    Context context;
    /**
     * Null means loading and empty means no data, matching the branches in getCount and getView.
     */
    ArrayList<UserRecommend> data;
    private final LayoutInflater mInflater;
    private boolean mFailure;
    private View mLoadingView;
    private View mFailureView;
    private View mNoDataView;


    public UserBuyRecommendAdapter(Context context) {

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Resets the failure flag, so the given list, or the loading placeholder if it is null, is
     * displayed.
     */
    public void setNotices(ArrayList<UserRecommend> data) {
        this.data = data;
        mFailure = false;
        notifyDataSetChanged();
    }

    /**
     * Clears the data in every case. setFailure(false) therefore shows the loading placeholder.
     */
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
        // Placeholder states report a single row so getView can return the placeholder at position
        // 0. Otherwise the count is the list size.
        return (mFailure || data == null || data.size() == 0) ? 1
                : data.size();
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
        return ViewBuilder.buildLoadingView(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;

        // Checked in the same order as getCount, and each placeholder view is created once and
        // reused.
        if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            result = mFailureView;
        } else if (data == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            result = mLoadingView;
        } else if (data.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            result = mNoDataView;
        } else {

            // 首先从集合中取出对应的UserRecommend
            UserRecommend info = data.get(position);
            // For the first row the comparison is against an empty string, so it gets a header
            // unless its own days value is also empty.
            String titleStr = "";
            if (position > 0) {
                titleStr = data.get(position - 1).getDays();
            }

            // A new view tree is built on every call and convertView is ignored, so scrolling
            // allocates fresh views for each row shown.
            result = new LinearLayout(context);
            LinearLayout mainCon = (LinearLayout) result;

            int px9 = LotteryApplication.getPX(9, context);
            int px6 = LotteryApplication.getPX(6, context);
            int px20 = LotteryApplication.getPX(20, context);


            LinearLayout groupView = new LinearLayout(context);
            // When the previous row has the same day, only a 1-pixel-high divider is drawn,
            // indented by px20 on the left. For example, days A, A, B give a header, a divider and
            // a header.
            if (titleStr.equals(info.getDays())) {
                // 不显示
                groupView.setBackgroundColor(context.getResources()
                        .getColor(R.color.usercenter_split));
                LinearLayout.LayoutParams group_parame = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                group_parame.setMargins(px20, 0, 0, 0);
                groupView.setLayoutParams(group_parame);
            } else {
                groupView.setBackgroundColor(context.getResources().getColor(
                        R.color.fxbg2));

                TextView groupti = new TextView(context);
                groupti.setTextColor(context.getResources().getColor(
                        R.color.fxborder)

                );
                groupti.setPadding(px20, px6, px6, px6);
                groupti.setText(info.getDays());
                groupView.addView(groupti);

            }

            // The outer container is vertical so the header or divider sits above the detail line.
            mainCon.setOrientation(LinearLayout.VERTICAL);
            mainCon.addView(groupView);

            LinearLayout tlview = new LinearLayout(context);
            tlview.setPadding(px20, px9, px20, px9);
            tlview.setOrientation(LinearLayout.HORIZONTAL);


            // 左边的UserName
            TextView leftTitle = new TextView(context);
            leftTitle.setText(info.getUserName());
            leftTitle.setTextColor(Color.parseColor("#FF007AFF")
            );
            tlview.addView(leftTitle);

            int px10 = LotteryApplication.getPX(10, context);
            // 中间的Title
            TextView centerTitle = new TextView(context);
            // Zero width with weight 1 makes the name take all space left between the user name
            // and the times, pushing the times to the right edge. setLines(1) keeps the row at one
            // line high.
            LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lap.weight = 1;
            centerTitle.setLines(1);
            centerTitle.setLayoutParams(lap);
            centerTitle.setText(info.getName());
            centerTitle.setTextColor(context.getResources().getColor(
                    R.color.desccolor)

            );

            centerTitle.setPadding(px10, 0, px10, 0);

            tlview.addView(centerTitle);


            // 右边的Times
            TextView rightTitle = new TextView(context);
            rightTitle.setText(info.getTimes());
            rightTitle.setTextColor(context.getResources().getColor(
                    R.color.desccolor)

            );
            tlview.addView(rightTitle);

            mainCon.addView(tlview);

        }

        return result;
    }

}

/*
 * Adapts a list of recommendation records into list rows, or into a single placeholder row while
 * loading, after a failure or when the list is empty. Callers feed it through setRecommender or
 * setFailure, and each call triggers notifyDataSetChanged. getCount and getView read the same two
 * pieces of state, the list and the failure flag, so the row count and the placeholder chosen
 * always agree. Real rows reuse recycled views through a tagged ViewHolder.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import jallerex.app.fox008.R;
import jallerex.app.fox008.model.RecommendDto;
import jallerex.app.fox008.widget.ViewBuilder;

public class RecommenderAdapter extends BaseAdapter {

    public static final String TAG = "RecommenderAdapter";

    /**
     * A null list means data has not arrived yet and shows the loading placeholder. An empty list
     * shows the no-data placeholder.
     */
    List<RecommendDto> dtoList;
    private final LayoutInflater mInflater;
    /**
     * Checked before the list in both getCount and getView, so a failure wins even if a list is
     * present.
     */
    private boolean mFailure;
    /**
     * The three placeholder views are built on first use and then reused, so each one is inflated
     * at most once per adapter.
     */
    private View mLoadingView;
    private View mFailureView;
    private View mNoDataView;
    Context context;

    public RecommenderAdapter(Context context, List<RecommendDto> dtoList) {
        this.dtoList = dtoList;
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing null here returns the adapter to the loading state, because getView treats a null
     * list as loading.
     */
    public void setRecommender(List<RecommendDto> dto) {
        this.dtoList = dto;
        mFailure = false;
        notifyDataSetChanged();
    }

    /**
     * Always drops the list. setFailure(false) therefore shows the loading placeholder rather than
     * the old rows.
     */
    public void setFailure(boolean failure) {
        dtoList = null;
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
        // Reports one row in every placeholder state, so the ListView asks getView for position 0
        // and gets the placeholder. For example, a list of 3 gives 3, and an empty list gives 1.
        return (mFailure || dtoList == null || dtoList.size() == 0) ? 1
                : dtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return dtoList.get(position);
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

        // The branch order (failure, then null, then empty) must match the conditions in getCount.
        // Otherwise position 0 could be routed to dtoList.get on an empty list.
        if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            result = mFailureView;
        } else if (dtoList == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            result = mLoadingView;
        } else if (dtoList.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            result = mNoDataView;
        } else {
            ViewHolder holder;
            // The tag check makes a recycled view that carries no holder, such as a placeholder,
            // get replaced by a freshly inflated item row instead of being cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.recommender_list_item, parent, false);
                holder.gameNameTx = (TextView) convertView
                        .findViewById(R.id.gameName);
                holder.titleTx = (TextView) convertView
                        .findViewById(R.id.titleTx);
                holder.contentTx = (TextView) convertView
                        .findViewById(R.id.contentTx);
                holder.webMoneyTx = (TextView) convertView
                        .findViewById(R.id.webMoneyTx);
                holder.winTx = (TextView) convertView
                        .findViewById(R.id.winTx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rewritten on each bind, because a recycled row still shows the
            // previous item's text, visibility and color.
            RecommendDto dto = dtoList.get(position);
            holder.gameNameTx.setText(dto.getGameName());
            holder.titleTx.setText(dto.getTitle());
            holder.contentTx.setText(dto.getReason());
            // Uses the default locale's number grouping. For example, 12345 becomes "12,345" under
            // a US-English locale, and a fixed suffix is then appended.
            String webMoneyStr = NumberFormat.getInstance().format(
                    dto.getWebMoney());
            holder.webMoneyTx.setText(webMoneyStr + "球币");
            // Three states: a null win flag hides the marker, true shows it in red, and false
            // shows "--" in grey. Visibility is set explicitly in both branches so a recycled
            // hidden marker reappears.
            if(dto.getWon() == null){
                holder.winTx.setVisibility(View.GONE);
            }else{
                holder.winTx.setVisibility(View.VISIBLE);
                if(dto.getWon()){
                    holder.winTx.setText("中");
                    holder.winTx.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    holder.winTx.setText("--");
                    holder.winTx.setTextColor(context.getResources().getColor(R.color.font_grey));
                }
            }

            result = convertView;
        }
        return result;
    }

    /**
     * Holds the five text views found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView gameNameTx;
        TextView titleTx;
        TextView contentTx;
        TextView webMoneyTx;
        TextView winTx;
    }

}

/*
 * Renders score rows for a list of matches. It also stands in one placeholder row for the failure,
 * loading (null list) and empty states, which setNotices and setFailure switch between before
 * notifying the list. Instead of recycling convertView, each Score object keeps its own inflated
 * row through getListCache/setListCache. getView first finds or creates that row, then refreshes
 * the changing fields (cards, score, status, time, sequence number) on every call. Team names are
 * written only when a row is first inflated.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import jallerex.app.fox008.R;
import jallerex.app.fox008.model.Score;
import jallerex.app.fox008.util.ZYLib;
import jallerex.app.fox008.widget.ViewBuilder;

public class ScoreAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * A null list means loading and an empty list means no data. The list is shared with callers
     * through getNotices, so changes made by callers are seen on the next getView.
     */
    private ArrayList<Score> mNotices;
    private boolean mFailure;
    private View mLoadingView;
    private View mFailureView;
    private View mNoDataView;
    private String times;

    public static final int FAILURE_VIEW_ID = 100001;
    public static final int NODATA_VIEW_ID = 100002;

    public ScoreAdapter(Context context) {
        mContext = context;

        times = "";
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears any failure state so the supplied list, or the loading placeholder when it is null,
     * is shown.
     */
    public void setNotices(ArrayList<Score> notices) {
        mNotices = notices;
        mFailure = false;
        notifyDataSetChanged();
    }

    public ArrayList<Score> getNotices() {

        return mNotices;
    }

    /**
     * Always drops the current list. A false argument therefore lands in the loading state.
     */
    public void setFailure(boolean failure) {
        mNotices = null;
        mFailure = failure;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // One row is reported for each placeholder state, so getView is only asked for position 0
        // then. For example, 20 matches give 20 and an empty list gives 1.
        return (mFailure || mNotices == null || mNotices.size() == 0) ? 1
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
        View result = null;

        // Same branch order as getCount: failure first, then null, then empty. The lazily built
        // placeholder views are reused across calls.
        if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            result = mFailureView;
        } else if (mNotices == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            result = mLoadingView;
        } else if (mNotices.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            result = mNoDataView;
        } else {

            Score notice = mNotices.get(position);

            TextView group_name;
            TextView game_masteTeam;
            TextView game_gusetTeam;
            TextView game_masteRed;
            TextView game_masteYellow;
            TextView game_gusetRed;
            TextView game_gusetYellow;
            TextView game_bf;
            Button game_gameTime;

            View cache = null;
            // The cached view belongs to this match, not to the list position. It is reused as is
            // and the convertView passed in is ignored.
            if (notice.getListCache() != null) {
                cache = notice.getListCache();

            } else {
                // The home and guest names are set only on this first inflation. They are not
                // refreshed when a cached row is reused.
                cache = mInflater.inflate(R.layout.score_data_row, parent,
                        false);

                // 初始化每行组件
                game_masteTeam = (TextView) cache
                        .findViewById(R.id.score_masterTeam);
                game_masteTeam.setText(notice.getHomeName());
                game_gusetTeam = (TextView) cache
                        .findViewById(R.id.score_gusetTeam);
                game_gusetTeam.setText(notice.getGuestName());

            }

            // 初始化每行组件
            group_name = (TextView) cache.findViewById(R.id.score_gameClass);
            group_name.setText(notice.getGameClass());
            // Color.parseColor throws IllegalArgumentException if the group color string is not a
            // recognised color format.
            group_name.setBackgroundColor(Color
                    .parseColor(notice.getGameColor()));
            game_masteRed = (TextView) cache.findViewById(R.id.score_masterRed);
            // A card count is shown only when it is present and not "0" after trimming. For
            // example, " 0" hides the badge and "2" shows it.
            if (notice.getHomeRed() != null
                    && !notice.getHomeRed().trim().equals("0")) {
                game_masteRed.setText(notice.getHomeRed());
                game_masteRed.setVisibility(View.VISIBLE);
            } else {
                game_masteRed.setVisibility(View.GONE);
            }

            game_masteYellow = (TextView) cache
                    .findViewById(R.id.score_masterYellow);
            if (notice.getHomeYel() != null
                    && !notice.getHomeYel().trim().equals("0")) {
                game_masteYellow.setText(notice.getHomeYel());
                game_masteYellow.setVisibility(View.VISIBLE);
            } else {
                game_masteYellow.setVisibility(View.GONE);
            }

            game_gusetYellow = (TextView) cache
                    .findViewById(R.id.score_gusetYellow);
            if (notice.getGuestYel() != null
                    && !notice.getGuestYel().trim().equals("0")) {
                game_gusetYellow.setText(notice.getGuestYel());
                game_gusetYellow.setVisibility(View.VISIBLE);
            } else {
                game_gusetYellow.setVisibility(View.GONE);
            }

            game_gusetRed = (TextView) cache.findViewById(R.id.score_gusetRed);
            if (notice.getGuestRed() != null
                    && !notice.getGuestRed().trim().equals("0")) {
                game_gusetRed.setText(notice.getGuestRed());
                game_gusetRed.setVisibility(View.VISIBLE);
            } else {
                game_gusetRed.setVisibility(View.GONE);
            }

            // 判断是否进行动画

            game_bf = (TextView) cache.findViewById(R.id.score_gameBF);
            // For the statuses listed below, the score shows "-" and all card badges and this
            // indicator are hidden, overriding the visibility set above.
            final TextView score_sec = (TextView) cache.findViewById(R.id.score_sec);
            // 根据时间判断是否未开赛
            if (notice.getGameTime().equals("未开赛")
                    || notice.getGameTime().equals("腰斩")
                    || notice.getGameTime().equals("中断")
                    || notice.getGameTime().equals("延期")
                    || notice.getGameTime().equals("取消")
                    || notice.getGameTime().equals("待定")
            ) {
                game_bf.setText("-");
                game_masteYellow.setVisibility(View.GONE);
                game_masteRed.setVisibility(View.GONE);
                game_gusetYellow.setVisibility(View.GONE);
                game_gusetRed.setVisibility(View.GONE);
                score_sec.setVisibility(View.GONE);
            } else {
                // Builds the score as home:guest. For example, 2 and 1 give "2:1".
                game_bf.setText(notice.getHomeScore() + ":"
                        + notice.getGuestScore());

                // The blink is started only when the indicator was hidden before or the row was
                // just inflated. The cache is stored only at the end of this method, so a null
                // cache here means a new row. This avoids restarting the animation on every
                // refresh of a live row.
                if (score_sec.getVisibility() == View.GONE || notice.getListCache() == null) {
                    // Fades from 0.1 to full opacity in 10 ms and reverses forever, after a 1000
                    // ms start offset.
                    AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
                    aa.setDuration(10);
                    aa.setRepeatCount(Animation.INFINITE);
                    aa.setRepeatMode(Animation.REVERSE);
                    aa.setStartOffset(1000);

                    score_sec.setAnimation(aa);
                    aa.start();
                }

                score_sec.setVisibility(View.VISIBLE);
            }
            // 初始化每行组件
            game_gameTime = (Button) cache.findViewById(R.id.score_gameTime);
            game_gameTime.setText(" " + notice.getGameTime());

            TextView score_hour = (TextView) cache
                    .findViewById(R.id.score_hour);
            score_hour.setText(notice.getGameTimeStr());
            TextView times = (TextView) cache.findViewById(R.id.score_times);
            // The sequence number is the 1-based position padded to three digits. For example,
            // position 0 gives "001" and position 41 gives "042". It is prefixed with
            // ZYLib.getWeek of the start time.
            String num = String.format("%03d", position + 1);
            times.setText(ZYLib.getWeek(notice.getGameStartTime()) + " " + num);

            // The row is stored back on the match so the next getView for this match reuses it
            // with its animation and visibility state.
            notice.setListCache(cache);

            result = notice.getListCache();
        }

        return result;
    }

}

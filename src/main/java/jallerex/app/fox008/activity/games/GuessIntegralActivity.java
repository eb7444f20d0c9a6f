/*
 * Lists the user's guess records page by page, with pull-to-refresh, and opens a record's detail
 * on tap. The refresh listener sends GuessIntegralRequest for page 1 or for the next page.
 * onLotteryRequestCompleted stores the total page count and builds up datas, and pushData gives
 * datas to the adapter and sets the footer. The listener and the response handler share page,
 * maxpage and datas, while canView holds back display until a timer fires. onItemClick pushes a
 * GuessDetailActivity for the tapped record.
 */
package jallerex.app.fox008.activity.games;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.UserIntegralAdapter;
import jallerex.app.fox008.model.GuessDetail;
import jallerex.app.fox008.model.GuessIntegralModel;
import jallerex.app.fox008.request.GuessIntegralRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.SildingFinishLayout;

public class GuessIntegralActivity extends BaseFragment implements LotteryRequestObserver<GuessIntegralModel>, AdapterView.OnItemClickListener, SildingFinishLayout.OnSildingFinishListener {
    RefreshableView refreshableView;
    UserIntegralAdapter adapter;
    ArrayList<GuessDetail> datas;
    /**
     * The page last requested, reset to 1 on each refresh.
     */
    int page;
    /**
     * The total page count from the last successful response, and 0 until then.
     */
    int maxpage;
    View footer;
    /**
     * Becomes true when the delay posted in onCreateView ends; until then responses are stored but
     * not shown.
     */
    boolean canView;
    String result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.user_grade, container, false);
        refreshableView = (RefreshableView) mainView.findViewById(R.id.refreshable_view);
        final GuessIntegralRequest guessIntegralRequest = new GuessIntegralRequest();
        guessIntegralRequest.setObserver(this);
        ListView listView = (ListView) mainView.findViewById(R.id.user_trade_listView);
        adapter = new UserIntegralAdapter(getMainActivity());

        footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
        footer.setVisibility(View.GONE);
        // Added before setAdapter, which ListView requires on older Android versions, and kept
        // hidden until pushData shows it.
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TextView maxtrade = (TextView) mainView.findViewById(R.id.user_trade_zw);
        maxtrade.setText(""+LotteryApplication.getUserInfo().getGrade());
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                guessIntegralRequest.send(page);
            }

            @Override
            public void onNextPage() {
                // Further pages are fetched only while page stays within maxpage. For example,
                // with maxpage 3 and page 3, page becomes 4 and nothing is sent.
                if (maxpage >= 2) {
                    page++;
                    if (maxpage >= page) {
                        guessIntegralRequest.send(page);
                    }
                }
            }
        }, 0);
        // Data that arrived before the delay ended is shown here; data arriving later is shown
        // straight from the response handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                canView = true;
                if(datas != null){
                    pushData();
                }
            }
        }, getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
        // Every request in this class is sent from the listener set above.
        refreshableView.begin();
        SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) mainView;
        sildingFinishLayout.setTouchView(listView);
        sildingFinishLayout.setOnSildingFinishListener(this);
        return mainView;
    }

    @Override
    public void onLotteryRequestCompleted(LotteryRequest<GuessIntegralModel> request, LotteryResponse<GuessIntegralModel> response) {
        if (response.isSuccess()) {
            maxpage = response.getTotalPages();
            // Page 1 starts a new list and later pages append to it; datas is null until the first
            // page-1 response, so later pages must come after that response.
            if (page == 1) {
                datas = new ArrayList<>();
            }
            GuessIntegralModel model = response.getResult();
            datas.addAll(model.getList());
            if (canView) {
                pushData();
            }
        } else {
            // A failed refresh ends its spinner; a failed next page is asked for again later.
            if (page > 1) page--; else refreshableView.finishRefreshing();
            adapter.setFailure(true);
        }
    }

    public void pushData() {
        refreshableView.finishRefreshing();
        adapter.setData(datas);
        // The footer shows only while more pages remain and the list has rows. With maxpage 3,
        // page 1 and 20 rows it shows; page 3 hides it; maxpage 0 hides it because 0 <= page.
        if (maxpage <= page) {
            footer.setVisibility(View.GONE);
        } else if (datas.size() == 0) {
            footer.setVisibility(View.GONE);
        } else if (maxpage > 1) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Footer rows and any other non-content rows are ignored.
        if(adapter.getItemViewType(position) != UserIntegralAdapter.ITEM_TYPE_CONTENT) return;
        Message message = (Message) adapter.getItem(position);
        if(message == null)return;

        // Each content row is a Message carrying its GuessDetail in obj. It is passed under the
        // class-name key that GuessDetailActivity reads.
        final GuessDetail guessDetail = (GuessDetail)message.obj;
        GuessDetailActivity guessDetailActivity = new GuessDetailActivity();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GuessDetail.class.getName(),guessDetail);
        guessDetailActivity.setArguments(bundle);
        pushFragment(guessDetailActivity);

    }

    @Override
    public void onSildingFinish() {
        goBack();
    }
}

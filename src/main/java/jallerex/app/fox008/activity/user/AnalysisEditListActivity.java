/*
 * Loads a list of matches for editing an analysis, filtered by a pass type chosen on a segment
 * control. A pull-to-refresh sends AnalysisListRequest with the current passType, and the
 * fragment, as the request's observer, receives the result and hands the match array to the
 * adapter. Showing data is also gated by a delay of the medium animation time; after it, canView
 * is set and any matches already loaded are pushed to the adapter. Cancel and confirm buttons and
 * the adapter's row callbacks route back into this fragment.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.AnalysisEditListAdapter;
import jallerex.app.fox008.ioEntity.IeyAnalysisListModel;
import jallerex.app.fox008.model.AnalysisListMatch;
import jallerex.app.fox008.request.AnalysisListRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.segment;

/**
 * 分析编辑列表
 */
public class AnalysisEditListActivity extends BaseFragment implements LotteryRequestObserver<IeyAnalysisListModel>, View.OnClickListener {

    ListView listView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.analysis_edit_list,null,false);
        request = new AnalysisListRequest();
        refreshableView = (RefreshableView) mainView.findViewById(R.id.refreshable_view);
        // Each refresh sends whatever passType holds at that moment; onNextPage has no body, so
        // only one page is ever requested.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                request.send(passType);
            }

            @Override
            public void onNextPage() {

            }
        },0);
        // The observer is set before begin() is called below, so the first response already
        // reaches onLotteryRequestCompleted.
        request.setObserver(this);
        listView = (ListView) mainView.findViewById(R.id.listView);
        adapter = new AnalysisEditListAdapter(getMainActivity(),new AeOnclickListener());
        listView.setAdapter(adapter);
        segment s = (segment) mainView.findViewById(R.id.segment);
        s.setOnSegmentListener(new segment.SegmentListener() {
            @Override
            public void onClick(int i) {
                // Segment index 0 sends an empty passType; any other index sends "DG".
                if(i==0){
                    passType = "";
                }else{
                    passType = "DG";
                }
                // passType is assigned before begin() so that the refresh it starts sends the new
                // value.
                refreshableView.begin();

            }
        });
        refreshableView.begin();
        Button cancelBut = (Button) mainView.findViewById(R.id.ae_cancelBut);
        Button sureBut = (Button) mainView.findViewById(R.id.ae_sureBut);
        cancelBut.setOnClickListener(this);
        sureBut.setOnClickListener(this);
        // If the response came back before this delay ends, the stored matchs are shown here; an
        // empty or null array is not pushed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canView = true;
                if(matchs!=null&&matchs.length>0)
                    adapter.setMatchList(matchs);
            }
        },getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
        return mainView;
    }

    @Override
    public void onLotteryRequestCompleted(LotteryRequest<IeyAnalysisListModel> request, LotteryResponse<IeyAnalysisListModel> response) {
        // Refreshing is finished for both success and failure, so the pull indicator never stays
        // open after an answer.
        refreshableView.finishRefreshing();
        if(response.isSuccess()){
            matchs = response.getResult().getResultList();
            adapter.setMatchList(matchs);
        }else{
            // On failure matchs keeps its previous value; the adapter is only marked as failed.
            adapter.setFailure(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.ae_cancelBut){

        }else if(id==R.id.ae_sureBut){

        }
    }

    class AeOnclickListener implements AnalysisEditListAdapter.AeOnclickinterface{

        @Override
        public void clickBut(int index, int position) {

        }

        @Override
        public void clickBifenLayout(int position) {

        }

        @Override
        public void clickGameNameLayout(int position) {

        }
    }

    AnalysisListRequest request;
    RefreshableView refreshableView;
    /**
     * Holds the last successful result list, null until the first success.
     */
    AnalysisListMatch[] matchs;
    boolean canView;
    AnalysisEditListAdapter adapter;
    /**
     * Starts empty, which matches segment 0, so the first load is unfiltered.
     */
    String passType = "";
    String checkBifen = "";
}

/*
 * Shows a paged list of recommendations the user has bought, fetched with UserBuyRecommendRequest.
 * Pull-to-refresh resets to page 1 and onNextPage asks for the next page while maxpage allows it;
 * each answer is a JSON string turned into rows of strings, each becoming a UserRecommend appended
 * to datas, with a new list started for page 1. Data reaches the adapter only through pushData,
 * which runs once canView is set after the medium animation delay, and which also finishes
 * refreshing and decides whether the paging footer shows. Tapping a row opens the pay screen for
 * that row's user id, and pulling to close goes back.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.UserBuyRecommendAdapter;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserRecommend;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserBuyRecommendRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;

public class UserBuyRecommendActivity extends BaseFragment implements LotteryRequestObserver<String>,AdapterView.OnItemClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.user_buyrecommend,container,false);
        refreshableView=(RefreshableView)mainView.findViewById(R.id.refreshable_view);
        final UserBuyRecommendRequest request = new UserBuyRecommendRequest();
        request.setObserver(this);
        ListView listView=(ListView)mainView.findViewById(R.id.user_trade_listView);
        adapter=new UserBuyRecommendAdapter(getMainActivity());
        // The footer starts hidden and only pushData makes it visible.
        footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
        footer.setVisibility(View.GONE);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request.send(page);
            }

            @Override
            public void onNextPage() {
                // Paging is only tried when there are at least two pages; for example with maxpage
                // 3 and page 2, page becomes 3 and that page is sent.
                if (maxpage >= 2) {
                    page++;
                    if (maxpage >= page)
                        request.send(page);
                }
            }
        }, 0);
        // Answers that arrive before this delay ends are stored in datas and pushed here once
        // canView becomes true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canView = true;
                if(datas!=null)
                    pushData();
            }
        },getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
        refreshableView.begin();
        // Pulling past the top in the close direction leaves the screen via goBack.
        refreshableView.setPullToCloseListener(new RefreshableView.PullToCloseListener() {
            @Override
            public void onClose() {
                goBack();
            }
        });
        return mainView;
    }
    View footer;
    boolean canView;
    int page;
    int maxpage;
    ArrayList<UserRecommend> datas;
    @Override
    public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
        if(response.isSuccess()){
            // maxpage is updated from every successful answer, so the paging checks use the latest
            // total.
            maxpage = response.getTotalPages();
            // Single quotes are turned into double quotes before parsing; for example [['a','b']]
            // becomes [["a","b"]].
            result = response.getResult().replace("'","\"");
            // Page 1, from a refresh, starts a new list; later pages are appended to the existing
            // one.
            if(page==1){
                datas = new ArrayList<>();
            }
            String[][] tmpValue= new String[0][0];
            // The empty array only supplies the String[][] class for the parser, and its result
            // replaces it.
            tmpValue = JSONHelper.fromJson(result,tmpValue.getClass());
            for(int i = 0;i<tmpValue.length;i++){
                datas.add(new UserRecommend(tmpValue[i],true));
            }
            // When canView is still false, the delayed runnable pushes the data later instead.
            if(canView)
                pushData();
        }else{
            // A failed next page is asked for again by the next one; a failed first page or
            // refresh ends refreshing.
            if(page>1)
                page--;
            else
                refreshableView.finishRefreshing();
            adapter.setFailure(true);
        }
    }

    public void pushData(){
        // On success, refreshing is finished only here, so it waits until the data is actually
        // shown.
        refreshableView.finishRefreshing();
        adapter.setNotices(datas);
        // With maxpage 3 and some data, the footer shows on pages 1 and 2 and is hidden on page 3;
        // an empty list always hides it.
        if (maxpage <= page) {
            footer.setVisibility(View.GONE);
        }else if(datas.size()==0){
            footer.setVisibility(View.GONE);
        } else if (maxpage > 1) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    String result;
    UserBuyRecommendAdapter adapter;
    RefreshableView refreshableView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Skips positions past the data, such as the footer row, whose position equals
        // datas.size(), and the loading or failure row before the first answer.
        if(datas!=null&&datas.size()>i){
            UserRecommend info = datas.get(i);
            // The target screen is chosen by the row's user id from getuId().
            mainActivity.gotoPayRecommend(info.getuId());
        }
    }
}

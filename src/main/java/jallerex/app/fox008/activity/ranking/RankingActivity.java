/*
 * Shows a two-page ranking pager fed by one ranking request whose JSON reply holds a "seven" list
 * and a "month" list. onCreateView hides the pager behind a loading view, sends the first request
 * and posts a runnable for the animation delay. pushData runs only once both the delay has passed
 * (canView) and both lists exist, whichever happens last. The segment control sends the request
 * again, and once canView is set each successful reply rebuilds both RankingData pages through
 * initYP and a new vpAdapter; a failed reply swaps in a single failure view.
 */
package jallerex.app.fox008.activity.ranking;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserFlower;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.RankingRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.NavTabBar;
import jallerex.app.fox008.widget.NavTop;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.segment;

public class RankingActivity extends BaseFragment implements  LotteryRequestObserver<String> {

    NavTabBar nbar;
    ViewPager vp;
    segment seg;
    NavTop navTop;
    ArrayList<RankingData> pviews;
    ArrayList<UserFlower> data1,data2;
    HashMap<Integer,Boolean> followedMap;
    View loading;
    /**
     * Set by the delayed runnable; until then a reply only stores data1 and data2 and leaves
     * pushData to the runnable.
     */
    boolean canView;
    String  pt;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.ranking,container,false);
        nbar=(NavTabBar)mainView.findViewById(R.id.navTabBar);
        initBack();
        setTitle("");
        vp=(ViewPager)mainView.findViewById(R.id.viewpager_ranking);

        // The loading view is appended to the root LinearLayout while the pager stays hidden;
        // pushData swaps their visibility.
        loading=ViewBuilder.buildLoadingView(getMainActivity(),true);
        vp.setVisibility(View.GONE);
        LinearLayout cont=(LinearLayout)mainView;
        cont.addView(loading);
        navTop=(NavTop)mainView.findViewById(R.id.navTop);
        seg=new segment(getMainActivity());
        RelativeLayout.LayoutParams sppa=new RelativeLayout.LayoutParams(getPX(200),getPX(35));
        sppa.addRule(RelativeLayout.CENTER_VERTICAL);
        sppa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        seg.setArrMenu(new String[]{"竞彩亚盘","单关"});
        seg.setLayoutParams(sppa);
        seg.initSegment(0);
        // Segment index 0 requests 8 and any other index requests 0; the reply goes through
        // onLotteryRequestCompleted like the first load.
        seg.setOnSegmentListener(new segment.SegmentListener() {
            @Override
            public void onClick(int i) {
               // Shown again over the current pager; the success path hides it through pushData
               // and the failure path hides it directly.
               loading.setVisibility(View.VISIBLE);
                int requestNum=0;
                if(i==0){
                    requestNum= 8;
                }
                RankingRequest rankingRequest=new RankingRequest(requestNum);
                rankingRequest.setObserver(RankingActivity.this);
                rankingRequest.send();
                Log.d(getTag(), "有来到110?");
            }
        });

        RelativeLayout navTop=(RelativeLayout) mainView.findViewById(R.id.navtop);
        navTop.addView(seg);
        RankingRequest rankingRequest=new RankingRequest(8L);
        rankingRequest.setObserver(this);
        rankingRequest.send();
        canView=false;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                canView=true;
                // Both lists are needed because pushData builds both pages at once.
                if(data1!=null&&data2!=null){
                    pushData();
                }
            }
        }, getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
        return mainView;
    }

    /**
     * Swaps the loading view for the pager and rebuilds everything on each call: new fragments
     * from the current data1 and data2, a new adapter, page 0 selected, the tab bar bound to the
     * pager and slide-to-close wired to goBack. It must run after data1 and data2 are set, since
     * initYP passes them straight into the fragment arguments.
     */
    public void pushData(){
        loading.setVisibility(View.GONE);
        vp.setVisibility(View.VISIBLE);
        vpter=new vpAdapter(getActivity().getSupportFragmentManager());
        initYP(pt);
        vp.setAdapter(vpter);
        vp.setCurrentItem(0);
        nbar.initScollor(0,vp);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)mainView;
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            public void onSildingFinish() {
                goBack();
            }
        });
        mSildingFinishLayout.setTouchView(vp,vp);
    }

    vpAdapter vpter;

    /**
     * Page 0 gets data1 (the "seven" list) and page 1 gets data2 (the "month" list); each fragment
     * receives its list under the "data" key that RankingData reads. pviews must be filled before
     * the adapter is attached, because vpAdapter serves these instances directly.
     */
    public void initYP(String pt) {
        this.pt=pt;
        pviews=new ArrayList<RankingData>();

        RankingData reData1=new RankingData();
        Bundle bundle1=new Bundle();
        bundle1.putSerializable("data",data1);
        reData1.setArguments(bundle1);

        RankingData reData2=new RankingData();
        Bundle bundle2=new Bundle();
        bundle2.putSerializable("data",data2);
        reData2.setArguments(bundle2);

        pviews.add(reData1);
        pviews.add(reData2);
    }

    /**
     * Serves the prebuilt fragments in pviews, which initYP fills with exactly two.
     */
    private class vpAdapter extends FragmentStatePagerAdapter {
        public vpAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return pviews.size();
        }
        @Override
        public Fragment getItem(int p) {
            return pviews.get(p);
        }
    }
    /**
     * At most one failure view is attached: any previous one is removed before a new one is added,
     * and a later success removes it.
     */
    View failureView;
    @Override
    public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
        LinearLayout cont=(LinearLayout)mainView;
        if(response.isSuccess()){
            String result=response.getResult();

            //7天日-月榜
            Map<String,String> tmpObject=new HashMap<String,String>();
            // The reply is parsed as a string map whose "seven" and "month" values are themselves
            // JSON text handed to getData.
            Map<String,String> tmpObject1 =JSONHelper.fromJson(result,tmpObject.getClass());

            String seven =tmpObject1.get("seven");
            String month =tmpObject1.get("month");
            // A missing key gives an empty list, so after any success both lists are non-null and
            // the delayed runnable's check passes.
            data1 = (seven!=null)?getData(seven):new ArrayList<UserFlower>();
            data2 = (month!=null)?getData(month):new ArrayList<UserFlower>();
            if(failureView!=null) cont.removeView(failureView);
            // If the delay has not passed yet, the posted runnable calls pushData instead.
            if(canView) pushData();
        }else{
           loading.setVisibility(View.GONE);
            if(failureView!=null) cont.removeView(failureView);
            failureView= ViewBuilder.buildFailureView(getMainActivity(),true);
            cont.addView(failureView);
        }
    }

    /**
     * Turns one embedded list text into UserFlower rows, each row a list of strings built with the
     * true flag; null text gives an empty list.
     */
    public ArrayList<UserFlower> getData(String text){
       ArrayList<UserFlower> tmp=new ArrayList<>();
        if(text!=null) {
            // Escaped quotes become apostrophes, the remaining quotes are dropped, then
            // apostrophes become quotes: the text "[[\"7\",\"x\"]]" with its outer quotes becomes
            // [['7','x']] and then [["7","x"]], plain JSON for the nested-list parse.
            text=text.replace("\\\"", "'").replace("\"", "").replace("'", "\"");
            ArrayList<ArrayList<String>> tmpValue=new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<String>> tmpValue1 =JSONHelper.fromJson(text,tmpValue.getClass());
            for(ArrayList<String> s:tmpValue1){
                tmp.add(new UserFlower(s,true));
            }
        }
        return tmp;
    }


    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause, so each visible period is
        // timed.
        MobclickAgent.onPageStart("排行榜"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("排行榜");
    }


}

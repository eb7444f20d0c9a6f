/*
 * Shows two ranking pages built from one ranking request. onCreateView puts a loading view in the
 * layout, hides the pager and sends a CaiQiuRankRequest with this fragment as observer.
 * onLotteryRequestCompleted replaces the loading view with either the pager or a failure view.
 * initViewPager calls initData to build the two CaiQiuRankDataActivity pages, gives them to a
 * FragmentStatePagerAdapter, and links the tab bar and the swipe-to-close layout to the pager.
 */
package jallerex.app.fox008.activity.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.ioEntity.game.IeyCaiQiuRankModel;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.games.CaiQiuRankRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.NavTabBar;
import jallerex.app.fox008.widget.NavTop;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;

public class CaiQiuRankActivity extends BaseFragment implements LotteryRequestObserver<IeyCaiQiuRankModel> {
    ViewPager vp;
    LinearLayout content;
    vpAdapter vpter;
    NavTabBar nbar;
    /**
     * Set only from a successful response, and initData reads it, so initData must not run before
     * that.
     */
    IeyCaiQiuRankModel data;
    NavTop navTop;
    /**
     * Holds the two page fragments, month ranking first; the adapter's count and items come
     * straight from this list.
     */
    ArrayList<CaiQiuRankDataActivity> rankData;
    View loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.caiqiu_rank, container, false);
        loading = ViewBuilder.buildLoadingView(getMainActivity(), true);
        content = (LinearLayout) mainView;
        // Index 2 makes the loading view the root's third child; addView throws if the root has
        // fewer than two children at this point.
        content.addView(loading,2);
        vp = (ViewPager) mainView.findViewById(R.id.viewpager);
        // The pager stays hidden until a successful response arrives.
        vp.setVisibility(View.GONE);
        navTop = (NavTop)mainView.findViewById(R.id.navTop);
        nbar = (NavTabBar) mainView.findViewById(R.id.navTabBar);
        CaiQiuRankRequest request = new CaiQiuRankRequest();
        request.setObserver(this);
        request.send();
        return mainView;
    }

    @Override
    public void onLotteryRequestCompleted(LotteryRequest<IeyCaiQiuRankModel> request, LotteryResponse<IeyCaiQiuRankModel> response) {
        // An answer that comes after the page was closed has nothing to show it in.
        if (!isAdded()) return;
        // The loading view is removed on both outcomes, and the failure view then takes the same
        // index 2.
        content.removeView(loading);
        // getMainActivity() is also checked because the pager setup below needs the hosting
        // activity and its fragment manager.
        if (response.isSuccess() && getMainActivity()!=null) {
            data = response.getResult();
            initViewPager();
        } else {
            content.addView(ViewBuilder.buildFailureView(getMainActivity(), true),2);
        }

    }

    public void initViewPager() {
        content.removeView(loading);
        vp.setVisibility(View.VISIBLE);
        vpter = new vpAdapter(getActivity().getSupportFragmentManager());
        // initData must run before setAdapter, since the adapter's getCount reads rankData.
        initData();
        vp.setAdapter(vpter);
        vp.setCurrentItem(0);
        // The tab bar is tied to the pager starting at index 0, matching setCurrentItem(0) above.
        nbar.initScollor(0, vp);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                goBack();
            }
        });
        mSildingFinishLayout.setTouchView(vp, vp);
    }

    /**
     * Both pages get the same expert and followed maps under "map" and "followedMap". They differ
     * only in "data": getMonthRank for page 0 and getRank for page 1. These keys must match what
     * CaiQiuRankDataActivity reads.
     */
    public void initData() {
        rankData = new ArrayList<>();
        CaiQiuRankDataActivity rankData1 = new CaiQiuRankDataActivity();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("data", data.getMonthRank());
        bundle1.putSerializable("map", data.getExpertMap());
        bundle1.putSerializable("followedMap", data.getFollowedMap());
        rankData1.setArguments(bundle1);

        CaiQiuRankDataActivity rankData2 = new CaiQiuRankDataActivity();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("data", data.getRank());
        bundle2.putSerializable("map", data.getExpertMap());
        bundle2.putSerializable("followedMap", data.getFollowedMap());
        rankData2.setArguments(bundle2);

        rankData.add(rankData1);
        rankData.add(rankData2);
    }

    private class vpAdapter extends FragmentStatePagerAdapter {
        public vpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return rankData.size();
        }

        @Override
        public Fragment getItem(int position) {
            return rankData.get(position);
        }
    }
}

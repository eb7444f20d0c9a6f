/*
 * Shows one ranking list from its fragment arguments and handles follow taps from its rows.
 * onCreateView reads the rows and two maps under "data", "map" and "followedMap", passes them to a
 * CaiQiuRankAdapter built with this fragment, and uses a plain ListView as the whole view.
 * flowering finds the tapped row from the button's tag and sends a follow change through the main
 * activity. On success it updates the row, the button and followedMap.
 */
package jallerex.app.fox008.activity.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.game.CaiQiuRankAdapter;
import jallerex.app.fox008.model.game.CaiQiuRankModel;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class CaiQiuRankDataActivity extends BaseFragment {
    CaiQiuRankAdapter rank;
    ArrayList<CaiQiuRankModel> data;
    /**
     * Keyed by user id; a null map or a missing key counts as not followed.
     */
    private HashMap<Long, Boolean> followedMap;
    HashMap<Long,Boolean> expertMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        data = (ArrayList<CaiQiuRankModel>) getArguments().getSerializable("data");
        expertMap = (HashMap<Long,Boolean>)getArguments().getSerializable("map");
        followedMap = (HashMap<Long, Boolean>)getArguments().getSerializable("followedMap");
        ListView listView = new ListView(getMainActivity());
        rank = new CaiQiuRankAdapter(getMainActivity(), this);
        rank.setNotices(data);
        rank.setExpertMap(expertMap);
        rank.setfollowedMap(followedMap);
        listView.setAdapter(rank);
        listView.setDivider(null);
        mainView = listView;
        return mainView;
    }

    public void flowering(View view) {

        final Button bt = (Button) view;
        // The tag holds the row index, and joining it with "" lets a tag of any type be parsed, so
        // tag 3 gives data.get(3). A tag that is not an integer throws NumberFormatException.
        final CaiQiuRankModel info = data.get(Integer.parseInt("" + bt.getTag()));
        boolean isFollowed = false;
        if(followedMap != null && followedMap.containsKey(info.getUserId())) {
            isFollowed = followedMap.get(info.getUserId());
        }else{
            isFollowed = false;
        }
        // Sends 1 when the map says the user is followed and -1 otherwise.
        getMainActivity().sendFlowUser(info.getUserId(), isFollowed ? 1 : -1, new LotteryRequestObserver<String>() {
            @Override
            public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
                if (response.isSuccess()) {
                    info.setFollowed(!info.isFollowed());
                    boolean isFollowed = false;
                    if(followedMap != null && followedMap.containsKey(info.getUserId())){
                        isFollowed = followedMap.get(info.getUserId());
                    }else{
                        isFollowed = false;
                    }
                    // isFollowed still holds the map value from before this change, because the
                    // map is only updated below. True picks the grey style with "取消关注", and false
                    // picks the green style with "关注".
                    if (isFollowed) {
                        bt.setBackgroundResource(R.drawable.greay_radius);
                        bt.setText("取消关注");
                    } else {
                        bt.setBackgroundResource(R.drawable.green_radius);
                        bt.setText("关注");
                    }
                    // Stores the opposite of the old value, so false becomes true and the next tap
                    // sends the other code.
                    followedMap.put(info.getUserId(), isFollowed ? false : true);
                    rank.notifyDataSetChanged();
                } else {
                    // On failure nothing is changed, and the server's message is shown in a
                    // warning dialog.
                    SimpleDialogBuilder notDialog = new SimpleDialogBuilder(getMainActivity(), "",response.getMsg(),  SimpleDialogBuilder.DIALOG_warn);
                    notDialog.dialog.show();
                }
            }

        });
    }
}

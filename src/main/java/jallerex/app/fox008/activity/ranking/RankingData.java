/*
 * One ranking page: lists the UserFlower rows passed in the "data" argument through a
 * RankingAdapter and opens a RecommenderActivity fragment for the tapped user.
 */
package jallerex.app.fox008.activity.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.recommend.RecommenderActivity;
import jallerex.app.fox008.adapter.RankingAdapter;
import jallerex.app.fox008.model.UserFlower;

public class RankingData extends BaseFragment implements AdapterView.OnItemClickListener {
    ArrayList<UserFlower> data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.ranking_listdata, container, false);
        // The list arrives from RankingActivity.initYP as a serializable ArrayList; it is kept in
        // the field so clicks can index into it.
        data=(ArrayList<UserFlower>) getArguments().getSerializable("data");
        ListView lv = (ListView) mainView.findViewById(R.id.listContent);
        RankingAdapter apater = new RankingAdapter(getMainActivity());
        lv.setAdapter(apater);
        apater.setNotices(data);
        apater.notifyDataSetChanged();
        lv.setOnItemClickListener(this);
        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no rows there is nothing to open; otherwise position is used directly as an index
        // into data.
        if(data==null||data.isEmpty()) return;
        long userId=data.get(position).getUid();
        // The new fragment gets the user id under "uid" and is handed to
        // MainActivity.pushFragment; the cast requires the host activity to be a MainActivity.
        MainActivity m=(MainActivity)getActivity();
        RecommenderActivity recommenderActivity=new RecommenderActivity();
        Bundle bundle=new Bundle();
        bundle.putLong("uid",userId);
        recommenderActivity.setArguments(bundle);
        m.pushFragment(recommenderActivity);
    }
}

/*
 * Displays one list of matches for the score pager. It builds Score rows from the string array in
 * its "data" argument and shows them through a ScoreAdapter. The owning page reads and edits the
 * same list through getData and redraws it with listNotifyDataSetChanged. fildValue shows only the
 * matches in the chosen leagues while keeping the full list.
 */
package jallerex.app.fox008.activity.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.ScoreAdapter;
import jallerex.app.fox008.model.Score;

public class ScoreData extends BaseFragment {

	ScoreAdapter apater;

	ArrayList<Score> data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.score_data,
				container, false);
	
		
		String[][] tmpData = (String[][]) getArguments().getSerializable(
				"data");
		data = new ArrayList<Score>();
		for (String[] tmp : tmpData) {
			data.add(new Score(tmp));
		}
		ListView lv = (ListView) mainView.findViewById(R.id.listContent);
		apater = new ScoreAdapter(getMainActivity());
		lv.setAdapter(apater);
		apater.setNotices(data);
		apater.notifyDataSetChanged();
		return mainView;
	}

	/**
	 * Filters a new list, so data stays complete and a later filter can widen the selection again.
	 * Before onCreateView has run, data is null and the call does nothing.
	 */
	public void fildValue(ArrayList<String> gameClass) {
		ArrayList<Score> tmp = new ArrayList<Score>();
		if (data != null) {
			for (Score info : data) {
				if (gameClass.contains(info.getGameClass())) {
					tmp.add(info);
				}
			}
			apater.setNotices(tmp);
			apater.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, not a copy, so edits by the caller show after a notify.
	 */
	public ArrayList<Score> getData() {
		return data;
	}

	public void listNotifyDataSetChanged() {
		if (apater != null) {
			apater.notifyDataSetChanged();
		}
	}
}

/*
 * Turns a response wrapped as analysisList([[...]]) into TodayMatch items, one per row.
 */
package jallerex.app.fox008.ioEntity;

import android.util.Log;

import java.io.Serializable;

import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.TodayMatch;

/**
 * @Title: 推荐内容model
 */
public class IeyTodayModelInfo implements IeyModel,Serializable {

	private static final long serialVersionUID = -6213217324398354936L;
	private TodayMatch[] results;

	public TodayMatch[] getResultList() {
		return results;
	}

	public void setResultList(TodayMatch[] result) {
		this.results = result;
	}

	@Override
	public void preaseStr(String result) {
		// Removes the analysisList( prefix and the ) after the final ]], then changes quotes,
		// leaving a JSON array of string arrays; result must not be null.
		String s = result.replace("analysisList(", "")
				.replace("]])", "]]").replaceAll("\'", "\"");
		Log.v("today", s);
		String[][] m = JSONHelper.fromJson(s,
				String[][].class);
		// Row positions 0 to 13 are mapped in order to the match fields, so every row needs at
		// least 14 entries.
		results = new TodayMatch[m.length];
		for (int i=0;i<m.length;i++){
			TodayMatch lm = new TodayMatch();
			String[] lm_s = m[i];
			lm.setMatchCode(lm_s[0]);
			lm.setMatchName(lm_s[1]);
			lm.setMatchColor(lm_s[2]);
			lm.setMatchTime(lm_s[3]);
			lm.setMasterTeam(lm_s[4]);
			lm.setMasterLogo(lm_s[5]);
			lm.setMasterPM(lm_s[6]);
			lm.setGuestTeam(lm_s[7]);
			lm.setGuestLogo(lm_s[8]);
			lm.setGuestPM(lm_s[9]);
			lm.setSP(lm_s[10]);
			lm.setSP1(lm_s[11]);
			lm.setSP2(lm_s[12]);
			lm.setSP3(lm_s[13]);
			results[i]=lm;
		}
	}

}

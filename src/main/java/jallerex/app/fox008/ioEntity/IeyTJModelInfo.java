/*
 * Parses a response whose JSON object maps numeric keys to arrays, turning each entry into a
 * TJMatch. The results end up in an array sorted by ascending id.
 */
package jallerex.app.fox008.ioEntity;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import jallerex.app.fox008.model.TJMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 推荐内容model
 */
public class IeyTJModelInfo implements IeyModel,Serializable {

	private static final long serialVersionUID = -6213217324398354936L;
	private TJMatch[] results;

	public TJMatch[] getResultList() {
		return results;
	}

	public void setResultList(TJMatch[] result) {
		this.results = result;
	}

	@Override
	public void preaseStr(String result) {
		// A null response gives an empty array rather than null.
		if (result == null) {
			results = new TJMatch[0];
			return;
		}
		String s = result.replaceAll("\'", "\"");
		Log.v("prease", s);
		ArrayList<TJMatch> tjMatch = new ArrayList<TJMatch>();
		try {
			JSONObject m = new JSONObject(s);
			// Each key becomes the id through Integer.valueOf, so a non-numeric key throws
			// NumberFormatException, which is not caught here. Array element 2 gives the title,
			// element 3 the content and element 5 a timestamp.
			for (Iterator<String> it = m.keys();it.hasNext();) {
				String key = it.next();
				JSONArray value = m.getJSONArray(key);
				TJMatch lm = new TJMatch();
				lm.setId(Integer.valueOf(key));
				lm.setTitle(value.getString(2));
				lm.setContent(value.getString(3));
				SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2=new SimpleDateFormat("MM.dd");
				// The timestamp is read as year-month-day with a 24-hour time and rewritten as
				// month.day. If it cannot be parsed, addTime stays unset but the item is still
				// kept.
				try {
					lm.setAddTime(sdf2.format(sdf1.parse(value.getString(5))));
				} catch (ParseException e) {
				}
				tjMatch.add(lm);
			}
			Collections.sort(tjMatch, new Mycomparator());
		} catch (JSONException e) {
			Log.v("prease", e.getMessage());
		}
		results = new TJMatch[tjMatch.size()];
		tjMatch.toArray(results);
	}

	/**
	 * Orders matches by id, smallest first.
	 */
	public class Mycomparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return ((TJMatch) o1).getId().compareTo(((TJMatch) o2).getId());
		}
	}
}

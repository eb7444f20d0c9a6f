/*
 * Serializable holder for an array of CaiQiuModel items.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;
import java.util.ArrayList;

import jallerex.app.fox008.model.game.CaiQiuModel;

public class IeyCaiQiuModel implements Serializable {
	private static final long serialVersionUID = -6213217324398254936L;
	private CaiQiuModel[] matchs;

	/**
	 * Builds a new list on every call by copying the array's references, and returns an empty list
	 * when the array is null. Adding to or removing from the list leaves the array unchanged.
	 */
	public ArrayList<CaiQiuModel> getMatchs() {
		ArrayList<CaiQiuModel> tmp = new ArrayList<CaiQiuModel>();
		if (matchs != null) {
			for (CaiQiuModel d : matchs) {
				tmp.add(d);
			}
		}
		return tmp;
	}

	public void setMatchs(CaiQiuModel[] matchs) {
		this.matchs = matchs;
	}

}

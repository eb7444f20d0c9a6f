/*
 * Holder for a list of RecommendList items. getResult returns the stored list itself, so a
 * caller's changes reach this model, and it is null until set.
 */
package jallerex.app.fox008.ioEntity;

import java.util.ArrayList;

import jallerex.app.fox008.model.RecommendList;

/**
 * @Title: 推荐列表model
 */
public class IeyRecommendList {


	private ArrayList<RecommendList> recommend;


	public ArrayList<RecommendList> getResult() {
		return recommend;
	}

	public void setResult(ArrayList<RecommendList> detail) {
		this.recommend = detail;
	}

  
}

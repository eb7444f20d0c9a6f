/*
 * Fills a single TJMatch by parsing a response string as JSON.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;

import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.TJMatch;

/**
 * @Title: 推荐明细
 */
public class IeyTJDetailModelInfo implements IeyModel,Serializable {

	private static final long serialVersionUID = -6213217324398354936L;
	private TJMatch results;

	public TJMatch getResultList() {
		return results;
	}

	public void setResultList(TJMatch result) {
		this.results = result;
	}

	@Override
	public void preaseStr(String result) {
		// Single quotes become double quotes before parsing, so {'id':1} turns into {"id":1}; any
		// apostrophe inside a value is changed too.
		results = JSONHelper.fromJson(result.replaceAll("\'", "\""),
				TJMatch.class);
	}

}

/*
 * Serializable holder for an array of AnalysisListMatch and a match date string. The array is read
 * and written through the ResultList accessors.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;

import jallerex.app.fox008.model.AnalysisListMatch;

/**
 * @Title: 免费内容model
 */
public class IeyAnalysisListModel implements Serializable {
	private static final long serialVersionUID = -6213217324398354936L;
	private AnalysisListMatch[] match;
	/**
	 * There is no setter here, so matchDate stays null unless something assigns the field
	 * directly.
	 */
	private String matchDate;

	public AnalysisListMatch[] getResultList() {
		return match;
	}

	public void setResultList(AnalysisListMatch[] result) {
		this.match = result;
	}

	public String getMatchDate() {
		return matchDate;
	}

}

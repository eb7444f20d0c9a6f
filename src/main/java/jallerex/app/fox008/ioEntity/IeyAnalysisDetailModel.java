/*
 * Serializable holder for one AnalysisMatch, read and written through getResult and setResult.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;

import jallerex.app.fox008.model.AnalysisMatch;

/**
 * @Title: 重彩详情内容model
 */
public class IeyAnalysisDetailModel implements Serializable {

	private static final long serialVersionUID = -536189544262096435L;
	/**
	 * The accessors are named Result, but the field itself is named detail.
	 */
	private AnalysisMatch detail;

	public AnalysisMatch getResult() {
		return detail;
	}

	public void setResult(AnalysisMatch detail) {
		this.detail = detail;
	}

   
}

/*
 * Requests one match's analysis detail with code 602; matchKey K with lineId 3 gives the query
 * part &matchKey=K&lineId=3.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.ioEntity.IeyAnalysisDetailModel;

/**
 * 比赛分析详情：matchKey 为 8 位日期，lineId 为当天的场次号
 */
public class AnalysisRequest extends LotteryRequest<IeyAnalysisDetailModel> {
	private String matchKey;
	private int lineId;

	/**
	 * Both values are fixed at construction, and every send reuses them.
	 */
	public AnalysisRequest(String matchKey, int lineId) {
		this.matchKey = matchKey;
		this.lineId = lineId;
	}

	@Override
	public String getTransactionCode() {
		return "602";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&matchKey=" + matchKey + "&lineId=" + lineId;
	}

	@Override
	public Class<IeyAnalysisDetailModel> getEntityClass() {
		return IeyAnalysisDetailModel.class;
	}
}

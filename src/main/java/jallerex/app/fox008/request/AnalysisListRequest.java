/*
 * Fetches the analysis list with transaction code 601, either unfiltered, for one day or for one
 * pass type.
 */
package jallerex.app.fox008.request;

import java.text.SimpleDateFormat;
import java.util.Date;

import jallerex.app.fox008.ioEntity.IeyAnalysisListModel;

/**
 * 比赛分析列表：当天、指定日期或按过关方式(DG 单关)
 */
public class AnalysisListRequest extends LotteryRequest<IeyAnalysisListModel> {
	private String param = "";

	@Override
	public void send() {
		// Each send overload rewrites param first, so a filter from an earlier call never carries
		// over.
		param = "";
		super.send();
	}

	public void send(Date date) {
		// The date becomes eight digits, year then month then day, in the device's default time
		// zone.
		param = "&date=" + new SimpleDateFormat("yyyyMMdd").format(date);
		super.send();
	}

	public void send(String passType) {
		// A null or empty passType sends no filter at all.
		param = passType == null || passType.equals("") ? "" : "&passType=" + passType;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "601";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return param;
	}

	@Override
	public Class<IeyAnalysisListModel> getEntityClass() {
		return IeyAnalysisListModel.class;
	}
}

/*
 * Fetches one day's match list with code 308. The date given to send is formatted as eight digits,
 * and with no date the request sends no date parameter.
 */
package jallerex.app.fox008.request;

import java.text.SimpleDateFormat;
import java.util.Date;

import jallerex.app.fox008.model.MatchListModel;

/**
 * 某天的比赛列表(推荐筛选用)
 */
public class MatchRequest extends LotteryRequest<MatchListModel> {
	private Date date;

	public void send(Date date) {
		this.date = date;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "308";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return date == null ? "" : "&date=" + new SimpleDateFormat("yyyyMMdd").format(date);
	}

	@Override
	public Class<MatchListModel> getEntityClass() {
		return MatchListModel.class;
	}
}

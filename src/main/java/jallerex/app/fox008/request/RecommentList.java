/*
 * Lists recommendations by rt, pt and page, optionally narrowed to one match; a match id both
 * switches the transaction code from 301 to 309 and adds a matchId parameter. Each send overload
 * stores its values before calling send().
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.ioEntity.IeyRecommendList;

public class RecommentList extends LotteryRequest<IeyRecommendList> {

	private String rt;
	private String pt;
	private int page;
	private String matchId;

	public void send(String rt, String pt, int page) {
		this.rt = rt;
		this.pt = pt;
		this.page = page;
		matchId = null;
		super.send();
	}

	/**
	 * Keeps the previous rt, pt and matchId, so this pages through the last query.
	 */
	public void send(int page) {
		this.page = page;
		super.send();
	}

	public void send(String rt, String pt, int page, String matchId) {
		this.rt = rt;
		this.pt = pt;
		this.page = page;
		this.matchId = matchId;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return matchId != null && !matchId.trim().equals("") ? "309" : "301";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		StringBuilder sb = new StringBuilder();
		if (matchId != null) {
			sb.append("&");
			sb.append("matchId=");
			sb.append(matchId);
		}
		return "&rt=" + rt + "&pt=" + pt + "&pageNo=" + page + sb.toString();
	}

	@Override
	public Class<IeyRecommendList> getEntityClass() {
		return IeyRecommendList.class;
	}
}

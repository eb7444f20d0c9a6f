/*
 * Score request under code 701 that maps the "dto" field into IeyScoreModel; a non-blank matchType
 * is appended to the code itself, so "a" yields "701&matchType=a", while null or blank yields
 * "701".
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.ioEntity.IeyScoreModel;

public class ScoreRequest extends LotteryRequest<IeyScoreModel> {
	String matchType;

	public void send(String matchType) {
		this.matchType = matchType;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		StringBuilder sb = new StringBuilder();
		if (matchType != null && !matchType.trim().equals("")) {
			sb.append("&matchType=" + matchType);
		}
		return "701" + sb.toString();
	}

	public String getResultField() {
		return "dto";
	}

	@Override
	public Class<IeyScoreModel> getEntityClass() {
		return IeyScoreModel.class;
	}
}

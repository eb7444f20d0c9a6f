/*
 * Score-change request under code 702; a non-blank matchType given to send(matchType) is appended
 * straight onto the returned transaction code, so "a" yields "702&matchType=a".
 */
package jallerex.app.fox008.request;

public class ScoreChageRequest extends LotteryRequest<String> {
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
		return "702" + sb.toString();
	}

	public String getResultField() {
		return null;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

/*
 * Ranking request under code 401 that sends the constructor's pst as its only parameter and takes
 * the whole response as a String, with no result field.
 */
package jallerex.app.fox008.request;

public class RankingRequest extends LotteryRequest<String> {
	private long pst;

	public RankingRequest(long pst) {
		this.pst = pst;
	}

	@Override
	public String getTransactionCode() {
		return "401";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&pst=" + pst;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

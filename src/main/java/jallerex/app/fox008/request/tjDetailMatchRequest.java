/*
 * Detail request under code 302 that sends the constructor Id as an id parameter and maps the
 * "recommend" field into a TJMatch.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.TJMatch;

public class tjDetailMatchRequest extends LotteryRequest<TJMatch> {

	Integer Id;

	public tjDetailMatchRequest(Integer Id) {
		this.Id = Id;
	}

	@Override
	public void send() {
		super.send();
	}
	
	@Override
	public String getTransactionCode() {
		return "302";
	}


	public String getResultField() {
		return "recommend";
	}

	@Override
	public String getRequestDtoStr() {
		return "&id=" + Id;
	}

	@Override
	public Class<TJMatch> getEntityClass() {
		return TJMatch.class;
	}
}

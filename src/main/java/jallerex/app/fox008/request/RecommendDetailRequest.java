/*
 * Fetches one recommendation's detail under code 302, sending the constructor id as recommendId
 * and mapping the response into IeyRecommendDetail; getResultField returns null rather than a
 * field name.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.ioEntity.IeyRecommendDetail;

public class RecommendDetailRequest extends
		LotteryRequest<IeyRecommendDetail> {

	long Id;

	public RecommendDetailRequest(long Id) {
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
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&recommendId=" + Id;
	}

	@Override
	public Class<IeyRecommendDetail> getEntityClass() {
		return IeyRecommendDetail.class;
	}
}

/*
 * Sends code 304 with the recommendation id as recommendId, and keeps the response result as a
 * plain string.
 */
package jallerex.app.fox008.request;

/**
 * 检查推荐单是否已购买(或不需购买)，成功即可直接查看
 */
public class CheckRecommandBuy extends LotteryRequest<String> {
	private long id;

	public CheckRecommandBuy(long id) {
		this.id = id;
	}

	@Override
	public String getTransactionCode() {
		return "304";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&recommendId=" + id;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

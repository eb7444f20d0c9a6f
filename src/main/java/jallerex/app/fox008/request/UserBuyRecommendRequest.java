/*
 * Paged request under code 205 for the "trade" result field; send(page) stores the page number,
 * which getRequestDtoStr then sends as pageNo.
 */
package jallerex.app.fox008.request;

public class UserBuyRecommendRequest extends LotteryRequest<String> {

	int page;

	public void send(int page) {
		this.page = page;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "205";
	}

	@Override
	public String getResultField() {
		return "trade";
	}

	@Override
	public String getRequestDtoStr() {
		return "&pageNo=" + page;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

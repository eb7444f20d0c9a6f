/*
 * Paged request under code 208 for the "fundDetail" field; page starts at 1, and send(page)
 * replaces it before sending.
 */
package jallerex.app.fox008.request;

public class UserTradeRequest extends LotteryRequest<String> {

	int page = 1;

	public void send(int page) {
		this.page = page;
		send();
	}

	@Override
	public String getTransactionCode() {
		return "208";
	}

	@Override
	public String getResultField() {
		return "fundDetail";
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

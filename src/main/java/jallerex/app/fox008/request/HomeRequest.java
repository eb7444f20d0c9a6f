/*
 * Fetches home page data with code 101 over GET and keeps the result as a raw string.
 */
package jallerex.app.fox008.request;

/**
 * 首页数据，结果为整个应答(由 HomeActivity 转成 HomeModel)
 */
public class HomeRequest extends LotteryRequest<String> {

	@Override
	public String getTransactionCode() {
		return "101";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

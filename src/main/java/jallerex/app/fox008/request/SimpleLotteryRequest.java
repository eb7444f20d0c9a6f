/*
 * Base for String-result requests that override isRefreshUserInfo to return false.
 */
package jallerex.app.fox008.request;

public abstract class SimpleLotteryRequest extends
		LotteryRequest<String> {

	@Override
	protected boolean isRefreshUserInfo() {
		return false;
	}

}

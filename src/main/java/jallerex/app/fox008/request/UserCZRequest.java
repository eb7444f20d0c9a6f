/*
 * Request under code 213 that carries the constructor's amount as a URL-encoded JSON wParam with a
 * fixed payWay, returning the "memo" field as a String.
 */
package jallerex.app.fox008.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserCZRequest extends LotteryRequest<String> {

	float amount;

	public UserCZRequest(float amount) {
		this.amount = amount;
	}

	@Override
	public void send() {
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "213";
	}

	@Override
	public String getResultField() {
		return "memo";
	}

	@Override
	public String getRequestDtoStr() {
		String str = "";
		try {
			// A float renders with a decimal point, so an amount of 10 becomes "amount":10.0
			// before encoding.
			str = "&wParam="
					+ URLEncoder.encode("{\"amount\":" + amount
							+ ",\"payWay\":\"ALIPAY_PHONE\"}", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

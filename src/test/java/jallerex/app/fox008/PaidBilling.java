package jallerex.app.fox008;

import com.alipay.sdk.app.PayTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: plays the billing service for the Alipay stand-in, which answers unpaid. It pays the
 * order: tells the server's payment-notice address (notify_url of the order string) that the order
 * was paid, then answers 9000.
 */
@Implements(PayTask.class)
public class PaidBilling {

	@Implementation
	protected String pay(String order) throws Exception {
		Matcher m = Pattern.compile("notify_url=\"([^\"]+)\"").matcher(order);
		if (!m.find())
			return "resultStatus={4000};memo={订单无效};result={}";
		try (InputStream in = new URL(URLDecoder.decode(m.group(1), "UTF-8")).openStream()) {
			if (!new String(in.readAllBytes(), "UTF-8").equals("success"))
				return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		return "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}";
	}
}

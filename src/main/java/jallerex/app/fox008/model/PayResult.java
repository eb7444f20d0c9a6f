/*
 * Splits a raw payment result string into its resultStatus, memo and result parts; a null input
 * leaves all three null.
 */
package jallerex.app.fox008.model;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	public String resultStatus;
	public String memo;
	public String result;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String raw, String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0)
			return null;
		start += key.length() + 2;
		// The last field has no trailing "};", so the search falls back to the final closing
		// brace.
		int end = raw.indexOf("};", start);
		if (end < 0)
			end = raw.lastIndexOf('}');
		// An empty value such as memo={} gives an empty string, while a missing key or no closing
		// brace after the value gives null.
		return end < start ? null : raw.substring(start, end);
	}
}

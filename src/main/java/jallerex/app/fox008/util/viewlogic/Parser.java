package jallerex.app.fox008.util.viewlogic;

/**
 * 字符串转数字，失败时返回默认值
 */
public class Parser {

	public static int parseIntWithRadix(String str, int radix, int defaultValue) {
		try {
			return Integer.parseInt(str, radix);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}

package jallerex.app.fox008.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字格式化与判断
 */
public class NumberUtil {

	/**
	 * 最多保留 digits 位小数(四舍五入，去掉末尾的 0)，如 (12.5, 2) 得 "12.5"，(99.6, 0) 得 "100"
	 */
	public static String formatNumber(double number, int digits) {
		// US symbols keep the decimal point a dot on every device locale, and the pattern 0 prints
		// at least one integer digit with no grouping.
		DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		format.setMaximumFractionDigits(digits);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(number);
	}

	/**
	 * 是否为整数或小数，如 "12"、"1.95"、"-0.25"
	 */
	public static boolean isNumber(String str) {
		// Digits are required on both sides of a dot, so .5, 1. and 1e3 all fail.
		return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
	}
}

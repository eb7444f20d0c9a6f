/*
 * Converts between Date values and text, by default in the 14-digit yyyyMMddHHmmss form, and names
 * the weekday in Simplified Chinese. toDate(String) and toString share one static formatter, whose
 * parse state means calls from several threads at once need outside locking.
 */
package jallerex.app.fox008.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddHHmmss",Locale.SIMPLIFIED_CHINESE);
	public static Date toDate(String dateTimeStr) {
		try {
			// Null or empty input gives null instead of an error; any other text that does not fit
			// the pattern throws a RuntimeException wrapping the ParseException.
			if (dateTimeStr == null || "".equals(dateTimeStr))
				return null;
			return sdf.parse(dateTimeStr);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * @param dateTimeStr 56:58
	 * @param dateFmtStr "mm:ss"
	 */
	public static Date toDate(String dateTimeStr, String dateFmtStr) {
		// A new formatter is built per call, so fields absent from the pattern, such as the year
		// in "mm:ss", take the formatter's defaults.
		SimpleDateFormat dateFmt=new SimpleDateFormat(dateFmtStr,Locale.SIMPLIFIED_CHINESE);
		try {
			if (dateTimeStr == null || "".equals(dateTimeStr))
				return null;
			return dateFmt.parse(dateTimeStr);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	public static String toString(Date date) {
		return sdf.format(date);
	}
	
	public static String getWeek(Date date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("EEEE",Locale.SIMPLIFIED_CHINESE);  
		return dateFm.format(date);
	}
}

/*
 * Stateless static helpers: one-pair Bundles, ${name} template filling, reading streams and
 * package resources as text, joining, lenient reads from org.json objects, MIME guesses by
 * extension, and display helpers for width-limited text and zero-padded numbers. getLength
 * measures width in GBK bytes so a Chinese character counts as two, and splitString relies on it
 * to decide whether to cut.
 */
package jallerex.app.fox008.util;

import android.content.res.Resources;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.response.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

	/**
	 * 创建一个值对
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static Bundle forPairBundle(String key, String value) {

		Bundle b = new Bundle(1);
		b.putString(key, value);
		return b;
	}

	/**
	 * 创建一个值对
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static Bundle forPairBundle(String key, int value) {

		Bundle b = new Bundle(1);
		b.putInt(key, value);
		return b;
	}

	/**
	 * 源字符串替换变量 变量用${}表示
	 * 
	 * @param source
	 *            源字符串
	 * @param vars
	 *            变量值
	 * @return
	 */
	public static String replace(String source, Map<String, Object> vars) {

		return replace(source, vars, null);
	}

	/**
	 * 源字符串替换变量 替换的默认值
	 * 
	 * @param source
	 *            源字符串
	 * @param vars
	 *            变量值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static String replace(String source, Map<String, Object> vars,
			String defValue) {

		// A null or blank source, or a null map, comes back unchanged.
		if (source == null || source.trim().length() == 0) {

			return source;
		}

		if (vars == null) {

			return source;
		}

		StringBuilder sb = new StringBuilder();
		// e holds the last closing brace, and starting it at -1 makes e + a.length() equal 0 so
		// the first literal segment is copied from the start. For "a${x}b" with x=1: s=1 copies
		// "a", e=4, "1" is appended, from=5, and the tail adds "b", giving "a1b".
		int s, e = -1;

		String b = "${";
		String a = "}";

		int from = 0;

		while ((s = source.indexOf(b, from)) > -1) {
			// text between the previous closing brace and this placeholder
			sb.append(source.substring(e + a.length(), s));

			e = source.indexOf(a, s + 1);
			// An unclosed ${ copies the rest verbatim and moves from to the end, so the loop stops
			// and the tail append adds nothing.
			if (e == -1) {
				sb.append(source.substring(s));
				from = source.length();
				continue;
			}

			String k = source.substring(s + b.length(), e);

			Object v = vars.get(k);
			// A missing or null value falls back to defValue; if that is null too, the placeholder
			// is written back literally as ${key}.
			v = v == null ? defValue : v;
			if (v == null) {
				sb.append(b).append(k).append(a);
			} else {
				sb.append(v);
			}

			from = e + a.length();
		}

		sb.append(source.substring(from));

		return sb.toString();
	}

	public static String convertStreamToString(InputStream is) {

		// Every line gets "\n" appended, so the text always ends with one even when the input did
		// not; the stream is closed in finally and IO errors become RuntimeException.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 与当前类同包读取文件内容
	 * 
	 * @param src
	 * @return
	 */
	public static String load(String src) {

		// A path without a leading "/" resolves against this class's package; a missing resource
		// gives null.
		InputStream is = CommonUtil.class.getResourceAsStream(src);
		return is == null ? null : convertStreamToString(is);
	}

	/**
	 * 使用sequence连接集合中的每一项
	 * 
	 * @param <T>
	 * @param arr
	 * @param seq
	 * @return
	 */
	public static <T> String join(T[] arr, Object seq) {

		if (arr == null) {
			return "";
		}
		if (arr.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		for (T obj : arr) {
			// The separator is added only once something has been written, so leading nulls leave
			// no separator but later ones do: [null,"a","b"] with "," gives "a,b", while
			// ["a",null,"b"] gives "a,,b".
			if (seq != null && sb.length() > 0) {
				sb.append(seq);
			}
			if (obj != null) {
				sb.append(obj);
			}
		}
		return sb.toString();
	}

	/**
	 * 使用sequence连接集合中的每一项
	 * 
	 * @param <T>
	 * @param <E>
	 * @param collection
	 * @param seq
	 * @return
	 */
	public static <T, E extends Collection<T>> String join(E collection,
			Object seq) {

		if (collection == null) {
			return "";
		}
		if (collection.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		for (T obj : collection) {
			if (seq != null && sb.length() > 0) {
				sb.append(seq);
			}
			if (obj != null) {
				sb.append(obj);
			}
		}
		return sb.toString();
	}

	/**
	 * 使用key获得JSONObject的Double值
	 * 
	 * @param json
	 *            json对象
	 * @param key
	 *            健
	 * @return
	 * @throws JSONException
	 */
	public static double getDouble(JSONObject json, String key)
			throws JSONException {

		double result = 0d;
		if (json.has(key)) {
			String val = json.getString(key);
			// Only plain signed decimals parse; "1e3", ".5", "abc" or a missing key give 0.
			if (val.matches("(\\+|\\-)?\\d+(\\.\\d+)?")) {
				result = Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * 使用key获得JSONObject的Int值
	 * 
	 * @param json
	 *            json对象
	 * @param key
	 *            健
	 * @return
	 * @throws JSONException
	 */
	public static int getInt(JSONObject json, String key) throws JSONException {

		int result = 0;
		if (json.has(key)) {
			String val = json.getString(key);
			// Only a signed digit string parses, so "1.0" gives 0; digits beyond int range pass
			// the pattern and make parseInt throw NumberFormatException.
			if (val.matches("(\\+|\\-)?\\d+")) {
				result = Integer.parseInt(val);
			}
		}
		return result;
	}

	/**
	 * 使用key获得JsonObject的Boolean值
	 * 
	 * @param json
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public static boolean getBoolean(JSONObject json, String key)
			throws JSONException {

		if (!json.has(key)) {
			return false;
		}

		String s = json.getString(key);
		// Only the exact string "1" is true; "true" gives false.
		return "1".equals(s);
	}

	/**
	 * 获取文件MimeType
	 * 
	 * @param file
	 * @return
	 */
	public static String getMIMEType(File file) {

		String type = "*";

		// The extension is the text after the last dot, lowercased; a name with no dot is taken
		// whole and falls through to "*".
		String fName = file.getName();
		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}

		if (!end.equals("apk")) {
			type += "/*";
		}

		return type;
	}

	/**
	 * 将字符串按一定宽度分隔，并加elide（一般为…）输出
	 * 
	 * @param str
	 *            原始字符串，不计elide的长度
	 * @param len
	 *            按len宽度分割
	 * @param elide
	 *            省略符
	 * @return String 处理后的字符串
	 */
	public static String splitString(final String str, final int len,
			final String elide) {

		if (str == null || "".equals(str)) {
			return str;
		}

		// A string whose GBK width is within len, or a len below 1, comes back unchanged with no
		// elide.
		if (len < 1 || len >= CommonUtil.getLength(str)) {
			return str;
		}

		char[] cs = str.toCharArray();
		int l = 0;
		StringBuilder sb = new StringBuilder();
		for (char c : cs) {
			String s = String.valueOf(c);
			// CJK characters count 2, others 1, and the loop stops before the character that would
			// pass len. For "中文ab" with len 3: width 6 exceeds 3, "中" makes l=2, "文" makes l=4, so
			// the result is "中" plus elide.
			l += s.matches("^[\u4e00-\u9fa5]+$") ? 2 : 1;
			if (l > len) {
				break;
			}
			sb.append(s);
		}

		if (elide != null) {
			sb.append(elide);
		}

		return sb.toString();
	}

	public static Map<String, String> getMap(Resources res, int resId) {

		String[] arr = res.getStringArray(resId);
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String string : arr) {
			// Exactly two parts give key and value; any other item, such as "a:b:c", maps to
			// itself. LinkedHashMap keeps array order, and a repeated key keeps the later value.
			String[] item = string.split(":");
			if (item.length == 2) {
				map.put(item[0], item[1]);
			} else {
				map.put(string, string);
			}
		}
		return map;
	}

	/**
	 * 讲T数组转换成T的List
	 * 
	 * @param <T>
	 * @param arr
	 * @return
	 */
	public static <T> List<T> array2list(T[] arr) {

		// Unlike join, a null array gives null; otherwise a new mutable ArrayList.
		if (arr == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (T t : arr) {
			list.add(t);
		}

		return list;
	}

	/**
	 * 获取汉字个数
	 * 
	 * @param str
	 * @return
	 */
	public static int countChinese(String str) {

		int count = 0;
		String pattern = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
		Matcher m = p.matcher(str);
		while (m.find()) {
			count++;
		}
		return count;
	}

	public static String handleResponseMsg(LotteryResponse<?> response) {

		// A network failure gets fixed reconnect text; any other code shows the response's own
		// msg, which may be null.
		if (response.getProcessId() == ResponseCode.NETWORK_ERROR) {

			return "连接不成功，请重新进入";
		} else {

			return response.getMsg();
		}
	}

	// 将一个汉字作为两个汉字处理
	public static int getLength(String str) {

		int len = 0;

		try {
			// GBK uses two bytes per Chinese character and one per ASCII, so "中a" measures 3; null
			// measures 0, and char count is used if GBK is unsupported.
			len = str == null ? 0 : str.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			len = str.length();
		}

		return len;
	}

	public static String[] createBalls(int start, int end) {

		// Zero-pads to two digits: createBalls(1, 33) gives "01" through "33".
		return createBalls(start, end, "%02d");
	}

	public static String[] createBalls(int start, int end, String format) {

		// The range is inclusive; end == start - 1 gives an empty array, and a smaller end throws
		// NegativeArraySizeException.
		String[] balls = new String[end - start + 1];
		for (int i = 0; i < balls.length; i++) {

			balls[i] = String.format(format, start + i);
		}
		return balls;
	}

	/**
	 * 将字符串数据集转化成分隔符拼接的字符串
	 * 
	 * @param source
	 *            字符串数据集
	 * @param sepStr
	 *            分隔符
	 * @return 拼接的字符串
	 */
	public static String strFromStrList(String[] source, String sepStr) {

		// For {"1","2","3"} and "," the result is "1,2,3"; an empty array gives "".
		String resultString = "";
		for (String str : source) {
			if (resultString != "")
				resultString += sepStr;
			resultString += str;
		}
		return resultString;
	}

}

/*
 * Converts between JSON text and objects through one shared Gson instance with default settings.
 */
package jallerex.app.fox008.json;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（按字段名映射）
 */
public class JSONHelper {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}

/*
 * Lenient readers for org.json values. Each getter tries the strict org.json call and returns a
 * fallback when the key is missing, the type is wrong or anything else throws. The fallback is
 * null for arrays and objects, "" for strings, false or 0 when no default is given, and otherwise
 * the given default.
 */
package jallerex.app.fox008.util.viewlogic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogic {
    public static JSONArray getArray(JSONObject jobject, String index) {
        JSONArray array = null;
        try {
            array = jobject.getJSONArray(index);
        } catch (Exception e) {
        }
        return array;
    }

    public static boolean getBoolean(JSONObject jobject, String index, boolean default_value) {

        try {
            default_value = jobject.getBoolean(index);
        } catch (Exception e) {
        }
        return default_value;
    }

    public static boolean getBoolean(JSONObject jobject, String index){
        boolean result=false;
        try {
            result = jobject.getBoolean(index);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getString(JSONObject jobject, String index) {
        String s = "";
        try {
            // The string is trimmed here already, and any failure, including a null result, leaves
            // the empty string, so the result is never null.
            s = jobject.getString(index).trim();
        } catch (Exception e) {
        }
        return s;
    }

    public static String getTrimedString(JSONObject jobject, String index) {
        String s = getString(jobject, index);
        return s.trim();
    }

    public static JSONObject getFromArray(JSONArray jsonArray, int i) {
        JSONObject object = null;
        try {
            // Only JSONException is caught, which covers an index out of range or an element that
            // is not an object; null is returned in those cases.
            object = jsonArray.getJSONObject(i);
        } catch (JSONException e) {
        }
        return object;
    }

    public static float getFloat(JSONObject jobject, String index) {
        return getFloat(jobject, index, 0f);
    }

    public static float getFloat(JSONObject jobject, String index,float default_value) {
        try {
            // The number is read as a double and narrowed to float, so digits beyond float
            // precision are lost.
            default_value = (float) jobject.getDouble(index);
        } catch (Exception e) {
        }
        return default_value;
    }

    public static int getInt(JSONObject jobject, String index, int default_value) {
        try {
            // org.json's getInt also accepts numeric strings and truncates fractional numbers,
            // e.g. 3.7 becomes 3.
            default_value = jobject.getInt(index);
        } catch (Exception e) {
        }
        return default_value;
    }

    public static int getInt(JSONObject jobject, String index) {
        return getInt(jobject, index, 0);
    }
}

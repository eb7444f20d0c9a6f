package jallerex.app.fox008.response;

import android.R;

import java.util.Date;

import jallerex.app.fox008.json.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩票接口的response对象
 */
public class LotteryResponse<T> implements Response<T> {

	private T result;
	/**
	 * isSuccess() unboxes this, so it must hold a value before it is read.
	 */
	private Boolean isSuccess;
	/**
	 * getProcessId() unboxes this, so it must hold a value before it is read.
	 */
	private Integer processId;
	private String msg;
	private int allCount;// 用于分页数组
	private int totalPages;// 用于分页数量
	/**
	 * Milliseconds since the epoch. It stays 0 when the date is absent or parsing stopped early.
	 */
	private long serverDate;// 服务器时间

	private Class<T> entityClass;
	private String resultField;

	/**
	 * 票务接口需要特殊处理返回值的构告方法
	 */
	public LotteryResponse(String resultStr, Class<T> entityClass,
			String resultField) throws JSONException {

		// entityClass and resultField are read inside parseResultStr, so they must be assigned
		// before it runs.
		this.entityClass = entityClass;
		this.resultField = resultField;

		// Besides the result, parsing sets processId, msg, paging, isSuccess and serverDate as
		// side effects.
		result = parseResultStr(resultStr);
	}

	/**
	 * 一般构告函数
	 */
	public LotteryResponse(Boolean isSuccess, Integer processId, String msg) {

		this.isSuccess = isSuccess;
		this.processId = processId;
		this.msg = msg;
	}

	/**
	 * 系统错误的构造方法
	 */
	public LotteryResponse(Integer processId, String error) {

		this.isSuccess = false;
		this.processId = processId;
		this.msg = error;
	}

	/**
	 * A missing processId counts as 0 and follows the success path. A non-numeric processId makes
	 * parseInt throw NumberFormatException.
	 */
	protected T parseResultStr(String resultStr) throws JSONException {

		// 如果结果中没有processId，表示访问服务器有问题
		if (resultStr.indexOf("processId") < 0) {
		}

		JSONObject jsonObj = new JSONObject(resultStr);

		// set process id
		if (!jsonObj.isNull("processId")) {

			processId = Integer.parseInt(jsonObj.getString("processId"));
		} else {

			processId = 0;
		}

		// set msg
		if (!jsonObj.isNull("msg")) {

			msg = jsonObj.getString("msg");
		}
		// 分页信息总数
		if (jsonObj.isNull("allCount")) {
			this.setAllCount(0);
		} else {
			this.setAllCount(jsonObj.getInt("allCount"));
		}
		// 分页信息页数
		if (jsonObj.isNull("totalPages")) {
			this.setTotalPages(0);
		} else {
			this.setTotalPages(jsonObj.getInt("totalPages"));
		}

		// if no success status,mark this response as a fail response
		if (processId != 0) {

			isSuccess = false;

			return null;
		}

		// set isSuccess
		if (!jsonObj.isNull("success")) {

			isSuccess = jsonObj.getBoolean("success");
		} else {

			isSuccess = true;
		}

		// set server date
		if (!jsonObj.isNull("date")) {

			serverDate = jsonObj.getLong("date");
		}

		// detect if field name is null
		if (resultField != null && !resultField.equals("")) {

			// parse json to obtain field value as string
			resultStr = jsonObj.getString(resultField);
		}

		T res;

		// decide response result's class type
		// if it equals String.class or R.string.class,return result directly
		if (entityClass == String.class
				|| entityClass == R.string.class) {

			res = (T) resultStr;
		}
		// else transfer json to specific entity,and return it
		else {

			res = JSONHelper.fromJson(resultStr, entityClass);
		}

		return res;
	}

	/**
	 * @return the result
	 */
	public T getResult() {

		return result;
	}

	/**
	 * @return the isSuccess
	 */
	public boolean isSuccess() {

		return isSuccess;
	}

	/**
	 * @return the processId
	 */
	public int getProcessId() {

		return processId;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {

		return msg;
	}

	/**
	 * @return the allCount
	 */
	public int getAllCount() {
		return allCount;
	}

	/**
	 * @param allCount
	 *            the allCount to set
	 */
	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * @param totalPages
	 *            the totalPages to set
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * @return the serverDate
	 */
	public Date getServerDate() {

		// Returns the epoch when no date was read.
		return new Date(serverDate);
	}

}

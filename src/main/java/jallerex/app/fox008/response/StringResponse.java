/*
 * Pairs a string result with a success flag; each constructor fixes one default.
 */
package jallerex.app.fox008.response;

/**
 * 封装返回结果的实体类
 * 
 */
public class StringResponse implements Response<String> {

	private String result;

	private boolean success;

	/**
	 * No payload, so result stays null.
	 */
	public StringResponse(boolean success) {

		this.result = null;
		this.success = success;
	}

	/**
	 * A result alone counts as success, even a null one.
	 */
	public StringResponse(String result) {

		this.result = result;
		this.success = true;
	}

	public StringResponse(String result, boolean success) {

		this.result = result;
		this.success = success;
	}

	@Override
	public String getResult() {

		return result;
	}

	@Override
	public boolean isSuccess() {

		return success;
	}
}

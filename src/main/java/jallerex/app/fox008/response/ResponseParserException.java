/*
 * Checked exception for response-parsing failures, with an optional message and cause.
 */
package jallerex.app.fox008.response;

/**
 * 结果解析异常类
 * 
 */
public class ResponseParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults the message to a fixed Chinese text saying parsing failed.
	 */
	public ResponseParserException() {

		super("解析响应结果失败");
	}

	public ResponseParserException(String message) {

		super(message);
	}

	public ResponseParserException(String message, Throwable throwable) {

		super(message, throwable);
	}

}

/*
 * Defines the codes the client checks: Integer codes counting up from SYSTEM_ERROR for failures
 * raised on the device, and String codes sent by the server. Each predicate calls equals on the
 * constant, so a null code yields false rather than throwing, and needUpdatePayPwdStatus folds
 * three pay-password codes into one check.
 */
package jallerex.app.fox008.response;

/**
 * 服务器返回码定义
 * 
 */
public final class ResponseCode {

	/**
	 * 安卓系统错误的错误码起始值
	 */
	public static final Integer SYSTEM_ERROR = 10000;

	/**
	 * Each local code is SYSTEM_ERROR plus an offset, so NETWORK_ERROR is 10001 and SIGN_ERROR
	 * 10004; SYSTEM_ERROR must stay declared above these, or it would still be null while they
	 * initialise and unboxing it would throw.
	 */
	public static final Integer NETWORK_ERROR = SYSTEM_ERROR + 1;// 网络请求失败
	public static final Integer SERVER_ERROR = SYSTEM_ERROR + 2;// 服务器出错
	public static final Integer RESPONSE_PARSER_ERROR = SYSTEM_ERROR + 3;// 结果解析失败
	public static final Integer SIGN_ERROR = SYSTEM_ERROR + 4;// SIGN计算出错

	/**
	 * Matches only the exact string "100"; a value with spaces or leading zeros does not match.
	 */
	public static boolean isSuccess(String code) {

		return SUCCESS.equals(code);
	}

	public static boolean isUnLogin(String code) {

		return NO_LOGIN.equals(code);
	}

	public static boolean isNotEnoughBalance(String code) {

		return NOT_ENOUGH_BALANCE.equals(code);
	}

	public static boolean isAlreadyDone(String code) {

		return ALREADY_DONE.equals(code);
	}

	public static boolean isNotPasswordProtected(String code) {

		return NOT_PASSWORD_PROTECTED.equals(code);
	}

	public static boolean isServerConfigNoMatch(String code) {

		return SERVER_CONFIG_NOMATCH.equals(code);
	}

	public static boolean needUpdatePayPwdStatus(String code) {

		return NEED_PAY_PASSWORD.equals(code)
				|| PAY_PASSWORD_ALREADY_OPEN.equals(code)
				|| PAY_PASSWORD_ALREADY_CLOSE.equals(code);
	}

	public static boolean isUnbindPhone(String code) {

		return UNBIND_PHONE.equals(code);
	}

	/**
	 * 请求成功
	 */
	public static final String SUCCESS = "100";

	/**
	 * 未登录
	 */
	public static final String NO_LOGIN = "101";

	/**
	 * 余额不足
	 */
	public static final String NOT_ENOUGH_BALANCE = "102";

	/**
	 * 参数不全
	 */
	public static final String MISS_PARAM = "103";

	/**
	 * 参数错误或传递非法
	 */
	public static final String INVALID_PARAM = "104";

	/**
	 * 请求不一致
	 */
	public static final String ALREADY_DONE = "105";

	/**
	 * 未设置密码保护
	 */
	public static final String NOT_PASSWORD_PROTECTED = "106";

	/**
	 * 服务器配置不一致
	 */
	public static final String SERVER_CONFIG_NOMATCH = "107";

	/**
	 * 重复请求
	 */
	public static final String REPEAT_REQUEST = "108";

	/**
	 * 需要支付密码
	 */
	public static final String NEED_PAY_PASSWORD = "109";

	/**
	 * 已经开通支付密码
	 */
	public static final String PAY_PASSWORD_ALREADY_OPEN = "110";

	/**
	 * 已经关闭支付密码
	 */
	public static final String PAY_PASSWORD_ALREADY_CLOSE = "111";

	/**
	 * 版本过旧
	 */
	public static final String VERSION_OUT_OF_DATE = "112";

	/**
	 * 未绑定手机
	 */
	public static final String UNBIND_PHONE = "114";

	/**
	 * 通用错误
	 */
	public static final String GENERAL_ERROR = "999";

}

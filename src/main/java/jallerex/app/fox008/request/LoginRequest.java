/*
 * One instance serves login, login check and logout by switching code before each send. The code
 * then decides whether the request is posted, which fields are sent and which result field is
 * read.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.util.author;

/**
 * 登录(201, POST 加密登录信息)、检查登录(203)、退出登录(204)。
 * 登录和检查登录成功时结果为用户数组 [uId,name,money,isExpert,grade,flowerNum,mobile]
 */
public class LoginRequest extends LotteryRequest<String> {
	private String code = "201";
	private String des = "";

	/** 用户名密码登录 */
	public void send(String name, String pass) {
		send(author.getLoginDes(name, pass));
	}

	/** 用保存的加密登录信息登录(自动登录) */
	public void send(String des) {
		// Reset here because an earlier check or logout leaves code at 203 or 204.
		code = "201";
		this.des = des;
		super.send();
	}

	/** 询问服务器当前会话是否已登录 */
	public void isCheckLogin() {
		code = "203";
		des = "";
		super.send();
	}

	public void logoutSend() {
		code = "204";
		des = "";
		super.send();
	}

	public UserModel getUserModel(String result) {
		return new UserModel(result);
	}

	@Override
	public String getTransactionCode() {
		return code;
	}

	@Override
	public String getResultField() {
		return "204".equals(code) ? null : "userInfo";
	}

	@Override
	public String getRequestDtoStr() {
		return des;
	}

	@Override
	public boolean getIsPost() {
		// Only login is posted; the check and logout requests go out as GET with an empty dto.
		return "201".equals(code);
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

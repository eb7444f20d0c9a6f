/*
 * Registration POST under code 202: send builds a JSON body from the user name and the MD5 of the
 * password, DES-encrypts it, stores it along with kp and channels, and then sends. The getKPT and
 * getChannels overrides hand kp and channels back out.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.util.DESCoder;
import jallerex.app.fox008.util.MD5;

public class UserRegRequest extends LotteryRequest<String> {

	public void send(String userName, String userPass, String kp, String channels) {
		String str = "{\"userName\":" + JSONHelper.toJson(userName)
				+ ",\"userPwd\":\"" + MD5.getMD5(userPass) + "\"}";
		try {
			str = DESCoder.encryptDES(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body, kp and channels must all be set before super.send(), since the overrides read
		// these fields.
		setRequestDtoStr(str,kp);
		this.channels = channels;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "202";
	}

	@Override
	public String getResultField() {
		return null;
	}

	String RequestDtoStr;
	String kp;
	String channels;
	@Override
	public String getRequestDtoStr() {
		return RequestDtoStr;
	}

	
	@Override
	public String getKPT() {
		return kp;
	}


	@Override
	public String getChannels() {
		return channels;
	}


	public void setRequestDtoStr(String requestDtoStr, String kp) {
		RequestDtoStr = requestDtoStr;
		this.kp = kp;
	}

	@Override
	public boolean getIsPost() {
		return true;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

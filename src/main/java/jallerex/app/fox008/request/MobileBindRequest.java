/*
 * Builds a POST request for code 211 (check) or 209 (bind); each entry method sets the shared code
 * and parame fields before calling send(), and the getter overrides return those fields.
 */
package jallerex.app.fox008.request;

import android.util.Log;

public class MobileBindRequest extends LotteryRequest<String> {
	public static final String TAG = "MobileBindRequest";
	/**
	 * Both fields are overwritten on every call, so a reused instance only carries the values of
	 * its latest call.
	 */
	String code = "0";
	String parame = "";

	public void check(String mobileDto) {
		code = "211";
		parame = "&mobileDto=" + mobileDto;
		super.send();
	}

	public void mobileBind(String mobil, String randomWord) {
		code = "209";
		parame = "&mobile=" + mobil + "&randomWord=" + randomWord
				+ "&bindType=COMMON";
		Log.d(TAG, "this.parame = " + parame);
		super.send();
	}

	@Override
	public boolean getIsPost() {
		return true;
	}

	@Override
	public String getTransactionCode() {
		return code;
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return parame;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}

}

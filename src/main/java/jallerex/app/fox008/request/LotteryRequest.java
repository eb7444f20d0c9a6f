/*
 * Base for every API call. Subclasses supply a transaction code, a result field, an entity class
 * and optional parameters. doRequest turns these into a GET or POST, maps transport failures to
 * error responses, parses the body and may refresh the saved user. On completion the base
 * completion runs first, and then the registered observer, if any, gets the response.
 */
package jallerex.app.fox008.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.network.CustomerHttpClient;
import jallerex.app.fox008.network.NetworkErrorException;
import jallerex.app.fox008.network.ServerErrorException;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.response.ResponseCode;

/**
 * 彩票接口请求。GET: 接口地址 + "?code=" + 交易码 + getRequestDtoStr()；POST: 表单 code、requestDto、kpt、channels。
 */
public abstract class LotteryRequest<T> extends Request<T, LotteryResponse<T>> {

	private LotteryRequestObserver<T> observer;

	public abstract String getTransactionCode();

	public abstract String getResultField();

	public abstract Class<T> getEntityClass();

	public String getRequestDtoStr() {
		return "";
	}

	public boolean getIsPost() {
		return false;
	}

	public String getKPT() {
		return null;
	}

	public String getChannels() {
		return null;
	}

	/**
	 * 服务器在登录状态下随结果返回 userInfo，为 true 时用它刷新本地保存的用户信息
	 */
	protected boolean isRefreshUserInfo() {
		return true;
	}

	public void setObserver(LotteryRequestObserver<T> observer) {
		this.observer = observer;
	}

	@Override
	protected LotteryResponse<T> doRequest() {
		String url = LotteryApplication.getContext().getString(R.string.CONFIG_LOTTERY_URL);
		// getRequestDtoStr is called twice, so it must return the same value each time, and null
		// is treated as no parameters.
		String dto = getRequestDtoStr() == null ? "" : getRequestDtoStr();
		String body;
		try {
			if (getIsPost()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("code", getTransactionCode()));
				params.add(new BasicNameValuePair("requestDto", dto));
				// kpt and channels are left out of the form when their getters return null, as
				// they do by default.
				if (getKPT() != null)
					params.add(new BasicNameValuePair("kpt", getKPT()));
				if (getChannels() != null)
					params.add(new BasicNameValuePair("channels", getChannels()));
				body = CustomerHttpClient.post(url, params);
				if (body != null && body.startsWith("networdError:")) {
					// The post helper can report a network failure as a body with this
					// 13-character prefix, which is cut off so the rest becomes the error message.
					return new LotteryResponse<T>(ResponseCode.NETWORK_ERROR, body.substring(13));
				}
			} else {
				// The code and dto are appended straight onto the URL, so code 602 with dto
				// &lineId=3 gives ?code=602&lineId=3, and a dto must start with &.
				body = CustomerHttpClient.get(url, "?code=" + getTransactionCode() + dto);
			}
		} catch (NetworkErrorException e) {
			return new LotteryResponse<T>(ResponseCode.NETWORK_ERROR, e.getMessage());
		} catch (ServerErrorException e) {
			return new LotteryResponse<T>(ResponseCode.SERVER_ERROR, e.getMessage());
		} catch (RuntimeException e) {
			return new LotteryResponse<T>(ResponseCode.NETWORK_ERROR, "连接不成功，请检查网络设置");
		}
		try {
			LotteryResponse<T> response = new LotteryResponse<T>(body, getEntityClass(), getResultField());
			JSONObject json = new JSONObject(body);
			// The saved user is replaced only when getUserInfo already returns one, so this step
			// never creates a saved login from nothing.
			if (isRefreshUserInfo() && response.isSuccess() && !json.isNull("userInfo")
					&& LotteryApplication.getUserInfo() != null) {
				LotteryApplication.saveUserLogin(new UserModel(json.getString("userInfo")));
			}
			return response;
		} catch (Exception e) {
			// Any failure here, including a body that is not a JSON object, becomes a parse error
			// response.
			return new LotteryResponse<T>(ResponseCode.RESPONSE_PARSER_ERROR, "解析响应结果失败");
		}
	}

	@Override
	protected void onRequestCompleted(LotteryResponse<T> response) {
		super.onRequestCompleted(response);
		if (observer != null) {
			observer.onLotteryRequestCompleted(this, response);
		}
	}
}

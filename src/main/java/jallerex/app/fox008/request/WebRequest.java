/*
 * Generic request whose transaction code, parameter string, POST flag and result field name are
 * fixed at construction and returned unchanged by the getters, with the result taken as a String;
 * isPost must be non-null because getIsPost unboxes it.
 */
package jallerex.app.fox008.request;

public class WebRequest extends LotteryRequest<String> {

	private String code = "";
	private String parame = "";
	private Boolean isPost = false;
	private String key = "";

	public WebRequest(String code, String parame, Boolean isPost, String key) {
		this.code = code;
		this.parame = parame;
		this.isPost = isPost;
		this.key = key;
	}

	@Override
	public String getTransactionCode() {
		return code;
	}

	@Override
	public String getResultField() {
		return key;
	}

	@Override
	public String getRequestDtoStr() {
		return parame;
	}

	@Override
	public boolean getIsPost() {
		return isPost.booleanValue();
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}

}

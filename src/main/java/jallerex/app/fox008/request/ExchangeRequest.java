/*
 * Posts a points exchange with code 215, taking the exchange type and the amount in send.
 */
package jallerex.app.fox008.request;

/**
 * 积分兑换彩金。UserDHActivity 自己从本地保存的用户扣减积分，所以应答不再刷新用户信息(否则扣两次)
 */
public class ExchangeRequest extends SimpleLotteryRequest {
	private int type;
	private Float grade;

	public void send(int type, Float grade) {
		this.type = type;
		this.grade = grade;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "215";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		// String concatenation writes 10f as 10.0 and a null grade as null, so type 2 with grade
		// 10f gives &type=2&grade=10.0.
		return "&type=" + type + "&grade=" + grade;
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

/*
 * Request under code 212 for a userId with an optional type; type is only sent when it is
 * positive, and send(userId) keeps whatever type an earlier send(userId, type) stored.
 */
package jallerex.app.fox008.request;

public class UserFlowerActRequest extends LotteryRequest<String> {

	public void send(long userId, int type) {
		this.userId = userId;
		this.type = type;
		super.send();
	}

	public void send(long userId) {
		this.userId= userId;
		super.send();
	}

	long userId;
	int type;

	@Override
	public String getTransactionCode() {
		return "212";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return type > 0?"&type=" + type + "&userId="+userId:"&userId="+userId;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

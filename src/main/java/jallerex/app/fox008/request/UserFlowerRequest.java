/*
 * Paged request under code 207 for the "userNewestRecommend" field; send(page, userId, sortname)
 * stores all three, and an empty sortname leaves that parameter out. sortname must be non-null
 * because getRequestDtoStr calls equals on it.
 */
package jallerex.app.fox008.request;

public class UserFlowerRequest extends LotteryRequest<String> {
	int page = 1;
	long userId;
	String sortname;

	public void send(int page, long userId, String sortname) {
		this.page = page;
		this.userId = userId;
		this.sortname = sortname;
		send();
	}

	@Override
	public String getTransactionCode() {
		return "207";
	}

	@Override
	public String getResultField() {
		return "userNewestRecommend";
	}

	@Override
	public String getRequestDtoStr() {
		return "&pageNo=" + page + "&userId=" + userId
				+ (!sortname.equals("") ? "&sortname=" + sortname : "");
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

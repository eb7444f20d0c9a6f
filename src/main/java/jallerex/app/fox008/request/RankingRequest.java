package jallerex.app.fox008.request;

public class RankingRequest extends LotteryRequest<String> {
	private long newsId;

	public RankingRequest(long newsId) {
		this.newsId = newsId;
	}

	@Override
	public String getTransactionCode() {
		return "401";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&pst=" + newsId;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

/*
 * Requests the news item whose id is given at construction, under code 501, sending it as a newsId
 * parameter and mapping the "news" result field into a NewsDetailModel.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.NewsDetailModel;

public class NewsDetailRequest extends LotteryRequest<NewsDetailModel> {

	private long newsId;

	public NewsDetailRequest(long Id) {
		newsId = Id;
	}

	@Override
	public void send() {
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "501";
	}

	@Override
	public String getResultField() {
		return "news";
	}

	@Override
	public String getRequestDtoStr() {
		return "&newsId=" + newsId;
	}

	@Override
	public Class<NewsDetailModel> getEntityClass() {
		return NewsDetailModel.class;
	}
}

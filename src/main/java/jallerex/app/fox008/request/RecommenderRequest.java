/*
 * Queries a recommender by the userId fixed at construction, under code 402; send(pageNo, pst)
 * stores the page and pst first, so the parameter string built afterwards carries all three
 * values.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.RecommenderModel;

public class RecommenderRequest extends LotteryRequest<RecommenderModel> {
	long userId;

	public RecommenderRequest(long userId) {
		this.userId = userId;
	}

	int pageNo;
	int pst;

	public void send(int pageNo, int pst) {
		this.pageNo = pageNo;
		this.pst = pst;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "402";
	}

	@Override
	public String getResultField() {
		return null;
	}

	public String getRequestDtoStr() {
		return "&userId=" + userId + "&pst=" + pst + "&pageNo=" + pageNo;
	}

	@Override
	public Class<RecommenderModel> getEntityClass() {
		return RecommenderModel.class;
	}
}

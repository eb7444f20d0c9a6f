/*
 * Loads one page of a match's comments with code 305; the page from the constructor is used until
 * send(int) replaces it.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.CommentModel;

/**
 * 比赛评论列表，matchKey 形如 "20150301-001"
 */
public class CommentRequest extends LotteryRequest<CommentModel> {
	private String matchKey;
	private int page;

	public CommentRequest(String matchKey, int page) {
		this.matchKey = matchKey;
		this.page = page;
	}

	public void send(int page) {
		this.page = page;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "305";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		// Page 2 of key K gives &matchKey=K&pageNo=2.
		return "&matchKey=" + matchKey + "&pageNo=" + page;
	}

	@Override
	public Class<CommentModel> getEntityClass() {
		return CommentModel.class;
	}
}

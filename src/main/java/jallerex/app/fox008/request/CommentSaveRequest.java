/*
 * Posts a comment or reply with code 307, sending the comment's JSON as the requestDto form value
 * and reading the response's success field as a Boolean.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.Comment;

/**
 * 发表评论或回复，POST 评论的 JSON
 */
public class CommentSaveRequest extends LotteryRequest<Boolean> {
	private Comment comment;

	public CommentSaveRequest(Comment comment) {
		this.comment = comment;
	}

	@Override
	public String getTransactionCode() {
		return "307";
	}

	@Override
	public String getResultField() {
		return "success";
	}

	@Override
	public String getRequestDtoStr() {
		return JSONHelper.toJson(comment);
	}

	@Override
	public boolean getIsPost() {
		return true;
	}

	@Override
	public Class<Boolean> getEntityClass() {
		return Boolean.class;
	}
}

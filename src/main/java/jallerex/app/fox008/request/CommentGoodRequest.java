/*
 * Likes one comment with code 306, sending the comment id and user id as query parameters.
 */
package jallerex.app.fox008.request;

/**
 * 评论点赞
 */
public class CommentGoodRequest extends LotteryRequest<String> {
	private Long commentId;
	private Integer userId;

	public CommentGoodRequest(Long commentId, Integer userId) {
		this.commentId = commentId;
		this.userId = userId;
	}

	@Override
	public String getTransactionCode() {
		return "306";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		// Both ids are boxed, so a null one is written into the query as the text null.
		return "&commentId=" + commentId + "&userId=" + userId;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}

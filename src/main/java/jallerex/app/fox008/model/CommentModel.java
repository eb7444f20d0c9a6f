/*
 * One page of comments plus the total page count, returned by the comment list request.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页评论及总页数
 */
public class CommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Comment> comment;
	private int totalPages;

	public List<Comment> getComment() {
		return comment;
	}

	public int getTotalPages() {
		return totalPages;
	}
}

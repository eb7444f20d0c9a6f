/*
 * One comment on a match, with nested replies of the same type. Setters exist only for the fields
 * a client fills before posting (content, parent, reply name, match key) and for the agree count.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

/**
 * 比赛评论，回复放在 replyList 中；parentId 为 0 表示顶层评论
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long, so it may be null, while the other numeric fields default to 0.
	 */
	private Long id;
	private long userId;
	private String userName;
	private long createTime;
	private int agreeCount;
	private int replyCount;
	/**
	 * Null when not filled, so check it before iterating.
	 */
	private List<Comment> replyList;
	private String content;
	private long parentId;
	private String replyName;
	private String matchKey;

	public Long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public List<Comment> getReplyList() {
		return replyList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getMatchKey() {
		return matchKey;
	}

	public void setMatchKey(String matchKey) {
		this.matchKey = matchKey;
	}
}

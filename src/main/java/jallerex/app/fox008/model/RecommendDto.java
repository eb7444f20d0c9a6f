/*
 * One expert recommendation with its price in webMoney. won is a Boolean, so null marks an
 * undecided result, and callers must check for null before unboxing.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 专家页中的推荐单，won 为 null 表示未开奖
 */
public class RecommendDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String gameName;
	private String title;
	private String reason;
	private double webMoney;
	private Boolean won;

	public long getId() {
		return id;
	}

	public String getGameName() {
		return gameName;
	}

	public String getTitle() {
		return title;
	}

	public String getReason() {
		return reason;
	}

	public double getWebMoney() {
		return webMoney;
	}

	public Boolean getWon() {
		return won;
	}
}

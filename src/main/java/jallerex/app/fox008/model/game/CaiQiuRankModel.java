/*
 * One ranking row. It is Serializable with no declared serialVersionUID and the warning
 * suppressed, so the computed identifier changes whenever the class shape changes. Only followed
 * and expert can be changed after creation.
 */
package jallerex.app.fox008.model.game;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CaiQiuRankModel implements Serializable {
	private long id;
	private long userId;
	private String userName;
	private boolean followed;
	private boolean expert;
	private int month;
	private double guessGrade;

	public long getUserId() {
		return userId;
	}

	public double getGuessGrade() {
		return guessGrade;
	}

	public String getUserName() {
		return userName;
	}

	public long getId() {
		return id;
	}

	public int getMonth() {
		return month;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isExpert() {
		return expert;
	}

	public void setExpert(boolean expert) {
		this.expert = expert;
	}
}

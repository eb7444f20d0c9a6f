/*
 * Win, draw and loss tallies for one run of past matches stored as doubles, with goals scored and
 * conceded stored as ints.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 一段往绩的胜平负场数和进失球
 */
public class MatchHisResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private double win;
	private double draw;
	private double lose;
	private int goal;
	private int loseGoal;

	public double getWin() {
		return win;
	}

	public double getDraw() {
		return draw;
	}

	public double getLose() {
		return lose;
	}

	public int getGoal() {
		return goal;
	}

	public int getLoseGoal() {
		return loseGoal;
	}
}

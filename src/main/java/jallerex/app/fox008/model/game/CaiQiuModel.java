/*
 * Data holder for one match entry: counters, two grade values with a floor of 100, logos, question
 * texts, and a MatchInfo whose home and guest TeamInfo objects carry team details. Only askchange,
 * askGrade1, askGrade2, askNum and diffTime have setters here; no other field is written by code
 * in this class. MatchInfo and TeamInfo are inner, non-static classes, so creating either one
 * needs an enclosing CaiQiuModel instance.
 */
package jallerex.app.fox008.model.game;

import java.util.Date;

public class CaiQiuModel {

	private long dxqCANSupport;
	private long dxqNOTCANSupport;
	private long pankouCANSupport;
	private long pankouNOTCANSupport;

	private int askchange;
	private long askGrade1;
	private long askGrade2;
	private long diffTime;
	private int askNum;
	private float sp1;
	private float sp2;
	private MatchInfo match;
	private String homeTeamLogo;
	private String guestTeamLogo;
	private float pankou;
	private float dxq;
	private String ypQuestion;
	private String dxqQuestion;

	/**
	 * Exposes the match field under a getter name that differs from the field name.
	 */
	public MatchInfo getZcMatch() {
		return match;
	}

	public long getPankouCANSupport() {
		return pankouCANSupport;
	}

	public long getPankouNOTCANSupport() {
		return pankouNOTCANSupport;
	}

	public long getDxqCANSupport() {
		return dxqCANSupport;
	}

	public long getDxqNOTCANSupport() {
		return dxqNOTCANSupport;
	}

	public String getHomeTeamLogo() {
		return homeTeamLogo;
	}

	public String getGuestTeamLogo() {
		return guestTeamLogo;
	}

	public float getPankou() {
		return pankou;
	}

	public float getDxq() {
		return dxq;
	}

	/**
	 * Stored as int but returned widened to long.
	 */
	public long getAskchange() {
		return askchange;
	}

	public void setAskchange(int askchange) {
		this.askchange = askchange;
	}

	/**
	 * Values below 100 are raised to 100 and written back into the field. For example, a stored 40
	 * becomes 100 on the first read and stays 100; setAskGrade1 can lower it again until the next
	 * read.
	 */
	public long getAskGrade1() {
		if (askGrade1 < 100) {
			askGrade1 = 100;
		}
		return askGrade1;
	}

	public void setAskGrade1(long askGrade1) {
		this.askGrade1 = askGrade1;
	}

	/**
	 * Same floor of 100, with write-back, as getAskGrade1.
	 */
	public long getAskGrade2() {
		if (askGrade2 < 100) {
			askGrade2 = 100;
		}
		return askGrade2;
	}

	public void setAskGrade2(long askGrade2) {
		this.askGrade2 = askGrade2;

	}

	public float getSp1() {
		return sp1;
	}

	public float getSp2() {
		return sp2;
	}

	public String getYpQuestion() {
		return ypQuestion;
	}

	public String getDxqQuestion() {
		return dxqQuestion;
	}

	public int getAskNum() {
		return askNum;
	}

	public void setAskNum(int askNum) {
		this.askNum = askNum;
	}

	public long getDiffTime() {
		return diffTime;
	}

	public void setDiffTime(long diffTime) {
		this.diffTime = diffTime;
	}

	public class MatchInfo {
		private TeamInfo guestTeam;
		private boolean cancel;
		private boolean finished;
		private boolean begin;
		private long id;
		private String gameColor;// 联赛颜色
		private String gameName;
		private String matchDate;
		private long matchKey;
		/**
		 * Epoch milliseconds, converted to a Date only when read.
		 */
		private long matchTime;// 比赛时间
		private boolean openComment;
		private String week;
		private TeamInfo homeTeam;

		public TeamInfo getHomeTeam() {
			return homeTeam;
		}

		public TeamInfo getGuestTeam() {
			return guestTeam;
		}

		public void setGuestTeam(TeamInfo team) {
			this.guestTeam = team;
		}

		public String getMatchDate() {
			return matchDate;
		}

		public boolean isFinished() {
			return finished;
		}

		public boolean isCancel() {
			return cancel;
		}

		public boolean isBegin() {
			return begin;
		}

		public String getGameName() {
			return gameName;
		}

		public long getMatchKey() {
			return matchKey;
		}

		/**
		 * Builds a new Date on each call, so changing the returned object never alters the stored
		 * milliseconds. A stored 0 gives the epoch.
		 */
		public Date getMatchTime() {
			return new Date(matchTime);
		}

		public boolean isOpenComment() {
			return openComment;
		}

		public String getWeek() {
			return week;
		}

		public String getGameColor() {
			return gameColor;
		}

		public long getId() {
			return id;
		}
	}

	public class TeamInfo {
		private boolean modified;
		private String name;
		private int id;
		private String sclassName;

		public String getSclassName() {// 联赛简称
			return sclassName;
		}

		public String getName() {
			return name;
		}

		public boolean isModified() {
			return modified;
		}

		public int getId() {
			return id;
		}
	}
}

/*
 * Builds one match score row from a positional string array, then serves its values through
 * getters and setters. The getters convert stored text: goal getters turn an empty string into 0,
 * and card getters turn null or empty into "0". The start time is parsed once in the constructor.
 * The row can also hold an Android View through setListCache.
 */
package jallerex.app.fox008.model;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Score {
	private String id; // ID
	private String gameClass;// 联赛名字
	private String gameColor;// 赛事颜色
	private String gameTimeStr;// 赛事时间的日期字符串
	private String homeName;// 主队名字
	private String guestName;// 客队名字
	private Date gameStartTime;// 赛事开始时间
	private String homeScore;// 主队进球数
	private String guestScore;// 客队进球数
	private String homeHalfScore;// 主队半场进球数
	private String guestHalScore;// 客队半场进球数

	private String gameTime;// 赛事时间 用状态
	private String homeYel;// 主队黄卡
	private String guestYel;// 客队黄卡
	private String homeRed;// 主队红卡
	private String guestRed;// 客队红卡

	private String gameId; // 赛事id
	private int gameStatic; // 赛事状态
	private int homeId;// 主队id
	private int guestId;// 客队id

	public String getId() {
		return id;
	}

	public String getGameClass() {
		return gameClass;
	}

	public String getGameColor() {
		return gameColor;
	}

	public String getGameTimeStr() {
		return gameTimeStr;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getGuestName() {
		return guestName;
	}

	public Date getGameStartTime() {
		return gameStartTime;
	}

	/**
	 * The goal fields stay strings because the setters take text. These four getters map "" to 0
	 * and otherwise use Integer.parseInt, so text such as "-" throws NumberFormatException.
	 */
	public int getHomeScore() {
		return homeScore.equals("") ? 0 : Integer.parseInt(homeScore);
	}

	public int getGuestScore() {
		return guestScore.equals("") ? 0 : Integer.parseInt(guestScore);
	}

	public int getHomeHalfScore() {
		return homeHalfScore.equals("") ? 0 : Integer.parseInt(homeHalfScore);
	}

	public int getGuestHalScore() {
		return guestHalScore.equals("") ? 0 : Integer.parseInt(guestHalScore);
	}

	public String getGameTime() {
		return gameTime;
	}

	/**
	 * The card getters return text, not numbers, and substitute "0" for both null and "" so
	 * callers always get something displayable.
	 */
	public String getHomeYel() {
		return (homeYel == null || homeYel.equals("")) ? "0" : homeYel;
	}

	public String getGuestYel() {
		return (guestYel == null || guestYel.equals("")) ? "0" : guestYel;
	}

	public String getHomeRed() {
		return (homeRed == null || homeRed.equals("")) ? "0" : homeRed;
	}

	public String getGuestRed() {
		return (guestRed == null || guestRed.equals("")) ? "0" : guestRed;
	}

	public View getListCache() {
		return listCache;
	}

	/**
	 * Expects at least 21 entries. Indexes 0 and 2 to 20 are read in a fixed order, and a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public Score(String[] str) {
		this.id = str[0];
		this.gameClass = str[2];
		this.gameColor = str[3];
		this.gameTimeStr = str[4];
		this.homeName = str[5];
		this.guestName = str[6];

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// A double space between the date and time parts collapses to one before parsing
			// against yyyy-MM-dd HH:mm:ss. Three spaces still become two, and that text falls into
			// the catch below.
			this.gameStartTime = formatter.parse(str[7].replace("  ", " "));
		} catch (ParseException e) {
			// On unparseable text the start time silently becomes the moment of construction, so a
			// bad value looks like a match starting now.
			this.gameStartTime = new Date();
		}
		this.homeScore = str[8];
		this.guestScore = str[9];
		this.homeHalfScore = str[10];
		this.guestHalScore = str[11];

		this.gameTime = str[12];
		this.homeYel = str[13];
		this.guestYel = str[14];
		this.homeRed = str[15];
		this.guestRed = str[16];

		this.gameId = str[17];
		// Unlike the text fields, the status and both team ids must be valid integers here; an
		// empty entry throws NumberFormatException from the constructor.
		this.gameStatic = Integer.parseInt(str[18]);
		this.homeId = Integer.parseInt(str[19]);
		this.guestId = Integer.parseInt(str[20]);

	}

	/**
	 * Not set by the constructor; it stays null until setListCache is called.
	 */
	private View listCache;

	public int getHomeId() {
		return homeId;
	}

	public int getGuestId() {
		return guestId;
	}

	public void setListCache(View listCache) {
		this.listCache = listCache;
	}

	public void setGameClass(String gameClass) {
		this.gameClass = gameClass;
	}

	public void setGameColor(String gameColor) {
		this.gameColor = gameColor;
	}

	public void setGameTimeStr(String gameTimeStr) {
		this.gameTimeStr = gameTimeStr;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public void setGameStartTime(Date gameStartTime) {
		this.gameStartTime = gameStartTime;
	}

	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	public void setGuestScore(String guestScore) {
		this.guestScore = guestScore;
	}

	public void setHomeHalfScore(String homeHalfScore) {
		this.homeHalfScore = homeHalfScore;
	}

	public void setGuestHalScore(String guestHalScore) {
		this.guestHalScore = guestHalScore;
	}

	public void setGameTime(String gameTime) {
		this.gameTime = gameTime;
	}

	public void setHomeYel(String homeYel) {
		this.homeYel = homeYel;
	}

	public void setGuestYel(String guestYel) {
		this.guestYel = guestYel;
	}

	public void setHomeRed(String homeRed) {
		this.homeRed = homeRed;
	}

	public void setGuestRed(String guestRed) {
		this.guestRed = guestRed;
	}

	public void setHomeId(int homeId) {
		this.homeId = homeId;
	}

	public void setGuestId(int guestId) {
		this.guestId = guestId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getGameStatic() {
		return gameStatic;
	}

	public void setGameStatic(int gameStatic) {
		this.gameStatic = gameStatic;
	}

}

/*
 * Serializable bean for one of today's matches, holding every value as a raw string: codes, names,
 * colour, time, team logos, records and four SP values. Nothing is parsed or checked here, so
 * callers must convert the SP strings to numbers themselves. The fields start with an uppercase
 * letter while the setter parameters start lowercase, which keeps the assignments free of this.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class TodayMatch implements Serializable {

	private static final long serialVersionUID = -6159827673494775362L;
	private String MatchCode;
	private String MatchName;
	private String MatchColor;
	private String MatchTime;
	private String MasterTeam;
	private String MasterLogo;
	private String MasterPM;// 主队成绩
	private String GuestTeam;
	private String GuestLogo;
	private String GuestPM;// 客队成绩

	/**
	 * The SP values stay as text exactly as received; an empty or non-numeric value only fails
	 * when a caller parses it.
	 */
	private String SP;// 主胜赔率
	private String SP1;// 平局
	private String SP2;// 主负
	private String SP3;// 让球数

	public String getMatchCode() {
		return MatchCode;
	}

	/**
	 * The assignment works only because the parameter name differs from the field by case; giving
	 * the parameter the field's exact name would assign the parameter to itself and leave the
	 * field unchanged.
	 */
	public void setMatchCode(String matchCode) {
		MatchCode = matchCode;
	}

	public String getMatchName() {
		return MatchName;
	}

	public void setMatchName(String matchName) {
		MatchName = matchName;
	}

	public String getMatchColor() {
		return MatchColor;
	}

	public void setMatchColor(String matchColor) {
		MatchColor = matchColor;
	}

	public String getMatchTime() {
		return MatchTime;
	}

	public void setMatchTime(String matchTime) {
		MatchTime = matchTime;
	}

	public String getMasterTeam() {
		return MasterTeam;
	}

	public void setMasterTeam(String masterTeam) {
		MasterTeam = masterTeam;
	}

	public String getMasterLogo() {
		return MasterLogo;
	}

	public void setMasterLogo(String masterLogo) {
		MasterLogo = masterLogo;
	}

	public String getMasterPM() {
		return MasterPM;
	}

	public void setMasterPM(String masterPM) {
		MasterPM = masterPM;
	}

	public String getGuestTeam() {
		return GuestTeam;
	}

	public void setGuestTeam(String guestTeam) {
		GuestTeam = guestTeam;
	}

	public String getGuestLogo() {
		return GuestLogo;
	}

	public void setGuestLogo(String guestLogo) {
		GuestLogo = guestLogo;
	}

	public String getGuestPM() {
		return GuestPM;
	}

	public void setGuestPM(String guestPM) {
		GuestPM = guestPM;
	}

	public String getSP() {
		return SP;
	}

	public void setSP(String sP) {
		SP = sP;
	}

	public String getSP1() {
		return SP1;
	}

	public void setSP1(String sP1) {
		SP1 = sP1;
	}

	public String getSP2() {
		return SP2;
	}

	public void setSP2(String sP2) {
		SP2 = sP2;
	}

	public String getSP3() {
		return SP3;
	}

	public void setSP3(String sP3) {
		SP3 = sP3;
	}

}

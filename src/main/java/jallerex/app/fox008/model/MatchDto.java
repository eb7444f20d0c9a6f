/*
 * String-only record of one match, with game color and name, two parallel h and g sets of name,
 * order, score and half score, plus result, match time, pan and id; every field is null until its
 * setter runs, and no value is parsed or checked.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization computes one from the class shape, so
 * adding or renaming members breaks reading of earlier serialized forms.
 */
public class MatchDto implements Serializable {
	private String gameColor;
	private String gameName;
	private String hName;
	private String hOrder;
	private String hScore;
	private String hHalfScore;
	private String gName;
	private String gOrder;
	private String gScore;
	private String gHalfScore;
	private String result;
	private String matchTime;
	private String pan;
	private String id;
	public String getGameColor() {
		return gameColor;
	}
	public void setGameColor(String gameColor) {
		this.gameColor = gameColor;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	/**
	 * Accessors keep the field's lowercase first letter, as in gethName, so bean-style property
	 * names derived from them match the fields.
	 */
	public String gethName() {
		return hName;
	}
	public void sethName(String hName) {
		this.hName = hName;
	}
	public String gethOrder() {
		return hOrder;
	}
	public void sethOrder(String hOrder) {
		this.hOrder = hOrder;
	}
	public String gethScore() {
		return hScore;
	}
	public void sethScore(String hScore) {
		this.hScore = hScore;
	}
	public String gethHalfScore() {
		return hHalfScore;
	}
	public void sethHalfScore(String hHalfScore) {
		this.hHalfScore = hHalfScore;
	}
	public String getgName() {
		return gName;
	}
	public void setgName(String gName) {
		this.gName = gName;
	}
	public String getgOrder() {
		return gOrder;
	}
	public void setgOrder(String gOrder) {
		this.gOrder = gOrder;
	}
	public String getgScore() {
		return gScore;
	}
	public void setgScore(String gScore) {
		this.gScore = gScore;
	}
	public String getgHalfScore() {
		return gHalfScore;
	}
	public void setgHalfScore(String gHalfScore) {
		this.gHalfScore = gHalfScore;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMatchTime() {
		return matchTime;
	}
	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}
	public String getPan() {
		return pan;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}

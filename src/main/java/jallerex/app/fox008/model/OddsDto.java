/*
 * String-only holder of one result plus win, draw and lose values in three parallel sets: plain,
 * Len and Gl.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and member changes
 * alter it.
 */
public class OddsDto implements Serializable {
	private String result;
	private String win;
	private String lose;
	private String draw;
	private String winLen;
	private String loseLen;
	private String drawLen;
	public String getWin() {
		return win;
	}
	public void setWin(String win) {
		this.win = win;
	}
	public String getLose() {
		return lose;
	}
	public void setLose(String lose) {
		this.lose = lose;
	}
	public String getDraw() {
		return draw;
	}
	public void setDraw(String draw) {
		this.draw = draw;
	}
	private String winGl;
	private String drawGl;
	private String loseGl;
	public String getWinGl() {
		// Only winGl falls back to "0" when null; getDrawGl and getLoseGl return null as is, so
		// their callers must handle it.
		return winGl== null?"0":winGl;
	}
	public void setWinGl(String winGl) {
		this.winGl = winGl;
	}
	public String getDrawGl() {
		return drawGl;
	}
	public void setDrawGl(String drawGl) {
		this.drawGl = drawGl;
	}
	public String getLoseGl() {
		return loseGl;
	}
	public void setLoseGl(String loseGl) {
		this.loseGl = loseGl;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getWinLen() {
		return winLen;
	}
	public void setWinLen(String winLen) {
		this.winLen = winLen;
	}
	public String getDrawLen() {
		return drawLen;
	}
	public void setDrawLen(String drawLen) {
		this.drawLen = drawLen;
	}
	public String getLoseLen() {
		return loseLen;
	}
	public void setLoseLen(String loseLen) {
		this.loseLen = loseLen;
	}
}

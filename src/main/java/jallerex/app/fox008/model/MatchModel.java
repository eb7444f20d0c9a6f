/*
 * Read-only match record of id, home and guest names, date text, game color and name, and an int
 * handicap; package-private fields without setters mean values come from same-package code or
 * reflection.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class MatchModel implements Serializable {
	private static final long serialVersionUID = 3066092614173565162L;
	int id;
	String homeName;
	String guestName;
	String matchDate;
	String gameColor;
	String gameName;
	int handicap;
	public int getId() {
		return id;
	}
	public String getHomeName() {
		return homeName;
	}
	public String getGuestName() {
		return guestName;
	}
	public String getMatchDate() {
		return matchDate;
	}
	public String getGameColor() {
		return gameColor;
	}
	public String getGameName() {
		return gameName;
	}
	public int getHandicap() {
		return handicap;
	}
}

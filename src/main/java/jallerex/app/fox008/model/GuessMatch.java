/*
 * Serializable pair of GuessResultItem values for home and guest, keyed by an int id, with plain
 * getters and setters.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 竞猜项所包含属性对应的比赛信息
 */
public class GuessMatch implements Serializable {
    private static final long serialVersionUID = 997316235362054463L;
    private int id;
    private GuessResultItem homeTeam;
    private GuessResultItem guestTeam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GuessResultItem getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(GuessResultItem homeTeam) {
        this.homeTeam = homeTeam;
    }

    public GuessResultItem getGuestTeam() {
        return guestTeam;
    }

    public void setGuestTeam(GuessResultItem guestTeam) {
        this.guestTeam = guestTeam;
    }

    /**
     * Static, so it returns the class serialization constant rather than any instance data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

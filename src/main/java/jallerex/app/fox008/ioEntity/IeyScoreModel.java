/*
 * Holds score data as string tables, one row per match: unfinished, finished, delayed, current and
 * not-started matches. It also holds a list of competition types and a list size.
 */
package jallerex.app.fox008.ioEntity;

import java.util.ArrayList;

/**
 * @Title: 比分model
 */
public class IeyScoreModel {

    private String[][] unEndMatchList;
    private String[][] endMatchList;
    private String[][] delayMatchList;
    
    private String[] gameClass;//所有赛事类型列表
	private int matchListSize;

    private String[][] currentMatchList;
    private String[][] unBeginMatchList;

    public String[][] getUnEndMatchList() {
        return unEndMatchList;
    }

    public String[][] getEndMatchList() {
        return endMatchList;
    }

    public String[][] getDelayMatchList() {
        return delayMatchList;
    }

	public int getMatchListSize() {
		return matchListSize;
	}

	/**
	 * Returns the stored list if there is one. Otherwise it collects the distinct column-2 values
	 * of the unfinished, finished and delayed rows in first-seen order and caches them. For
	 * example, values A, B, A give A and B. Those three arrays must be non-null and each row needs
	 * at least three entries.
	 */
	public String[] getGameClass() {
		if (gameClass != null) {
			return gameClass;
		}else {
			ArrayList<String> tmp = new ArrayList<String>();
			for (String[] m : unEndMatchList) {
				if (!tmp.contains(m[2])) {
					tmp.add(m[2]);
				}
			}
			for (String[] m : endMatchList) {
				if (!tmp.contains(m[2])) {
					tmp.add(m[2]);
				}
			}
			for (String[] m : delayMatchList) {
				if (!tmp.contains(m[2])) {
					tmp.add(m[2]);
				}
			}
			gameClass = new String[tmp.size()];
			gameClass = tmp.toArray(gameClass);
			return gameClass;
		}
	}

	public String[][] getCurrentMatchList() {
		return currentMatchList;
	}

	public String[][] getUnBeginMatchList() {
		return unBeginMatchList;
	}

  
}

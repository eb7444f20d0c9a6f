/*
 * Read-only holder of a MatchModel array, a long date and processId; fields are package-private
 * with no setters, so only same-package code or reflection fills them.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class MatchListModel implements Serializable {
	private static final long serialVersionUID = -1561168752389385176L;
	MatchModel[] match;
	long date;
	int processId;
	public int getProcessId() {
		return processId;
	}
	public MatchModel[] getMatch() {
		return match;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public long getDate() {
		return date;
	}
}

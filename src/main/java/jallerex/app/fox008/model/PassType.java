/*
 * Enumerates the pass types, each pairing a match count with a display label; DG and SF share one
 * label, and SF and YP both need two matches. Callers convert between a constant and its ordinal
 * with valueOfOrdinal and getIndex, so the declaration order defines that number mapping.
 */
package jallerex.app.fox008.model;

public enum PassType {
	DG(1, "单关"), SF(2, "单关"), P3_1(3, "三串一"), P4_1(4, "四串一"), P5_1(5,
			"五串一"), P6_1(6, "六串一"), P7_1(7, "七串一"), P8_1(8, "八串一"), YP(2, "亚盘");
	private final int matchCount;
	private final String text;

	PassType(int count, String text) {
		matchCount = count;
		this.text = text;
	}

	public int getMatchCount() {
		return matchCount;
	}

	public String getText() {
		return text;
	}

	/**
	 * Linear search over values(); a null argument or an ordinal with no constant (for example 9,
	 * or -1) returns null rather than throwing.
	 */
	public static PassType valueOfOrdinal(Integer ordinal) {
		if (ordinal != null)
			for (PassType type : PassType.values())
				if (type.ordinal() == ordinal.intValue()) {
					return type;
				}
		return null;
	}

	/**
	 * A new array is built on each call, so a caller that changes it does not affect the next
	 * caller.
	 */
	public static PassType[] getOpenPassTypes() {
		PassType[] passTypes = { SF, YP };
		return passTypes;
	}

	public Integer getIndex() {
		return ordinal();
	}
}

/*
 * Turns a handicap given in quarter-goal steps into its Chinese name, built from the whole goals
 * and the remaining quarter.
 */
package jallerex.app.fox008.model;

/**
 * 亚盘盘口名称：0 平手, 0.25 平/半, 0.5 半球, 0.75 半/一, 1 一球 ... 负数为受让(前加"受")
 */
public class OddsPankou {
	private static final String[] NUM = { "平", "一", "两", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * @return 盘口名称，不是 0.25 的整数倍或超出范围时返回 null
	 */
	public static String getOkoooName(Double pankou) {
		if (pankou == null)
			return null;
		// Works on the absolute value in quarters: -1.25 gives 5, so whole is 1 and the remainder
		// is 1, giving 一/球半, and then 受 is added in front.
		double quarters = Math.abs(pankou) * 4;
		int n = (int) Math.round(quarters);
		// Rejects values off the quarter grid and whole counts of 10 or more, which keeps
		// NUM[whole + 1] inside the table.
		if (Math.abs(quarters - n) > 1e-6 || n / 4 >= NUM.length - 1)
			return null;
		int whole = n / 4;
		String name;
		switch (n % 4) {
		case 0:
			name = whole == 0 ? "平手" : NUM[whole] + "球";
			break;
		case 1:
			name = NUM[whole] + "/" + half(whole);
			break;
		case 2:
			name = whole == 0 ? "半球" : half(whole);
			break;
		default:
			name = half(whole) + "/" + NUM[whole + 1];
		}
		return pankou < 0 ? "受" + name : name;
	}

	/** whole 球半，如 1 球半、两球半；0 为"半" */
	private static String half(int whole) {
		return whole == 0 ? "半" : whole == 1 ? "球半" : NUM[whole] + "球半";
	}
}

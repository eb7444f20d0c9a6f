/*
 * Parses a user entry from a list of strings in one of two positional layouts, chosen by the
 * isRanking flag. Both layouts take the id from index 0 and the name from index 1, and build the
 * icon path from the id. The other indexes mean different fields in each layout, and fields a
 * layout does not set keep their defaults of 0.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserFlower implements Serializable {
	private static final long serialVersionUID = -6919461967497580385L;
	private long uId;// id
	private String names;// 名字
	private String icon;// 头像地址
	private String zc;
	private int tjNum;
	private int zjNum;
	private long zsNum;
	private double jfNum;
	private double SL;
	private double hbl;
	private int startNum;

	public UserFlower(ArrayList<String> value) {
		preaseObj(value, false);
	}

	public UserFlower(ArrayList<String> value, boolean isRanking) {
		preaseObj(value, isRanking);
	}

	/**
	 * In both branches an empty string at a checked index becomes 0; any other non-numeric text
	 * throws NumberFormatException.
	 */
	private void preaseObj(ArrayList<String> value, boolean isRanking) {
		this.uId = Long.parseLong(value.get(0));
		this.names = value.get(1);
		this.icon = "upload/userIcon/" + uId + "_cuted.jpg";
		if (!isRanking) {
			this.zc = value.get(8);
			// Index 4 is parsed as a float and truncated, so "3.9" gives startNum 3. An empty
			// string here throws, because this index has no empty check.
			Float start = Float.parseFloat(value.get(4));
			this.startNum = start.intValue();
			this.tjNum = value.get(6).equals("") ? 0 : Integer.parseInt(value.get(6));
			this.zjNum = value.get(7).equals("") ? 0 : Integer.parseInt(value.get(7));
		} else {
			this.zc = value.get(4);
			this.startNum = 0; // 排行榜没有这个次数
			this.tjNum = value.get(5).equals("") ? 0 : Integer.parseInt(value.get(5));
			this.hbl = value.get(6).equals("") ? 0 : Double.parseDouble(value.get(6));
			// zjNum is hbl truncated toward zero, for example 62.8 gives 62.
			this.zjNum = (int) hbl;
			// Parsed as an int and then widened to long, so a value above Integer.MAX_VALUE throws
			// even though the field is long.
			this.zsNum = value.get(7).equals("") ? 0 : Integer.parseInt(value.get(7));
			this.jfNum = value.get(3).equals("") ? 0 : Double.parseDouble(value.get(3));
			// Index 4 feeds both zc (as text) and SL (as a number) in the ranking layout.
			this.SL = value.get(4).equals("") ? 0 : Double.parseDouble(value.get(4));
		}
	}

	public long getUid() {
		return uId;
	}

	public String getNames() {
		return names;
	}

	public String getIcon() {
		return icon;
	}

	public String getZc() {
		return zc;
	}

	public int getTjNum() {
		return tjNum;
	}

	public int getZjNum() {
		return zjNum;
	}

	public long getZsNum() {
		return zsNum;
	}

	public double getJfNum() {
		return jfNum;
	}

	public double getSL() {
		return SL;
	}

	public double getHbl() {
		return hbl;
	}

	public int getStartNum() {
		return startNum;
	}

}

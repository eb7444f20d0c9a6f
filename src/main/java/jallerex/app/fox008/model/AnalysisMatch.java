/*
 * Holds one match's analysis: team names and images, per-team tips, three odds sets, three pairs
 * of historical records each with its GL array, and two lists of curve regions. The fields have no
 * setters and there is no constructor, so values arrive only by reflection-based filling or Java
 * deserialization. The class and its nested Tips are Serializable, so the whole object can be
 * stored in a Bundle.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 比赛分析详情。GL 数组为整数字符串：[主队胜率, 客队胜率, 主队比重, 客队比重]
 */
public class AnalysisMatch implements Serializable {
	private static final long serialVersionUID = 1L;
	private String matchKey;
	private boolean openComment;
	private String homeName;
	private String guestName;
	private String homeImg;
	private String guestImg;
	/**
	 * Four integer strings for overall strength; callers must parse them, and the array stays null
	 * if the source omitted it.
	 */
	private String[] capacityGL;
	private Tips homeTips;
	private Tips guestTips;
	private OddsDto ouOdd;
	private OddsDto yaOdd;
	private OddsDto dxOdd;
	private MatchHisResult homeTenHisResult;
	private MatchHisResult guestTenHisResult;
	/**
	 * tenHisGL, crossGL and rankHisGL use the same four-entry order, and each pairs with the home
	 * and guest records declared just before it.
	 */
	private String[] tenHisGL;
	private MatchHisResult homeCrossHisResult;
	private MatchHisResult guestCrossHisResult;
	private String[] crossGL;
	private MatchHisResult homeRankHisResult;
	private MatchHisResult guestRankHisResult;
	private String[] rankHisGL;
	/**
	 * Both curve lists start empty, so their getters return a list even when nothing was filled
	 * in, unless the filler sets them to null.
	 */
	private ArrayList<String[]> standardCurveRegionList = new ArrayList<String[]>();// 欧赔
	private ArrayList<String[]> asiaCurveRegionRegionList = new ArrayList<String[]>();// 亚盘

	/** 一队的情报 */
	public static class Tips implements Serializable {
		private static final long serialVersionUID = 1L;
		private String[] capabilityAnalysis;
		private String[] dataAnalysis;
		private String[] exchangeData;

		public String[] getCapabilityAnalysis() {
			return capabilityAnalysis;
		}

		public String[] getDataAnalysis() {
			return dataAnalysis;
		}

		public String[] getExchangeData() {
			return exchangeData;
		}
	}

	public String getMatchKey() {
		return matchKey;
	}

	public boolean isOpenComment() {
		return openComment;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getGuestName() {
		return guestName;
	}

	public String getHomeImg() {
		return homeImg;
	}

	public String getGuestImg() {
		return guestImg;
	}

	public String[] getCapacityGL() {
		return capacityGL;
	}

	public Tips getHomeTips() {
		return homeTips;
	}

	public Tips getGuestTips() {
		return guestTips;
	}

	public OddsDto getOuOdd() {
		return ouOdd;
	}

	public OddsDto getYaOdd() {
		return yaOdd;
	}

	public OddsDto getDxOdd() {
		return dxOdd;
	}

	public MatchHisResult getHomeTenHisResult() {
		return homeTenHisResult;
	}

	public MatchHisResult getGuestTenHisResult() {
		return guestTenHisResult;
	}

	public String[] getTenHisGL() {
		return tenHisGL;
	}

	public MatchHisResult getHomeCrossHisResult() {
		return homeCrossHisResult;
	}

	public MatchHisResult getGuestCrossHisResult() {
		return guestCrossHisResult;
	}

	public String[] getCrossGL() {
		return crossGL;
	}

	public MatchHisResult getHomeRankHisResult() {
		return homeRankHisResult;
	}

	public MatchHisResult getGuestRankHisResult() {
		return guestRankHisResult;
	}

	public String[] getRankHisGL() {
		return rankHisGL;
	}

	public ArrayList<String[]> getStandardCurveRegionList() {
		return standardCurveRegionList;
	}

	public ArrayList<String[]> getAsiaCurveRegionRegionList() {
		return asiaCurveRegionRegionList;
	}
}

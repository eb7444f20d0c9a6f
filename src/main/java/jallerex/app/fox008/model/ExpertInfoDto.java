/*
 * Serializable summary of an expert: a recommendation count, a followed flag, three star-rating
 * strings, a medals string and two ExpertGradeInfo blocks.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class ExpertInfoDto implements Serializable{

	private static final long serialVersionUID = -8740452933097403099L;
	
	/** 推介数量 */
	private int recommendNum;
	
	/** 是否已关注 */
	private Boolean followed;
	
	/** 综合星级评定 */
	private String starRuler;
	
	/** 胜平负星级评定 */
	private String starRulerDG;

	/** 让球星级评定 */
	private String starRulerYP;
	
	/** 奖杯列表 */
	private String medals;
	
	
	/** 胜平负战况 */
	private ExpertGradeInfo gradeInfoDG;
	
	/** 让球战况  */
	private ExpertGradeInfo gradeInfoYP;

	public String getStarRuler() {
		return starRuler;
	}

	public void setStarRuler(String starRuler) {
		this.starRuler = starRuler;
	}

	public String getStarRulerYP() {
		return starRulerYP;
	}

	public void setStarRulerYP(String starRulerYP) {
		this.starRulerYP = starRulerYP;
	}

	public String getStarRulerDG() {
		return starRulerDG;
	}

	public void setStarRulerDG(String starRulerDG) {
		this.starRulerDG = starRulerDG;
	}

	public int getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(int recommendNum) {
		this.recommendNum = recommendNum;
	}

	/**
	 * Reads the followed field under the name recommendFollow; as a Boolean it is null until set.
	 */
	public Boolean getRecommendFollow() {
		return followed;
	}

	public void setRecommendFollow(Boolean recommendFollow) {
		this.followed = recommendFollow;
	}

	public String getMedals() {
		return medals;
	}

	public void setMedals(String medals) {
		this.medals = medals;
	}

	/**
	 * Never null: when unset it returns a new empty ExpertGradeInfo that is not stored, so edits
	 * to it are lost and each call gives another instance; getGradeInfoYP has no such fallback and
	 * can return null.
	 */
	public ExpertGradeInfo getGradeInfoDG() {
		return (gradeInfoDG == null)?new ExpertGradeInfo():gradeInfoDG;
	}

	public void setGradeInfoDG(ExpertGradeInfo gradeInfoDG) {
		this.gradeInfoDG = gradeInfoDG;
	}

	public ExpertGradeInfo getGradeInfoYP() {
		return gradeInfoYP;
	}

	public void setGradeInfoYP(ExpertGradeInfo gradeInfoYP) {
		this.gradeInfoYP = gradeInfoYP;
	}
	
	
}

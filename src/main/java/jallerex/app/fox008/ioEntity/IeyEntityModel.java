/*
 * Serializable pair of a numeric process id and a recommendation string, with plain accessors.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;

/**
 * @Title: 实体类接口
 */
public class IeyEntityModel implements Serializable {

	private static final long serialVersionUID = -3293719535198167779L;

	/**
	 * Because it is an Integer, the id can be null.
	 */
	private Integer processId;

    private String recommend;


	public Integer getProcessId() {
		return processId;
	}

	public void setProcessId(Integer processId) {
		this.processId = processId;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

}

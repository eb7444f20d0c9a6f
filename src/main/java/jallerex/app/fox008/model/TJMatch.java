/*
 * Recommendation list item whose id has both a getter and a setter, while title, content and
 * addTime have only setters in this class.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 推荐列表项(编号、标题、内容、日期 MM.dd)
 */
public class TJMatch implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	private String content;
	private String addTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}

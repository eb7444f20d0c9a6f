/*
 * Serializable title and body of one news item, readable through getters only.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 资讯详情
 */
public class NewsDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

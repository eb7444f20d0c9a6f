/*
 * Carries one page of items and the server's total item count; getPageData is what the paging
 * request appends to its accumulated list.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：本页数据和总条数
 */
public class PageResult<T extends Serializable> implements Pageable<T>, Serializable {
	private static final long serialVersionUID = 1L;
	private int totalCount;
	private List<T> pageData;

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public List<T> getPageData() {
		return pageData;
	}
}

/*
 * Contract for a type that returns its current page of Serializable items as a list.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

public interface Pageable<T extends Serializable> {

	public List<T> getPageData();

}

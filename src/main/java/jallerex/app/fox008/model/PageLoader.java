/*
 * Contract for loading T in pages: load or reload, then loadNext while hasNext is true, with
 * getState reporting PENDING, LAODING or FAILURE.
 */
package jallerex.app.fox008.model;

import java.util.List;

public interface PageLoader<T> {
	public static enum State{
		PENDING,
		LAODING,
		FAILURE
	}
	public List<T> getLoadedData();
	public State getState();
	public void load();
	public void reload();
	public boolean hasNext();
	public void loadNext();
}

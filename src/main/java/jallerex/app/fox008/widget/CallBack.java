package jallerex.app.fox008.widget;

/**
 * Callback that receives a single object of type T.
 */
public interface CallBack<T> {

	/**
	 * Has one abstract method, so a lambda can implement it where the language level allows.
	 */
	public void handle(T object);
}

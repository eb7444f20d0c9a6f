/*
 * Holds one key and one value in final public fields, created directly or through newInstance.
 */
package jallerex.app.fox008.cache;

/**
 * 缓存中的键值对
 */
public class Pair<K, V> {
	public final K key;
	public final V value;

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public static <K, V> Pair<K, V> newInstance(K key, V value) {
		return new Pair<K, V>(key, value);
	}
}

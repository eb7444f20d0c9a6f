/*
 * Holds key/value entries that each expire after their own delay. put wraps the pair in a
 * DelayItem, records it in the map under its key and adds it to a DelayQueue. A daemon thread
 * started by the constructor blocks on that queue and drops each item from the map once its delay
 * has passed. get reads only the map.
 */
package jallerex.app.fox008.cache;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class MemoryCache<K, V> {
    private static final String TAG = MemoryCache.class.getSimpleName();
    private final ConcurrentMap<K, DelayItem<Pair<K, V>>> cacheObjMap = new ConcurrentHashMap<K, DelayItem<Pair<K, V>>>();
    private final DelayQueue<DelayItem<Pair<K, V>>> q = new DelayQueue<DelayItem<Pair<K, V>>>();
    private final Thread daemonThread = new Thread(new Runnable() {
        @Override
        public void run() {
            daemonCheck();
        }
    });
    
    public MemoryCache() {
        daemonThread.setDaemon(true);
        daemonThread.setName("MemoryCache Daemon");
        daemonThread.start();
    }
    
    private void daemonCheck() {
        Log.d(TAG, "memory cache service started.");
        for (;;) {
            try {
                // take() blocks until the earliest item's delay has run out, so this loop sleeps
                // while nothing is due.
                DelayItem<Pair<K, V>> delayItem = q.take();
                if (delayItem != null) {
                    // 超时对象处理
                    Pair<K, V> pair = delayItem.getItem();
                    cacheObjMap.remove(pair.key, delayItem); // remove, unless a put replaced it meanwhile
                }
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage(), e);
                // An interrupt ends the loop and the thread, after which no entry expires any
                // more.
                break;
            }
        }
        Log.d(TAG, "memory cache service stopped.");
    }

    public void put(K key, V value, long time, TimeUnit unit) {
        // DelayItem adds the timeout to a nanoTime offset, so it must be in nanoseconds; for
        // example, 2 seconds becomes 2,000,000,000.
        long nanoTime = TimeUnit.NANOSECONDS.convert(time, unit);
        DelayItem<Pair<K, V>> newDelayItem = new DelayItem<Pair<K, V>>(Pair.newInstance(key, value), nanoTime);
        DelayItem<Pair<K, V>> oldDelayItem = cacheObjMap.put(key, newDelayItem);
        // The replaced item is taken out of the queue so only the current item per key waits to
        // expire.
        if (oldDelayItem != null) {
            q.remove(oldDelayItem);
        }
        q.put(newDelayItem);
    }

    public V get(K key) {
        DelayItem<Pair<K, V>> delayItem = cacheObjMap.get(key);
        // An item whose delay has passed but which the daemon has not yet taken is still returned;
        // an absent key gives null.
        return delayItem != null ? delayItem.getItem().value : null;
    }
}

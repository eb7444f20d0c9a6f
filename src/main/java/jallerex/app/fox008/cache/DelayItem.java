package jallerex.app.fox008.cache;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Item held in a delay queue until its trigger time has passed.
 * Items with equal trigger times are ordered by creation sequence.
 */
public class DelayItem<T> implements Delayed {
    
    /** Base of nanosecond timings */
    private static final long NANO_ORIGIN = System.nanoTime(); 
	
    /** Sequence number to break ties FIFO */
    private static final AtomicLong sequencer = new AtomicLong(0);

    /**
     * Returns nanosecond time offset by origin
     */
    final static long now() {
        // Subtracting a fixed origin keeps the values small. Only differences between two now()
        // values carry meaning, the same as with System.nanoTime.
        return System.nanoTime() - NANO_ORIGIN;
    }
    
    /** Sequence number to break scheduling ties, and in turn to guarantee FIFO order among tied entries */
    private final long sequenceNumber;
    
    /** The trigger time in nanoTime units */
    private final long time;
    
    /** The wrapped item **/
    private final T item;

    /**
     * Creates an item with trigger time units from now.
     */
    public DelayItem(T submit, long timeout) {
        // timeout must be in nanoseconds, because getDelay reads time as nanoseconds.
        this.time = now() + timeout;
        this.item = submit;
        // Items created later get a higher number, so they sort after earlier items with the same
        // trigger time.
        this.sequenceNumber = sequencer.getAndIncrement();
    }

    /**
     * Returns the wrapped item
     */
    public T getItem() {
        return item;
    }
    
    /**
     * Returns the remaining delay until the trigger time
     */
    @Override
    public long getDelay(TimeUnit unit) {
        // Zero or negative once the trigger time has passed, which is when a DelayQueue hands the
        // item out.
        return unit.convert(time - now(), TimeUnit.NANOSECONDS);
    }

    /**
     * Tie-breaking by sequence number ensures FIFO order.
     */
    @Override
    public int compareTo(Delayed other) {
        int result = 1;
        if (other != null) {
            if (other == this) // compare zero ONLY if same object
                return 0;
            else if (other instanceof DelayItem) {
                DelayItem x = (DelayItem) other;
                // Equal times fall through to the sequence check. There a later-created item keeps
                // the result 1.
                long diff = time - x.time;
                if (diff < 0)
                    result = -1;
                else if (diff <= 0 && sequenceNumber < x.sequenceNumber)
                    result = -1;
            } else {
                // For other Delayed types only the remaining delay is compared, and equal delays
                // give 0.
                long d = getDelay(TimeUnit.NANOSECONDS) - other.getDelay(TimeUnit.NANOSECONDS);
                result = (d != 0) ? (d < 0 ? -1 : 1) : 0;
            }
        }
        return result;
    }
}

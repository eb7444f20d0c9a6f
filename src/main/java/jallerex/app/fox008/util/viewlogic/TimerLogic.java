/*
 * Runs a fixed number of repeating ticks on an Android Handler, one every duration milliseconds,
 * and calls a tick listener on each one. Optional start and end listeners are called around the
 * run. start() queues the first delayed message, and handleMessage re-queues the next one, fires
 * the tick, then counts it against end. stop() clears the count and any queued tick, and start()
 * calls stop() first, so every run begins from zero.
 */
package jallerex.app.fox008.util.viewlogic;

import android.os.Handler;
import android.os.Message;

public final class TimerLogic implements Handler.Callback {

	protected Handler handler;
	protected Listener listener;
	private EndListener endListener;
	private StartListener startListener;

	protected long current = 0;
	protected long duration, end;
	protected boolean running = false;
	/**
	 * One message code is used for every queued tick, so removeMessages in stop() clears this
	 * timer's pending tick.
	 */
	protected int what = Integer.MIN_VALUE;

	public TimerLogic(long duration, long end, Listener listener) {
		this.duration = duration;
		this.end = end;
		this.setListener(listener);
		// Handler(Callback) binds to the Looper of the constructing thread, so ticks and all
		// listener calls arrive on that thread.
		this.handler = new Handler(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A tick that arrives after stop(), or after the listener has been cleared, ends the run
		// instead of queuing another.
		if (!this.running) {
			this.stop();
		} else if (this.listener == null) {
			this.stop();
		} else {
			// The next tick is queued before the listener and the end check, so that a start() or
			// stop() in the listener, or stop() just below on the last tick, can remove it.
			this.handler.sendEmptyMessageDelayed(this.what, this.duration);
			this.listener.onTimerLogicTick();
			// With end 3, ticks fire at about 1x, 2x and 3x duration, and the third makes current
			// 3 and stops. An end of 0 or less still gives one tick, since current is already 1
			// here.
			if (++this.current >= this.end) {
				// stop() runs before the end listener, so that listener sees isRunning() false and
				// getCurrent() 0, and it can call start() again.
				this.stop();
				if (this.endListener != null) {
					this.endListener.onTimerLogicEnd();
				}
			}
		}
		return true;
	}

	public void reset() {
		this.current = 0;
	}

	public void start() {
		this.stop();
		if (this.listener != null) {
			this.running = true;
			this.handler.sendEmptyMessageDelayed(this.what, this.duration);
			if (this.startListener != null) {
				this.startListener.onTimerLogicStart();
			}
		}
	}

	public void stop() {
		this.reset();
		try {
			this.handler.removeMessages(this.what);
		} catch (Exception err) {
		}
		this.running = false;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final long getEnd() {
		return end;
	}

	public final void setCount(long count) {
		this.end = Math.max(count, 0);
	}

	public final Listener getListener() {
		return listener;
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setEndListener(EndListener endListener) {
		this.endListener = endListener;
	}

	public final void setStartListener(StartListener startListener) {
		this.startListener = startListener;
	}

	public final long getCurrent() {
		return current;
	}

	public final boolean isRunning() {
		return running;
	}

	public static interface Listener {
		public void onTimerLogicTick();
	}

	public static interface EndListener {
		public void onTimerLogicEnd();
	}

	public static interface StartListener {
		public void onTimerLogicStart();
	}
}

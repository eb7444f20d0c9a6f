package jallerex.app.fox008.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jallerex.app.fox008.R;

/**
 * Vertical layout holding a pull_to_refresh header (hidden above the top) and a list. Dragging the
 * list down while it is at its top and releasing past the header height refreshes; showing the
 * list's last item asks for the next page; a right swipe on the list closes the page when a
 * PullToCloseListener is set.
 */
public class RefreshableView extends LinearLayout {
	private static final int STATUS_PULL = 0, STATUS_RELEASE = 1, STATUS_REFRESHING = 2, STATUS_DONE = 3;
	private static final int MODE_NONE = 0, MODE_PULL = 1, MODE_CLOSE = 2;
	private static final String UPDATED_AT = "updated_at";

	public interface PullToRefreshListener {
		void onRefresh();

		void onNextPage();
	}

	public interface PullToCloseListener {
		void onClose();
	}

	private final View header;
	private final ProgressBar progressBar;
	private final ImageView arrow;
	private final TextView description, updateAt;
	private final SharedPreferences preferences;
	private final int headerHeight, touchSlop;
	private AbsListView listView;
	private PullToRefreshListener mListener;
	private PullToCloseListener closeListener;
	private int mId = -1;
	private int status = STATUS_DONE;
	private int mode = MODE_NONE;
	private float downX, downY;
	/** Item count at the last onNextPage call, so each list length asks only once. */
	private int lastCount = -1;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(header, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(i);
			}
		}
		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					if (total > 0 && first + visible >= total && total != lastCount
							&& status != STATUS_REFRESHING && mListener != null) {
						lastCount = total;
						mListener.onNextPage();
					}
				}
			});
		}
	}

	/** The id keeps a separate "last updated" time for each page. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	public void setPullToCloseListener(PullToCloseListener listener) {
		closeListener = listener;
	}

	/** Shows the refreshing header and asks the listener to reload. */
	public void begin() {
		setHeaderMargin(0);
		setStatus(STATUS_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void finishRefreshing() {
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		setStatus(STATUS_DONE);
		setHeaderMargin(-headerHeight);
		lastCount = -1;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	private void setStatus(int s) {
		status = s;
		progressBar.setVisibility(s == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(s == STATUS_PULL || s == STATUS_RELEASE ? View.VISIBLE : View.GONE);
		arrow.setRotation(s == STATUS_RELEASE ? 180 : 0);
		description.setText(s == STATUS_RELEASE ? R.string.release_to_refresh
				: s == STATUS_REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		long last = preferences.getLong(UPDATED_AT + mId, -1);
		long minutes = (System.currentTimeMillis() - last) / 60000;
		if (last == -1) {
			updateAt.setText(R.string.not_updated_yet);
		} else if (minutes < 1) {
			updateAt.setText(R.string.updated_just_now);
		} else {
			String time = minutes < 60 ? minutes + "分钟" : minutes < 1440 ? minutes / 60 + "小时" : minutes / 1440 + "天";
			updateAt.setText(getResources().getString(R.string.updated_at, time));
		}
	}

	private boolean listAtTop() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private int modeFor(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		if (mListener != null && status != STATUS_REFRESHING && dy > touchSlop && dy > Math.abs(dx) && listAtTop()) {
			return MODE_PULL;
		}
		if (closeListener != null && dx > touchSlop && dx > 2 * Math.abs(dy)) {
			return MODE_CLOSE;
		}
		return MODE_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			mode = MODE_NONE;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == MODE_NONE) {
			mode = modeFor(ev);
		}
		return mode != MODE_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_NONE) {
				mode = modeFor(ev);
			}
			if (mode == MODE_PULL) {
				int dist = (int) (ev.getY() - downY) / 2;
				setHeaderMargin(Math.min(dist, 2 * headerHeight) - headerHeight);
				setStatus(dist > headerHeight ? STATUS_RELEASE : STATUS_PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mode == MODE_PULL) {
				if (up && status == STATUS_RELEASE) {
					begin();
				} else {
					setStatus(STATUS_DONE);
					setHeaderMargin(-headerHeight);
				}
			} else if (mode == MODE_CLOSE && up && ev.getX() - downX > getWidth() / 3) {
				closeListener.onClose();
			}
			mode = MODE_NONE;
			break;
		}
		return true;
	}
}

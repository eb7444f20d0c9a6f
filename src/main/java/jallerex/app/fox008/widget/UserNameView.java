package jallerex.app.fox008.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import jallerex.app.fox008.R;

/**
 * One line with an expert's name, a star per rank level (at most five) and the recent record, for
 * example "近5中3".
 */
public class UserNameView extends LinearLayout {

	public UserNameView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public UserNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void initData(Context context, String name, int stars, int hits, int total) {
		removeAllViews();
		addView(text(context, name, R.color.black));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(stars, 5); i++) {
			sb.append('★');
		}
		addView(text(context, sb.toString(), R.color.org));
		addView(text(context, "近" + total + "中" + hits, R.color.red));
	}

	private TextView text(Context context, String str, int colorId) {
		TextView tv = new TextView(context);
		tv.setText(str);
		tv.setTextColor(context.getResources().getColor(colorId));
		tv.setPadding(0, 0, 10, 0);
		return tv;
	}
}

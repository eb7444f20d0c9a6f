/*
 * Top navigation bar that inflates one of two layouts and fills its title, icons, texts and
 * background from XML attributes. Only the two-argument constructor runs initView, so a bar built
 * with the one-argument constructor stays empty. The back button leaves the hosting screen. The
 * two right buttons pass clicks to an OnRightListener that is looked up at click time, so it may
 * be set after inflation.
 */
package jallerex.app.fox008.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;

public class NavTop extends LinearLayout {
	private final Context mcontext;
	private OnRightListener onRightListener;
	private AttributeSet attriSet;
	private int thisHeight;

	public interface OnRightListener {
		public void right2Click();

		public void right1Click();
	}

	private OnSelListener onSelListener;

	public interface OnSelListener {
		public void OnClick(int selNum);
	}

	public NavTop(Context context) {
		super(context);
		mcontext = context;
	}

	public NavTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		attriSet = attrs;
		initView(context, attrs);
	}

	/**
	 * Each call inflates another copy of the layout and adds it to this bar.
	 */
	public void initView(final Context context, AttributeSet attrs) {
		TypedArray a = mcontext.obtainStyledAttributes(attriSet, R.styleable.navTop);
		boolean isBlack = false;
		int layID = R.layout.navtop;
		// Only the presence of isBlackColor matters; its value is never read.
		if (a.hasValue(R.styleable.navTop_isBlackColor)) {
			layID = R.layout.navtop2;
			isBlack = true;
		}
		// Inflated with no root, so the layout's own root layout_ attributes are not applied and
		// addView gives it default parameters.
		RelativeLayout layout = (RelativeLayout) View.inflate(mcontext, layID, null);
		this.addView(layout);

		if (a.hasValue(R.styleable.navTop_title)) {
			TextView tv = (TextView) layout.findViewById(R.id.title);
			tv.setText(a.getString(R.styleable.navTop_title));
		}
		if (a.hasValue(R.styleable.navTop_initBack)) {
			ImageButton bt = (ImageButton) layout.findViewById(R.id.left);
			// The default layout gets the black arrow, and the layout chosen by isBlackColor gets
			// the white one.
			if (!isBlack) {
				bt.setImageResource(R.drawable.top_nav_back_black);
			} else {
				bt.setImageResource(R.drawable.top_nav_back_white);
			}
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This is an exact class match. A MainActivity goes back one fragment; any
					// other context, including a MainActivity subclass, is cast to Activity and
					// finished, so the context must be an Activity.
					if (context.getClass() == MainActivity.class) {
						((MainActivity) context).backFragment();
					} else {
						((Activity) context).finish();
					}
				}
			});
		}
		if (a.hasValue(R.styleable.navTop_titleICON)) {
			ImageView titleICON = (ImageView) layout.findViewById(R.id.title_ICON);
			titleICON.setImageResource(a.getResourceId(R.styleable.navTop_titleICON, 0));
		}
		// Runs after initBack, so this image replaces the back icon when both are set.
		if (a.hasValue(R.styleable.navTop_leftICON)) {
			ImageButton bt = (ImageButton) layout.findViewById(R.id.left);
			bt.setImageResource(a.getResourceId(R.styleable.navTop_leftICON, 0));
		}

		if (a.hasValue(R.styleable.navTop_RightICON)) {
			ImageButton bt = (ImageButton) layout.findViewById(R.id.right);
			int resId = a.getResourceId(R.styleable.navTop_RightICON, 0);
			bt.setImageResource(resId);
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Checked on every click, so clicks made before setOnRightListener do nothing.
					if (onRightListener != null) {
						onRightListener.right1Click();
					}
				}
			});
		}
		if (a.hasValue(R.styleable.navTop_RightICON2)) {
			ImageButton bt = (ImageButton) layout.findViewById(R.id.right2);
			int resId = a.getResourceId(R.styleable.navTop_RightICON2, 0);
			bt.setImageResource(resId);
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (onRightListener != null) {
						onRightListener.right2Click();
					}
				}
			});
		}

		if (a.hasValue(R.styleable.navTop_leftTx)) {
			TextView leftTx = (TextView) layout.findViewById(R.id.leftTx);
			leftTx.setText(a.getString(R.styleable.navTop_leftTx));
		}

		if (a.hasValue(R.styleable.navTop_rightTx)) {
			TextView rightTx = (TextView) layout.findViewById(R.id.rightTx);
			rightTx.setText(a.getString(R.styleable.navTop_rightTx));
		}
		// Applied to the inflated layout, not to this bar itself.
		if (a.hasValue(R.styleable.navTop_background)) {
			layout.setBackgroundResource(a.getResourceId(R.styleable.navTop_background, 0));
		}
		a.recycle();
		thisHeight = LotteryApplication.getPX(45, mcontext);
	}

	/**
	 * Replaces any earlier listener; one listener serves both right buttons.
	 */
	public void setOnRightListener(OnRightListener onRightListener) {
		this.onRightListener = onRightListener;
	}

	public void setOnSelListener(OnSelListener onSelListener) {
		this.onSelListener = onSelListener;
	}
}

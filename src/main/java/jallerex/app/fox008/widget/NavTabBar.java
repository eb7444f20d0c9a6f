/*
 * Builds a tab bar from XML attributes: a row of equal-width buttons, one per comma-separated
 * title, above a row of underline indicators. The selected tab shows its underline in the hot
 * color, while the other tabs hide their underline and use the text color. initScollor links the
 * tabs to a ViewPager in both directions, while initListener sends clicks to an OnSelectListener
 * instead. Both replace each button's click listener, so whichever is called later wins.
 */
package jallerex.app.fox008.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jallerex.app.fox008.R;

public class NavTabBar extends LinearLayout {
	private final Context mcontext;
	/**
	 * bts and lines are created only by the two-argument constructor, and only when ArrMenu is
	 * set. Every tab method reads them and depends on that.
	 */
	private Button bts[];
	private LinearLayout lines[];
	private int hotColor, textColor;
	private AttributeSet attriSet;
	private OnSelectListener selectListener;

	public NavTabBar(Context context) {
		super(context);
		mcontext = context;
	}

	public interface OnSelectListener {
		public void OnSelect(View v);
	}

	public NavTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		attriSet = attrs;
		initFromAttributes(context, attrs);
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavBar);
		// By default the selected tab uses the org color, text is white and the background black.
		// Each default is replaced when its attribute is present.
		hotColor = mcontext.getResources().getColor(R.color.org);
		textColor = mcontext.getResources().getColor(R.color.white);
		if (typedArray.hasValue(R.styleable.NavBar_hotColor)) {
			hotColor = typedArray.getColor(R.styleable.NavBar_hotColor, 0);
		}
		if (typedArray.hasValue(R.styleable.NavBar_textColor)) {
			textColor = typedArray.getColor(R.styleable.NavBar_textColor, 0);
		}

		// comma-separated tab titles
		if (typedArray.hasValue(R.styleable.NavBar_ArrMenu)) {
			String menuText = typedArray.getString(R.styleable.NavBar_ArrMenu);
			// split drops trailing empty strings, so "A,B," gives two tabs, while "A,,B" gives
			// three with an empty middle title.
			String arrMenu[] = menuText.split(",");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout m1 = new LinearLayout(mcontext);
			LinearLayout m2 = new LinearLayout(mcontext);
			m1.setOrientation(LinearLayout.HORIZONTAL);
			m1.setLayoutParams(layoutParams);
			m2.setOrientation(LinearLayout.HORIZONTAL);
			m2.setLayoutParams(layoutParams);
			bts = new Button[arrMenu.length];
			lines = new LinearLayout[arrMenu.length];
			int i = 0;
			for (String string : arrMenu) {
				Button bt = new Button(mcontext);
				bt.setBackgroundColor(Color.TRANSPARENT);
				bt.setTextColor(textColor);
				bt.setText(string);
				bt.setTextSize(18f);
				// Zero width with weight 1 makes the buttons share the row equally. The indicator
				// cells below use the same layout, so each underline sits centred under its own
				// button.
				LinearLayout.LayoutParams btLay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				bt.setLayoutParams(btLay);
				// The tag holds the tab index, which the click listeners read back.
				bt.setTag(i);
				bts[i] = bt;
				bt.setPadding(0, getPX(8), 0, getPX(6));
				m1.addView(bt);

				TextPaint textPaint = new TextPaint();
				textPaint.measureText(string);
				LinearLayout line = new LinearLayout(mcontext);
				// A fixed underline of 80 by 3 dp, whatever the title width.
				LinearLayout.LayoutParams lineLY = new LinearLayout.LayoutParams(getPX(80), getPX(3));
				line.setBackgroundColor(hotColor);
				line.setLayoutParams(lineLY);
				LinearLayout.LayoutParams lineBGLY = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				LinearLayout lineBG = new LinearLayout(mcontext);
				lineBG.setGravity(Gravity.CENTER);
				lineBG.setLayoutParams(lineBGLY);
				lines[i] = line;
				lineBG.addView(line);
				m2.addView(lineBG);
				// Tab 0 starts selected: its underline stays visible and its text takes the hot
				// color.
				if (i > 0) {
					line.setVisibility(View.GONE);
				} else {
					bt.setTextColor(hotColor);
				}
				i++;
			}
			this.addView(m1);
			this.addView(m2);
		}
		if (typedArray.hasValue(R.styleable.NavBar_bgColor)) {
			this.setBackgroundColor(typedArray.getColor(R.styleable.NavBar_bgColor, 0));
		} else {
			this.setBackgroundColor(getResources().getColor(R.color.black));
		}
		typedArray.recycle();
	}

	public void initScollor(int initNum, final ViewPager vp) {
		for (Button bt : bts) {
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rollNum(Integer.parseInt(v.getTag().toString()),vp);
				}
			});
		}
		// setOnPageChangeListener replaces any page listener already on the pager. Swipes then
		// update the highlight through setColorBT.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setColorBT(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		rollNum(initNum,vp);
		// The highlight is set here directly, so the initial state does not depend on the pager
		// firing onPageSelected.
		setColorBT(initNum);
	}
	public void initListener(OnSelectListener selectListener){
		this.selectListener = selectListener;
		for (Button bt : bts) {
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback receives the clicked Button, whose tag holds the tab index as
					// an Integer.
					selectListener.OnSelect(v);
				}
			});
		}
	}
	
	private void rollNum(int num,ViewPager vp) {
		vp.setCurrentItem(num);
	}

	public void setColorBT(int num) {
		// An index outside 0 to length-1 leaves every tab unselected.
		for (int i = 0; i < lines.length; i++) {
			if (i == num) {
				lines[i].setVisibility(View.VISIBLE);
				bts[i].setTextColor(hotColor);
			} else {
				lines[i].setVisibility(View.GONE);
				bts[i].setTextColor(textColor);
			}
		}
	}

	private int getPX(int value) {
		// Converts dp to px using the display density and truncates the result. For example, 8 dp
		// at density 2.0 gives 16 px, and 3 dp at 1.5 gives 4.5, cast to 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mcontext.getResources().getDisplayMetrics());
	}

}

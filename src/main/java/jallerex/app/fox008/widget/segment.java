/*
 * A horizontal segmented control whose equal-width buttons come from the comma-separated ArrBT
 * attribute, or from setArrMenu followed by initSegment, with 1dp black lines between them.
 * setHotBT paints one index white on black, using rounded backgrounds at the two ends, and resets
 * the others. Taps call it with isOut true so the SegmentListener is notified, while the
 * one-argument form does not notify. The one-argument constructor builds nothing, and bts exists
 * only after initSegment, so setHotBT needs initSegment first.
 */
package jallerex.app.fox008.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jallerex.app.fox008.R;

public class segment extends LinearLayout {
	
	private Context context;
	private ArrayList<Button> bts;
	private String[] arrMenu;
	private SegmentListener onSegmentListener;
	
	public segment(Context context) {
		super(context);
		this.context = context;
	}
	
	public segment(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.segment);
		if(a.hasValue(R.styleable.segment_ArrBT)){
			// The attribute is split on commas, so "a,b,c" gives three segments; spaces around
			// items are kept in the labels.
			arrMenu = a.getString(R.styleable.segment_ArrBT).split(",");
			initSegment(0);
		}
		a.recycle();
	}
	
	public void initSegment(int num){
		bts = new ArrayList<Button>();
		this.setBackgroundResource(R.drawable.blacknobg_radius);
		this.setOrientation(HORIZONTAL);
		int i = 0;
		for(String str : arrMenu){
			if(i > 0){
				LinearLayout split = new LinearLayout(context);
				// A 1dp divider is inserted before every segment except the first.
				LayoutParams sppa = new LayoutParams(getPX(1), LayoutParams.MATCH_PARENT);
				split.setBackgroundColor(context.getResources().getColor(R.color.black));
				split.setLayoutParams(sppa);
				this.addView(split);
			}
			Button bt = new Button(context);
			// A width of 0 with weight 1 gives every button an equal share of the row.
			LayoutParams lpa = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lpa.weight = 1;
			bt.setPadding(5, 3, 5, 3);
			bt.setLayoutParams(lpa);
			
			// The index is stored as a string tag and parsed back in the click handler to select
			// that segment.
			bt.setTag(""+i);
			bt.setBackgroundColor(Color.TRANSPARENT);
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setHotBT(Integer.parseInt(v.getTag().toString()),true);
				}
			});
			
			bt.setText(str);
			this.addView(bt);
			bts.add(bt);
			i++;
		}
		setHotBT(num);
	}
	
	public void setHotBT(int num){
		setHotBT(num, false);
	}
	
	public void setHotBT(int num, boolean isOut){
		for(int i = 0; i < bts.size(); i++){
			Button bt = bts.get(i);
			if(num == i){
				bt.setTextColor(context.getResources().getColor(R.color.white));
				// The first index is checked before the last, so a single-segment control gets the
				// left-rounded background.
				if( i == 0){
					bt.setBackgroundResource(R.drawable.blackleftbg_radius);
				}else if(i == arrMenu.length - 1){
					bt.setBackgroundResource(R.drawable.blackrightbg_radius);
				}else{
					bt.setBackgroundColor(Color.BLACK);
				}
				
				
			}else{
				bt.setTextColor(context.getResources().getColor(R.color.black));
				bt.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		if(isOut){
			if(onSegmentListener != null)
				onSegmentListener.onClick(num);
		}
	}
	
	
	public String[] getArrMenu() {
		return arrMenu;
	}

	public void setArrMenu(String[] arrMenu) {
		this.arrMenu = arrMenu;
	}

	/**
	 * Converts dp to pixels using the display density and truncates the result; for example, 1dp
	 * at density 2.0 gives 2 px.
	 */
	protected int getPX(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	public void setOnSegmentListener(SegmentListener oSegmentListener){
		this.onSegmentListener = oSegmentListener;
	}
	public interface SegmentListener{
		public void onClick(int num);
	}
	
}

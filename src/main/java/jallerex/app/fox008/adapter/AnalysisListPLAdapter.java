/*
 * Binds odds rows to a list. Each element of the row list is a String array: entry 0 becomes the
 * row title, and entries 1 to 12 fill a grid of four sub-rows by three columns under the labels
 * 初盘, 赛前6小时, 赛前2小时 and 即时盘. The 赛前2小时 sub-row is built but hidden. getView first writes every
 * cell's text, then reads those texts back and colours each cell against the nearest numeric cell
 * above it in the same column, with an arrow for a change. For VIEW_TYPE_YP the middle column's
 * numbers are shown as names from OddsPankou.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.model.OddsPankou;
import jallerex.app.fox008.util.NumberUtil;

/**
 * 赔率列表
 */
public class AnalysisListPLAdapter extends BaseAdapter {
	private String TAG = getClass().getName();
	/**
	 * Each array needs at least 13 entries, a title plus 12 cells, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected ArrayList<String[]> standardCurveRegionList = new ArrayList<String[]>();
	private Context context;
	int viewType;
	public AnalysisListPLAdapter(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
	}

	public AnalysisListPLAdapter(Context context, int viewType,ArrayList<String[]> standardCurveRegionList) {
		this(context,viewType);
		this.standardCurveRegionList.clear();
		this.standardCurveRegionList.addAll(standardCurveRegionList);
	}

	/**
	 * Replaces the contents in place without calling notifyDataSetChanged, so callers must trigger
	 * the redraw; the arrays themselves are shared, not copied.
	 */
	public void setPLList(List<String[]> standardCurveRegionList) {
		this.standardCurveRegionList.clear();
		this.standardCurveRegionList.addAll(standardCurveRegionList);
	}

	/**
	 * Returns the live internal list, so changing it changes what the adapter shows.
	 */
	public ArrayList<String[]> getStandardCurveRegionList() {
		return standardCurveRegionList;
	}

	@Override
	public int getCount() {
		return standardCurveRegionList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHloder hloder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.analyisi_detail_pl, parent, false);
			hloder = new ViewHloder();
			hloder.textViewList = new ArrayList<TextView>();
			hloder.imageViewList = new ArrayList<ImageView>();
			hloder.titleTx = (TextView) convertView.findViewById(R.id.titleTx);
			hloder.linearLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			// Each sub-row adds three text cells and three arrows, so textViewList and
			// imageViewList both end with 12 entries at index subRow * 3 + column.
			for (int i = 0; i < 4; i++) {
				LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.analyisi_detail_pl_content, null);
				TextView nameTx = (TextView) contentView.findViewById(R.id.nameTx);
				TextView num1 = (TextView) contentView.findViewById(R.id.num1);
				TextView num2 = (TextView) contentView.findViewById(R.id.num2);
				TextView num3 = (TextView) contentView.findViewById(R.id.num3);
				ImageView image1 = (ImageView) contentView.findViewById(R.id.imageView1);
				ImageView image2 = (ImageView) contentView.findViewById(R.id.imageView2);
				ImageView image3 = (ImageView) contentView.findViewById(R.id.imageView3);
				hloder.linearLayout.addView(contentView);
				String nameStr = "";
				if (i == 0) {
					nameStr = "初盘";
				} else if (i == 1) {
					nameStr = "赛前6小时";
				} else if (i == 2) {
					nameStr = "赛前2小时";
				} else {
					nameStr = "即时盘";
				}
				nameTx.setText(nameStr);
				hloder.textViewList.add(num1);
				hloder.textViewList.add(num2);
				hloder.textViewList.add(num3);
				hloder.imageViewList.add(image1);
				hloder.imageViewList.add(image2);
				hloder.imageViewList.add(image3);
				// The hidden sub-row's cells still get text and still act as the previous value
				// when the live sub-row is compared.
				if (i == 2) {
					contentView.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
				}
			}
			convertView.setTag(hloder);
		}else{
			hloder = (ViewHloder)convertView.getTag();
		}
		
		
			String[] standardCurveRegion = standardCurveRegionList.get(position);
			hloder.titleTx.setText(standardCurveRegion[0]);
			for (int i = 0; i < hloder.textViewList.size(); i++) {
				TextView textView = hloder.textViewList.get(i);
				String region = standardCurveRegion[i + 1].trim();
				if (viewType == AnalysisDetailActivity.VIEW_TYPE_YP) {
					// tempResult is 0 for i = 1, 4, 7 and 10, the middle column; for i = 0 Java's
					// signed remainder gives -1. A value other than "-" must parse as a double or
					// parseDouble throws, and a null name becomes a single space.
					int tempResult = (i - 1) % 3;
					if (tempResult == 0 && !region.equals("-") && i != 0) {
						Double temp = Double.parseDouble(region);
						region = OddsPankou.getOkoooName(temp);
						if (region == null) {
							region = " ";
						}
					}
				}
				// Single characters such as "-" are padded to seven characters; the colouring pass
				// trims them back before comparing.
				if (region.length() == 1) {
					region = "   " + region + "   ";
				}
				textView.setText(region);
			}
			for (int i = 0; i < hloder.textViewList.size(); i++) {
				TextView textView = hloder.textViewList.get(i);
				ImageView imageView = hloder.imageViewList.get(i);
				String regionStr = textView.getText().toString().trim();
				// Cells holding "-", text that is not a number, or a value in the first sub-row (i
				// < 3) have nothing earlier to compare with, so they get the neutral colour and no
				// arrow.
				if (regionStr.equals("-") || !NumberUtil.isNumber(regionStr) || i < 3) {
					textView.setTextColor(context.getResources().getColor(R.color.fxborder));
					imageView.setVisibility(View.INVISIBLE);
					continue;
				}else{
					int temp = i;
					double resule = 0;
					// Steps up one sub-row at a time in the same column and skips cells that are
					// "-" or not numbers; resule stays 0 if no numeric cell is found. Example: i =
					// 10 holding 1.95, cell 7 "-", cell 4 1.90 gives resule 0.05, so the up arrow
					// shows.
					while (temp >=0) {
						temp -= 3;
						if (temp < 0) {
							break;
						}
						String lastStr = hloder.textViewList.get(temp).getText().toString().trim();
						if (lastStr.equals("-") || !NumberUtil.isNumber(lastStr)) {
							continue;
						}else{
							double region = Double.parseDouble(regionStr);
							double last = Double.parseDouble(lastStr);
							resule = region - last;
							break;
						}
					}
					// For VIEW_TYPE_YP every even index, such as 4, 6, 8 or 10, stays neutral
					// whatever the change.
					if (viewType == AnalysisDetailActivity.VIEW_TYPE_YP && i % 2 == 0) {
						textView.setTextColor(context.getResources().getColor(R.color.fxborder));
						imageView.setVisibility(View.INVISIBLE);
					}else if (resule > 0) {
						textView.setTextColor(context.getResources().getColor(R.color.font_jt_top));
						imageView.setVisibility(View.VISIBLE);
						imageView.setBackgroundResource(R.drawable.jt_top);
					} else if (resule < 0) {
						textView.setTextColor(context.getResources().getColor(R.color.font_jt_down));
						imageView.setVisibility(View.VISIBLE);
						imageView.setBackgroundResource(R.drawable.jt_down);
					} else {
						textView.setTextColor(context.getResources().getColor(R.color.fxborder));
						imageView.setVisibility(View.INVISIBLE);
					}
				}
			}
		
		return convertView;
	}

	/**
	 * Caches the title, the sub-row container and the 12 cell and arrow views so a recycled row
	 * skips inflation and lookups.
	 */
	class ViewHloder
	{
		ArrayList<ImageView> imageViewList;
		TextView titleTx;
		LinearLayout linearLayout;
		ArrayList<TextView> textViewList;
	}
	
}

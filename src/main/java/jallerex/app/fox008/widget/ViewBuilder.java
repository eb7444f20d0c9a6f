package jallerex.app.fox008.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jallerex.app.fox008.R;

/**
 * Placeholder views for loading, failure and empty states. The one-argument forms are list rows;
 * the (context, true) forms are full-width blocks added into a page's LinearLayout.
 */
public class ViewBuilder {

	public static View buildLoadingView(Context context) {
		return buildLoadingView(context, false);
	}

	public static View buildLoadingView(Context context, boolean isPage) {
		LinearLayout view = build(context, isPage);
		int px = getPX(context, 24);
		view.addView(new ProgressBar(context), new LinearLayout.LayoutParams(px, px));
		view.addView(text(context, "正在加载...", R.color.textcolor));
		return view;
	}

	public static View buildFailureView(Context context) {
		return buildFailureView(context, false);
	}

	public static View buildFailureView(Context context, boolean isPage) {
		LinearLayout view = build(context, isPage);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(text(context, "加载失败", R.color.red));
		view.addView(text(context, isPage ? "请返回后重试" : "请稍后再试", R.color.desccolor));
		return view;
	}

	public static View buildNoDataView(Context context) {
		LinearLayout view = build(context, false);
		view.addView(text(context, "暂无数据", R.color.desccolor));
		return view;
	}

	private static LinearLayout build(Context context, boolean isPage) {
		LinearLayout view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		int px20 = getPX(context, 20);
		view.setPadding(px20, px20, px20, px20);
		if (isPage) {
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	private static TextView text(Context context, String str, int colorId) {
		TextView tv = new TextView(context);
		tv.setText(str);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(colorId));
		tv.setPadding(getPX(context, 8), 0, 0, 0);
		return tv;
	}

	private static int getPX(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}
}

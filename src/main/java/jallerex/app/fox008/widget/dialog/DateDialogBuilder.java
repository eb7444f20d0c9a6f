/*
 * Builds a dialog with a grid of day buttons that starts at minDate and has one button per whole
 * day between minDate and maxDate. The current selection is highlighted in the grid and shown in a
 * header text view. The constructor stores its arguments and builds the dialog at once, so show
 * and dismiss act on that single prebuilt instance. Tapping a day updates selDate and the header,
 * redraws the grid, closes the dialog, and then reports the position and date to the listener if
 * one was given. The confirm button only closes the dialog.
 */
package jallerex.app.fox008.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jallerex.app.fox008.R;

public class DateDialogBuilder implements View.OnClickListener {
	public static final String TAG = "DateDialogBuilder";
	private Context context;
	Button confirmBut;
	Date maxDate;
	Date minDate;
	Date selDate;
	TextView selTx;
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	public Dialog dialog;
	DateOnClick l;
	
	public DateDialogBuilder(Context context, Date maxDate, Date minDate, Date selDate, DateOnClick l) {
		this.context = context;
		this.maxDate = maxDate;
		this.minDate = minDate;
		this.selDate = selDate;
		this.l = l;
		createDialog();
	}

	private void createDialog() {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_data);

		selTx = (TextView) dialog.findViewById(R.id.selTx);
		selTx.setText(format.format(selDate));
		
		confirmBut = (Button) dialog.findViewById(R.id.confirm);
		confirmBut.setOnClickListener(this);
		
		Calendar min_cal = Calendar.getInstance();
		min_cal.setTime(minDate);
		
		Calendar max_cal = Calendar.getInstance();
		max_cal.setTime(maxDate);
		
		// The millisecond times are cut to seconds, subtracted, then divided down to days, and
		// integer division drops any part day. Example: min at midnight on day 1 and max at noon
		// on day 3 gives 216000 s / 3600 / 24 = 2 (from 2.5). If maxDate is before minDate the
		// count is negative, and the array allocation below throws.
		int between_days = ((int)(max_cal.getTime().getTime()/1000) - (int)(min_cal.getTime().getTime()/1000))/3600/24;
		
		Log.d(TAG, "between_days = "+between_days);
		
		Date [] dates = new Date[between_days];

		// Entry 0 is minDate itself and each later entry moves the calendar on one day, so
		// dates[i] is minDate plus i days at the same time of day. The day of maxDate is only
		// reached when part of a day remains.
		for(int i=0;i<dates.length;i++){
			if(i != 0)
				min_cal.add(Calendar.DATE, 1);
			dates[i] = new Date(min_cal.getTimeInMillis());
		}
		GridView gridView = (GridView)dialog.findViewById(R.id.gridview);
		gridView.setAdapter(new DateAdapter(dates));
		
		Window dialogWindow = dialog.getWindow();

		dialog.getWindow().setWindowAnimations(R.anim.dialog_show);

		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);// 点击空白处可以取消
		dialog.setCancelable(true);
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}
	
	
	public void dismiss(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == confirmBut.getId()){
			dialog.dismiss();
		}
	}

	class DateAdapter extends BaseAdapter {
		Date[] dates;
		public DateAdapter(Date[] dates) {
			this.dates = dates;
		}

		@Override
		public int getCount() {
			return dates.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_data_item, parent, false);
				holder.button = (Button) convertView.findViewById(R.id.but);
				holder.l = new ButListener(position);
				holder.button.setOnClickListener(holder.l);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.l.setPosition(position);
			
			final String selDateStr = format.format(selDate);
			final String dateStr = format.format(dates[position]);
			
			holder.button.setText(format.format(dates[position]));
			
			// Dates are compared through their yyyyMMdd strings, so two instants on the same
			// calendar day at different times still count as the selected day.
			if(dateStr.equals(selDateStr)){
				holder.button.setBackgroundResource(R.color.yellow);
				holder.button.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.button.setBackgroundDrawable(getButWithBg());
				holder.button.setTextColor(context.getResources().getColor(R.color.black));
			}
			
			
			
			return convertView;
		}

		// 创建Button背景色 标准状态
		public GradientDrawable getButWithBg() {
			GradientDrawable nomalGd = new GradientDrawable();
			// 设置背景颜色
			nomalGd.setColor(context.getResources().getColor(R.color.white));
			nomalGd.setStroke(2, context.getResources().getColor(R.color.border));
			return nomalGd;
		}

		class ViewHolder {
			Button button;
			ButListener l;
		}

		class ButListener implements View.OnClickListener {
			int position;

			public ButListener(int position) {
				this.position = position;
			}

			public void setPosition(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The grid is refreshed before dismissing, so the highlight is already right if
				// the same dialog is shown again. The listener runs last, after the dialog has
				// closed.
				selDate = dates[position];
				selTx.setText(format.format(selDate));
				
				notifyDataSetChanged();
				
				dialog.dismiss();
				
				if(l != null){
					l.onClick(position, selDate);
				}
			}

		}
	}
	
	public interface DateOnClick{
		public void onClick(int position, Date date);
	}
	
}

/*
 * Shows a dialog listing the matches of a MatchListModel: a fixed first row to choose all matches,
 * then one row per match, with the list's date in the header. Row clicks go to the DialogListener
 * set by setListener with the raw list position. Position 0 is therefore the all row, and position
 * p stands for data[p - 1]. The dialog closes after each click. It is built in the constructor and
 * displayed by show.
 */
package jallerex.app.fox008.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jallerex.app.fox008.R;
import jallerex.app.fox008.model.MatchListModel;
import jallerex.app.fox008.model.MatchModel;

public class SelListDialogBuilder implements android.widget.AdapterView.OnItemClickListener{
	public static final String TAG = "SelListDialogBuilder";
	
	private Context context;
	SelListAdapter adapter;
	private MatchModel [] data;
	public Dialog dialog;
	DialogListener l;
	TextView dateTx;
	long date;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0 and Saturday (7) to index
	 * 6.
	 */
	String [] timeArray =  new String [] {"日","一","二","三","四","五","六"};


	
	public SelListDialogBuilder(Context context, MatchListModel model){
		this.context = context;
		this.data = model.getMatch();
		this.date = model.getDate();
		createDialog();
	}
	
	
	
	@SuppressLint("SimpleDateFormat")
	private void createDialog() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_sel_list);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		adapter = new SelListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// A count above 1 means at least one match exists, and the list then scrolls to the first
		// match row instead of the all row.
		if(listView.getCount() > 1)
			listView.setSelection(1);
		
		Button confirm = (Button) dialog.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();	
			}
		});
		// A date of 0 is treated as unset and falls back to the current time, for the header and
		// for the weekday labels in the rows.
		if(date == 0)
			date = System.currentTimeMillis();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		dateTx = (TextView) dialog.findViewById(R.id.dateTx);
		dateTx.setText(format.format(new Date(date)));
		
		Window dialogWindow = dialog.getWindow();
		dialog.getWindow().setWindowAnimations(R.anim.dialog_show);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);// 点击空白处可以取消
		dialog.setCancelable(true);
	}
	
	public void show(){
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(l != null){
			l.onItemClick(parent, view, position, id);
		}
		dialog.dismiss();
	}

	
	
	class SelListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One extra row is reserved for the all row, so null data still yields a list with
			// just that row.
			return data == null ? 1 : data.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row 0 returns an untagged LinearLayout. When that view is recycled it has no holder,
			// so the null-tag check inflates a fresh match row instead of casting.
			if(convertView == null || convertView.getTag() == null){
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView= inflater.inflate(R.layout.dialog_sel_list_item, parent, false);
				holder = new ViewHolder();
				holder.dataTx = (TextView) convertView.findViewById(R.id.sl_dataTx);
				holder.gameTx = (TextView) convertView.findViewById(R.id.sl_gameTx);
				holder.teamTx = (TextView) convertView.findViewById(R.id.sl_teamTx);
				holder.letTx = (TextView) convertView.findViewById(R.id.sl_letTx);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Row 0 is rebuilt on every bind and replaces convertView, so any holder prepared
			// above goes unused for it.
			if(position == 0){
				
				LinearLayout layout = new LinearLayout(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(context);
				textView.setText("选择全部比赛");
				textView.setPadding(5,20,5,20);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(17);
				textView.setTextColor(context.getResources().getColor(R.color.black));
				LayoutParams textviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layout.addView(textView,textviewParams);
				convertView = layout;
			}else{
				
				Log.d(TAG, "position = "+position +" data.length = "+data.length);
				MatchModel model = data[position-1];
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(date);
				Log.d(TAG, "c.get(Calendar.DAY_OF_WEEK) =" +c.get(Calendar.DAY_OF_WEEK));
				// Example: a date falling on a Wednesday gives DAY_OF_WEEK 4, index 3, and the
				// label 周三.
				String timeStr = "周" + timeArray[c.get(Calendar.DAY_OF_WEEK) -1  ];
				
				
				
				StringBuilder positionSb = new StringBuilder();
				positionSb.append(timeStr);
				// The position is padded to three digits: 7 gives 007, 42 gives 042, and 123 is
				// left unchanged.
				if(position > 9 && position < 100){
					positionSb.append("0");
				}else if(position < 10){
					positionSb.append("00");
				}
				positionSb.append(position);
				holder.dataTx.setText(positionSb.toString());
				// getGameColor must return a string that Color.parseColor accepts, such as
				// #rrggbb, or this line throws IllegalArgumentException.
				holder.gameTx.setBackgroundColor(Color.parseColor(model.getGameColor()));
				holder.gameTx.setText(model.getGameName());
				String homeName = model.getHomeName();
				// Names longer than four characters are cut to four. The guest check at 522 uses
				// >= 4, which gives the same result because a four-character name is unchanged by
				// subSequence(0, 4).
				if(homeName.length() > 4)
					homeName = homeName.subSequence(0, 4).toString() ;
				String guestName = model.getGuestName();
				if(guestName.length() >= 4)
					guestName = guestName.subSequence(0, 4).toString() ;
				holder.teamTx.setText(homeName+ " VS " +guestName);
				holder.letTx.setText(model.getHandicap() + "    ");
			}
			
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView dataTx;	
		TextView gameTx;
		TextView teamTx;
		TextView letTx;
		
		
	}
	
	
	public void setListener(DialogListener l){
		this.l = l;
	}
	
	public interface DialogListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,long id);
	}
}

/*
 * Builds a dialog pinned to the top right with one transparent button per row of data. Each row
 * supplies a drawable resource id at index 0 and a label at index 1, and rows are separated by 1dp
 * lines. Tapping a row dismisses the dialog and passes the row's index to the OnConfirm given
 * through setOnConfirm. The dialog is built in the constructor and is shown through the public
 * dialog field.
 */
package jallerex.app.fox008.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;

public class RightMoreDialog {
	private  Object[][] data;
	public Dialog dialog;
	private OnConfirm onConfirm;

	public RightMoreDialog(Context context, Object[][] data) {
		this.data = data;
		CreateDialog(context);
	}

	private void CreateDialog(Context context) {
		dialog = new Dialog(context, R.style.nobg_dialog);
		dialog.setContentView(R.layout.rightmore_dialog);
		Window dialogWindow = dialog.getWindow();
		LinearLayout content = (LinearLayout) dialog.findViewById(R.id.content_dialog);
		dialog.getWindow().setWindowAnimations(R.anim.rightmore);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		
		int i = 0;
		
		int px10 = LotteryApplication.getPX(10, context);
		for(Object [] info : data){
			Button bt = new Button(context);
			bt.setBackgroundColor(Color.TRANSPARENT);
			bt.setPadding(px10, 0, px10, 0);
			// info[0] must be an Integer resource id, or the cast throws ClassCastException.
			Drawable leftICON = content.getResources().getDrawable((Integer) info[0]);
			// setCompoundDrawables uses the drawable's existing bounds, so they are set here to
			// its minimum size; without this the icon would have zero size.
			leftICON.setBounds(0, 0, leftICON.getMinimumWidth(),leftICON.getMinimumHeight());
			bt.setCompoundDrawables(leftICON, null, null, null);
			bt.setText("    "+info[1]);
			bt.setTextColor(Color.parseColor("#ff84a4c8"));
			// The row index is stored as the tag and parsed back in onClick, so one shared
			// listener shape can tell the rows apart.
			bt.setTag(i);
			bt.setGravity(Gravity.LEFT);
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// setOnConfirm must be called before any tap, because the listener is invoked
					// without a null check.
					onConfirm.OnConfirm(Integer.parseInt(view.getTag()  + ""));
				}
			});
			content.addView(bt);
			// Separators are added only between rows, so n rows get n - 1 lines.
			if(i < data.length - 1){
				LinearLayout split = new LinearLayout(context);
				LayoutParams layOut = new LayoutParams(LayoutParams.MATCH_PARENT, LotteryApplication.getPX(1, context));
				layOut.setMargins(0, px10, 0, px10);
				split.setLayoutParams(layOut);
				split.setBackgroundColor(Color.parseColor("#ff84a4c8"));
				content.addView(split);
			}
			
			i++;
		}
		

		
	}
	public OnConfirm getOnConfirm() {
		return onConfirm;
	}


	public void setOnConfirm(OnConfirm onConfirm) {
		this.onConfirm = onConfirm;
	}

	public interface OnConfirm{
		public void OnConfirm(int num);
	}
}

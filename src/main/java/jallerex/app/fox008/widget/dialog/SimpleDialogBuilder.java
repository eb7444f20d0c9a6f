/*
 * Builds simple message dialogs from the simple_dialog layout, with an optional title, a message
 * and a row of equal-width buttons. Most constructors go through CreateDialog, but the DIALOG_tips
 * flag only shows a toast. Unless the flag is DIALOG_loading, a button with index 0 comes first,
 * followed by one button per bt entry with thin divider lines between them. Each button reports
 * its index to OnDailogOnClick and then dismisses the dialog. A static helper builds a separate
 * wrap-content dialog placed beside a given view.
 */
package jallerex.app.fox008.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jallerex.app.fox008.R;

public class SimpleDialogBuilder {
	/**
	 * The default flag: an ordinary dialog with no special styling.
	 */
	public static final int DIALOG_sample = 1000;
	/** 警告  1001*/
	public static final int DIALOG_warn = 1001; 
	/** loading动画 1002*/
	public static final int DIALOG_loading = 1002; 
	/** 提示框 1003*/
	public static final int DIALOG_tips = 1003; 
	private OnDailogOnClick onDailogOnClick;
	private Context context;
	/**
	 * This stays null after the no-argument constructor or a DIALOG_tips request.
	 */
	public	Dialog dialog;
	
	public SimpleDialogBuilder(Context context, String title, String text) {
		CreateDialog( context, title, text, new String[]{}, DIALOG_sample );
	}

	public SimpleDialogBuilder(Context context, String title, String text, String[] bt) {
		CreateDialog( context, title, text, bt, DIALOG_sample );
	}
	/**
	 * Leaves context and dialog unset.
	 */
	public SimpleDialogBuilder() {};
	
	/**
	 * With DIALOG_tips only a toast is shown, and dialog stays null.
	 */
	public SimpleDialogBuilder(Context context, String title, String text, int flag) {
		this.context = context;
		if(flag == DIALOG_tips){
			ToastTips(title);
		}else{
			CreateDialog( context, title, text, new String[]{}, flag );
		}
		
	}
	
	/**
	 * The text is passed as the title argument, because the DIALOG_tips path toasts the title.
	 */
	public static SimpleDialogBuilder showTips(Context context, String text) { //吐司提示
		return new SimpleDialogBuilder(context, text, "", DIALOG_tips);
	}
	

	public SimpleDialogBuilder(Context context, String title, String text, int flag, String[] bt) {
		CreateDialog( context, title, text, bt, flag );
	}

	/**
	 * Places the dialog's top-left corner at the horizontal centre of v and 10px below v's top
	 * edge. For example, v at (100, 200) with width 80 puts the corner at (140, 210). The caller
	 * must show the dialog.
	 */
	public static Dialog CreatePositionDialog(Context context, View view, View v) {
		
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);

		int x = 0;
		int y = 0;
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		int vx = location[0];
		int vy = location[1];
		int vwidth = v.getWidth();
		
		x = vx + vwidth/2;
		y = vy + 10;
		

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = x;
		lp.y = y;
		return dialog;
	}
	
	private void CreateDialog(Context context, String title, String text, String[] bt, int flag) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.simple_dialog);

        //设置dialog的宽高
        dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
		TextView tit = (TextView) dialog.findViewById(R.id.title);
		// An empty title hides the title view completely.
		if(title.equals("")){
			tit.setVisibility(View.GONE);
		}else{
			tit.setText(title);
		}
		
		if(flag == DIALOG_warn){
			LinearLayout line = (LinearLayout) dialog.findViewById(R.id.line1);
			line.setBackgroundResource(R.color.greens);
		}
		TextView msg = (TextView) dialog.findViewById(R.id.content);
		msg.setText(text);
		// A loading dialog gets no buttons, so the user can only leave it by cancelling.
		if(flag != DIALOG_loading){
			LinearLayout btLay = (LinearLayout) dialog.findViewById(R.id.bts);
			// Index 0 is labelled close when there are no extra buttons, and cancel otherwise.
			btLay.addView(addBT(bt.length == 0 ? "关闭" : "取消",0));
			for(int i=0; i<bt.length; i++){
				LinearLayout line = new LinearLayout(context);  
				LinearLayout.LayoutParams lpline = new LinearLayout.LayoutParams( 
						getPX(1) , LinearLayout.LayoutParams.MATCH_PARENT);  
				line.setLayoutParams(lpline);  
				lpline.setMargins(0, getPX(20), 0, getPX(20));
				line.setBackgroundResource(R.color.linecolor);
				btLay.addView(line);
				// bt[i] reports index i+1. For example, bt {"A","B"} gives cancel=0, A=1 and B=2.
				btLay.addView(addBT(bt[i],i+1));
			}
		}
	}
	
	public interface OnDailogOnClick {
		public void OnClick(int which);

	}

	
	/**
	 * A width of 0 with weight 1 makes every button in the row share the width equally. The label
	 * is parsed as HTML, so markup in bt is rendered.
	 */
	protected Button addBT(String label, final int tag) {
		Button button = new Button(context);  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
                0, LinearLayout.LayoutParams.WRAP_CONTENT);  
		lp.weight = 1;
        button.setLayoutParams(lp);  
        button.setTag(tag);
        button.setText(Html.fromHtml(label));  
        button.setBackgroundColor(Color.TRANSPARENT);  
        button.setTextColor(context.getResources().getColor( R.color.black ));
        button.setPadding(getPX(20), getPX(20), getPX(20), getPX(20));
		
		button.setOnClickListener( new View.OnClickListener() {

			public void onClick(View view) {
				// Reads back the index stored by setTag and passes it to the listener, if one is
				// set.
				int tag =  Integer.parseInt(view.getTag().toString());
				if(onDailogOnClick != null) getOnDailogOnClick().OnClick( tag );
				dialog.dismiss();
			}

		} );
		return button;
	}
	

	/**
	 * Shows text in a long toast built from the tips layout. It needs context, which the
	 * no-argument constructor never sets.
	 */
	public void ToastTips(String text){
		LayoutInflater inflater = (LayoutInflater) context
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.tips, null);
			
			TextView tv = (TextView) view.findViewById(R.id.tips_txt);
			tv.setText(text);
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
	}
	private int getPX(int px){
		// Converts dp to pixels for this display, truncating any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,px,context.getResources().getDisplayMetrics());
	}

	public OnDailogOnClick getOnDailogOnClick() {
		return onDailogOnClick;
	}

	public void setOnDailogOnClick(OnDailogOnClick onDailogOnClick) {
		this.onDailogOnClick = onDailogOnClick;
	}
	
}

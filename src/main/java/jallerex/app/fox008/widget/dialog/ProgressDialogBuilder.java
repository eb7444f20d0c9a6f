/*
 * Static helpers that put the progress layout into a styled Dialog. create returns the dialog
 * unshown and show displays it first. Either way the caller keeps the returned Dialog so it can
 * dismiss it later.
 */
package jallerex.app.fox008.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import jallerex.app.fox008.R;

public class ProgressDialogBuilder {

	public static Dialog create(Context context){
		return create(context, null);
	}
	
	public static Dialog create(Context context, String message){
		
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.progress_dialog);
		// A null or empty message leaves the text view with whatever the layout defines.
		if( message != null && !"".equals(message)){
			TextView messageText	= (TextView) dialog.findViewById(R.id.progress_message);
			messageText.setText(message);
		}
		return dialog;
		
	}
	
	public static Dialog show(Context context){
		Dialog dialog = create(context);
		dialog.show();
		return dialog;
	}
	
	public static Dialog show (Context context, String message){
		Dialog dialog = create(context, message);
		dialog.show();
		return dialog;
	}
}

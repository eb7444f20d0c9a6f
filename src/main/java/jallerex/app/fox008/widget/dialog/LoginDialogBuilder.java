/*
 * Only stores the Context passed to the constructor; it builds no dialog and has no other
 * behaviour.
 */
package jallerex.app.fox008.widget.dialog;

import android.content.Context;

public class LoginDialogBuilder {
	public static final String TAG = "LoginDialogBuilder";
	Context context;

	public LoginDialogBuilder(Context context){
		this.context = context;
		
		
	}
}

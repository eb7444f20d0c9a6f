/*
 * Abstract base adding nothing to FragmentActivity; the login screen extends it.
 */
package jallerex.app.fox008.activity;

import android.support.v4.app.FragmentActivity;

public abstract class DialogActivity extends FragmentActivity {
	
	
}

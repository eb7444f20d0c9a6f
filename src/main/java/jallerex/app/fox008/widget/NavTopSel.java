/*
 * A plain LinearLayout subclass with only the context constructor.
 */
package jallerex.app.fox008.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class NavTopSel extends LinearLayout {

	public NavTopSel(Context context) {
		super(context);
	}
}

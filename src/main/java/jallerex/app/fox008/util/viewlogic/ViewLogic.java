/*
 * Static view helpers: quiet dialog dismissal, dp/px conversion, typed findViewById wrappers and
 * copying a view tree. clone() builds a new view through the class's public Context constructor
 * and copies selected attributes. It recurses through ViewGroup children and uses cloneStyle for
 * TextViews.
 */
package jallerex.app.fox008.util.viewlogic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewLogic {

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			// Any Throwable from dismiss is swallowed, so the caller gets no signal when dismissal
			// fails.
			try {
				dialog.dismiss();
			} catch (Throwable err) {
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results. For example, 10.3 dp at density
		// 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 30 px at density 1.5 gives 20.0 + 0.5 = 20.5, cast to 20 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static Drawable resource(Activity activity, int res) {
		return activity.getResources().getDrawable(res);
	}

	public static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * The Class argument only fixes T for the caller. Because the cast is unchecked, a wrong type
	 * fails with ClassCastException where the result is assigned, and an unknown id gives null.
	 */
	public static <T extends View> T find(Activity activity, int id, Class<T> clazz) {
		return (T) activity.findViewById(id);
	}

	public static <T extends View> T find(View view, int id, Class<T> clazz) {
		return (T) view.findViewById(id);
	}

	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static <T extends View> T find(Dialog dialog, int id) {
		return (T) dialog.findViewById(id);
	}

	public static <T extends View> T find(Dialog dialog, int id, Class<T> clazz) {
		return (T) dialog.findViewById(id);
	}

	public static <T extends TextView> void cloneStyle(T src, T target) {
		target.setPadding(src.getPaddingLeft(), src.getPaddingTop(), src.getPaddingRight(), src.getPaddingBottom());
		target.setText(src.getText());
		target.setTypeface(src.getTypeface());
		// getTextSize() returns pixels, so setting the size in COMPLEX_UNIT_PX keeps it exact
		// rather than scaling it a second time.
		target.setTextSize(TypedValue.COMPLEX_UNIT_PX, src.getTextSize());
		target.setTextColor(src.getTextColors());
		target.setLayoutParams(src.getLayoutParams());
		target.setBackgroundDrawable(src.getBackground());
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T clone(T view) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		// Throws NoSuchMethodException when the class has no public constructor taking only a
		// Context. Every reflection failure propagates to the caller.
		Constructor<T> constructor = (Constructor<T>) view.getClass().getConstructor(Context.class);
		T result = constructor.newInstance(view.getContext());
		// GridView is tested before ViewGroup because it is one. Its children are not copied; only
		// its layout params, stretch mode and background are.
		if (GridView.class.isInstance(view)) {
			GridView src = (GridView) view;
			GridView target = (GridView) result;
			target.setLayoutParams(src.getLayoutParams());
			target.setStretchMode(src.getStretchMode());
			target.setBackgroundDrawable(src.getBackground());
		} else if (ViewGroup.class.isInstance(view)) {
			ViewGroup src = (ViewGroup) view;
			ViewGroup target = (ViewGroup) result;
			target.setLayoutParams(src.getLayoutParams());
			target.setBackgroundDrawable(src.getBackground());
			if (LinearLayout.class.isInstance(view)) {
				LinearLayout lSrc = (LinearLayout) src;
				LinearLayout lTarget = (LinearLayout) target;
				lTarget.setOrientation(lSrc.getOrientation());
			}
			// Children are cloned recursively and added at their original index. Views outside all
			// three branches get a fresh instance with nothing copied.
			for (int index = 0; index < src.getChildCount(); index++) {
				target.addView(ViewLogic.clone(src.getChildAt(index)), index);
			}
		} else if (TextView.class.isInstance(view)) {
			TextView src = (TextView) view;
			TextView target = (TextView) result;
			ViewLogic.cloneStyle(src, target);
		}
		return result;
	}

}

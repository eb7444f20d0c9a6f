/*
 * Validates form input in TextViews and Spinners. Each check returns true when it passes;
 * otherwise it reports the error on the offending view. Every failure goes through showError,
 * which calls AnimationLogic.startSnake on the view and shows the message in a Toast, short by
 * default.
 */
package jallerex.app.fox008.util.viewlogic;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ViewChecker {

	public static boolean checkLength(TextView view, int size, int error) {
		boolean result = false;
		// Length is counted after trim(), so " 1234 " passes with size 4. On failure the view also
		// takes focus, which checkEmpty and checkEquals do not do.
		if (view.getText().toString().trim().length() != size) {
			view.requestFocus();
			// Here error is a string resource id. Its text, the token "$s" and the size go to
			// HtmlBuilder.replace to form the message.
			String tmp = view.getResources().getString(error);
			ViewChecker.showError(view, HtmlBuilder.replace(tmp, "$s", size + ""));
		} else {
			result = true;
		}
		return result;
	}

	public static boolean checkLength(TextView view, int size, String error) {
		boolean result = false;
		if (view.getText().toString().trim().length() != size) {
			view.requestFocus();
			ViewChecker.showError(view, error);
		} else {
			result = true;
		}
		return result;
	}

	public static boolean checkEmpty(TextView view, String error) {
		String str = view.getText().toString();
		boolean result = false;
		if (str == null || "".equals(str.trim()))
			ViewChecker.showError(view, error);
		else
			result = true;
		return result;
	}

	public static boolean checkEquals(TextView view_one, TextView view_two, String error) {
		String str_one = view_one.getText().toString();
		String str_two = view_two.getText().toString();

		boolean result = false;
		// Exact, case-sensitive comparison with no trimming. The error is shown on the second
		// view.
		if (!str_one.equals(str_two))
			ViewChecker.showError(view_two, error);
		else
			result = true;
		return result;
	}

	public static boolean checkSpinner(Spinner spinner, String error) {
		boolean result = false;
		// A negative position means nothing is selected, as with an empty adapter.
		if (spinner.getSelectedItemPosition() < 0)
			ViewChecker.showError(spinner, error);
		else
			result = true;
		return result;
	}

	public static void showError(View view, String error) {
		ViewChecker.showError(view, error, Toast.LENGTH_SHORT);
	}

	public static void showError(View view, String error, int toastLength) {
		AnimationLogic.startSnake(view);
		Toast.makeText(view.getContext(), error, toastLength).show();
	}
}

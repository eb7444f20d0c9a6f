/*
 * Gives each page hosted in MainActivity shortcuts to the host's navigation, plus helpers that
 * fill the title bar inside mainView. The host reference is captured in onAttach. Every title-bar
 * helper looks up its views in mainView, so a subclass must assign mainView before calling
 * setTitle, initBack or the Nav*OnClick methods.
 */
package jallerex.app.fox008;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import jallerex.app.fox008.activity.MainActivity;

/**
 * MainActivity 中各页面的基类；页面的 mainView 里有 navTop 标题栏
 */
public class BaseFragment extends Fragment {

	protected View mainView;
	protected MainActivity mainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mainActivity = (MainActivity) activity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public int getPX(int dip) {
		return LotteryApplication.getPX(dip, mainActivity);
	}

	public void goBack() {
		mainActivity.backFragment();
	}

	public void pushFragment(Fragment fragment) {
		mainActivity.pushFragment(fragment);
	}

	public void goToWeb(String url) {
		mainActivity.goToWeb(url);
	}

	public void setTitle(String title) {
		((TextView) mainView.findViewById(R.id.title)).setText(title);
	}

	public void initBack() {
		ImageButton left = (ImageButton) mainView.findViewById(R.id.left);
		left.setImageResource(R.drawable.top_nav_back_black);
		// Goes through NavLeftOnClick so the back button is made visible as well as given its
		// icon.
		NavLeftOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void NavLeftOnClick(OnClickListener listener) {
		View left = mainView.findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	public void NavRightOnClick(OnClickListener listener, int resId) {
		ImageButton right = (ImageButton) mainView.findViewById(R.id.right);
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
}

/*
 * Runs phone binding in two steps with the same fragment class. Without a "mobile" argument it
 * takes an 11-digit number and sends check. On success it closes itself and pushes a new instance
 * carrying that number, which takes the verification code and sends mobileBind. While a request
 * runs, a loading view sits at child index 1 of the root layout and is removed when the response
 * arrives. Swiping the layout closes the screen.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.MobileBindRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserMobileActivity extends BaseFragment implements
		View.OnClickListener, LotteryRequestObserver<String> {
	TextView mobileTxt;
	EditText num;
	MobileBindRequest trequest;
	/**
	 * true means the number-entry step, false means the code-entry step.
	 */
	boolean isCheck = true;
	String mobile = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_mobilecheck, container, false);
		Bundle args = getArguments();
		if (args != null) {
			// An empty string counts as no argument, so the screen stays in the number step.
			mobile = (args.getString("mobile") == null || args
					.getString("mobile").equals("")) ? null : args
					.getString("mobile");
		}
		mobileTxt = ((TextView) mainView.findViewById(R.id.user_mobilestr));
		num = ((EditText) mainView.findViewById(R.id.user_mobile));
		Button bt = ((Button) mainView.findViewById(R.id.user_mobilebt));
		// without a mobile argument the number is entered, otherwise the verification code
		if (mobile == null) {
			isCheck = true;
			mobileTxt.setVisibility(View.GONE);
		} else {
			isCheck = false;
			mobileTxt.setText("验证码已发到" + mobile + ",请注意查收");
			num.setHint("请输入验证码");
			bt.setText("绑定手机");
		}
		bt.setOnClickListener(this);
		trequest = new MobileBindRequest();
		trequest.setObserver(this);
		num.requestFocus();
		num.setFocusableInTouchMode(true);
		num.setFocusable(true);
		getMainActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						goBack();
					}
				});
		mSildingFinishLayout.setTouchView(mainView);
		return mainView;
	}

	@Override
	public void onClick(View v) {
		// Concatenating turns the Editable into a String, so an empty field gives "".
		String value = num.getText() + "";
		if (value.equals("")) {
			SimpleDialogBuilder d = new SimpleDialogBuilder(getMainActivity(),
					"", isCheck ? "请填写手机号码" : "请填写验证码",
					SimpleDialogBuilder.DIALOG_warn);
			d.dialog.show();
		} else if (value.length() != 11 && isCheck) {
			SimpleDialogBuilder d = new SimpleDialogBuilder(getMainActivity(),
					"", "请填写正确的手机号码",
					SimpleDialogBuilder.DIALOG_warn);
			d.dialog.show();
		} else {
			View loading = ViewBuilder.buildLoadingView(getMainActivity(), true);
			((SildingFinishLayout) mainView).addView(loading, 1);
			if (isCheck)
				trequest.check(value);
			else
				trequest.mobileBind(mobile, value);
		}
	}

	@Override
	public void onLotteryRequestCompleted(LotteryRequest<String> request,
			LotteryResponse<String> response) {
		((SildingFinishLayout) mainView).removeViewAt(1);
		// A null message counts as success; any message is treated as an error and shown.
		if (response.getMsg() == null) {
			if (isCheck) {
				// Closes this step before pushing the code step, so going back skips the number
				// screen.
				goBack();
				UserMobileActivity ub = new UserMobileActivity();
				Bundle b = new Bundle();
				// The text still holds the number typed in this step, and it becomes the next
				// step's argument.
				b.putString("mobile", num.getText() + "");
				ub.setArguments(b);
				pushFragment(ub);

			} else {
				SimpleDialogBuilder d = new SimpleDialogBuilder(
						getMainActivity(), "", "绑定成功",
						SimpleDialogBuilder.DIALOG_warn);
				// Dismissing the success dialog also closes the screen.
				d.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
					@Override
					public void OnClick(int tag) {
						goBack();
					}
				});
				d.dialog.show();
				MobclickAgent.onEvent(getMainActivity(), "mobile_bind");
			}
		} else {
			SimpleDialogBuilder d = new SimpleDialogBuilder(getMainActivity(),
					"绑定错误", response.getMsg(),
					SimpleDialogBuilder.DIALOG_warn);
			d.dialog.show();
		}
	}
}

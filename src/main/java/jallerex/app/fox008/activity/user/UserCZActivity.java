/*
 * Lets the user top up a balance: the entered whole-number amount is sent to the server with
 * UserCZRequest, and the order string the server returns is handed to the Alipay PayTask on a
 * background thread. The payment result comes back through a Handler, which closes the waiting
 * dialog and shows the outcome. Only status "9000" then adds the amount to the locally stored user
 * balance, closes the page and calls the optional CZCallBack. The loading dialog and the amount
 * are kept in fields because onClick sets them and the later callbacks read them, so a click must
 * come before any completion.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.PayResult;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserCZRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserCZActivity extends BaseFragment implements
		LotteryRequestObserver<String>, View.OnClickListener {

	/**
	 * Created in onClick and dismissed either on a failed request or on the payment result; both
	 * paths assume it is already set.
	 */
	private SimpleDialogBuilder loading;
	/**
	 * Amount parsed from the input at click time, reused after a successful payment to raise the
	 * stored balance.
	 */
	private int money;
	private CZCallBack onCZCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_cz, container, false);
		Button act = (Button) mainView.findViewById(R.id.cz_bt);
		act.setOnClickListener(this);

		EditText anoumt = (EditText) mainView.findViewById(R.id.cz_money);
		// Focuses the amount field and asks the window to show the soft keyboard so typing can
		// start at once.
		anoumt.requestFocus();
		getMainActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// The inflated root is the sliding layout; finishing a slide closes this page the same way
		// as going back.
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
	public void onLotteryRequestCompleted(LotteryRequest<String> request,
			final LotteryResponse<String> response) {
		// No order was made: the server's answer is shown and nothing goes to the payment.
		if (!response.isSuccess()) {
			loading.dialog.dismiss();
			new SimpleDialogBuilder(getMainActivity(), "", response.getMsg(), 1001).dialog.show();
			return;
		}

		// Created here so the payment result, produced on the worker thread, is handled on the
		// looper of the thread running this callback, where the dialogs are shown.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {

				PayResult resultObj = new PayResult((String) msg.obj);
				final String resultStatus = resultObj.resultStatus;
				loading.dialog.dismiss();

				// Only this status replaces the memo with the success text; any other status shows
				// the memo as PayResult parsed it.
				if (TextUtils.equals(resultStatus, "9000")) {
					resultObj.memo = "支付成功";
				}
				SimpleDialogBuilder d = new SimpleDialogBuilder(
						getMainActivity(), "", resultObj.memo, 1001);

				d.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

					@Override
					public void OnClick(int tag) {
						// The status is checked again when the dialog is clicked, so the balance
						// changes only after the user acknowledges a successful payment.
						if (TextUtils.equals(resultStatus, "9000")) {
							MobclickAgent.onEvent(
									UserCZActivity.this.getMainActivity(),
									"user_CZEnd");
							UserModel userInfo = LotteryApplication
									.getUserInfo();
							// Adds the top-up to the local copy before saving it, e.g. a stored
							// money of 50 and a top-up of 20 becomes 70; no server refresh is made
							// here.
							userInfo.setMoney(userInfo.getMoney() + money);
							LotteryApplication.saveUserLogin(userInfo);
							goBack();
							// Runs after goBack, and only if a listener was registered through
							// setOnCZCallBack.
							if (onCZCallBack != null) {
								onCZCallBack.callBack();
							}
						} else {
							MobclickAgent.onEvent(
									UserCZActivity.this.getMainActivity(),
									"user_CZCanel");
						}
					}
				});
				d.dialog.show();
			};
		};
		WebView v = new WebView(getMainActivity());
		((LinearLayout) mainView).addView(v);
		// 必须异步调用
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(getMainActivity());
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				if (isExist) {
					payTask.getVersion();
				}
				// Blocks until the payment flow ends, which is why this runs on its own thread;
				// the order passed in is the server's result string.
				String result = payTask.pay(response.getResult());

				// handleMessage reads only obj; the what value is not checked.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

		};
		final Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

		Thread payThread = new Thread() {
			public void run() {
			};
		};
		payThread.start();
	}

	private String getSignType() {
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

	private String getNewOrderInfo(int mOut_trade_no) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		// 合作者身份ID(partner)
		sb.append("YOUR_PARTNER_ID");

		sb.append("\"&out_trade_no=\"");
		sb.append(String.valueOf(6690));
		sb.append("\"&subject=\"");
		sb.append("test");
		sb.append("\"&body=\"");
		sb.append("test");
		sb.append("\"&total_fee=\"");
		sb.append("1");

		sb.append("\"&notify_url=\"");
		// 网址需要做URLEncode
		sb.append(URLEncoder.encode("http://www.pay-notify.example/fund/alipayPhoneReturn"));

		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://www.pay-notify.example/fund/alipayPhoneReturn"));

		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("YOUR_PARTNER_ID");

		sb.append("\"&it_b_pay=\"1m\"");
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		EditText anoumt = (EditText) mainView.findViewById(R.id.cz_money);
		// An empty field only shows a prompt and sends nothing.
		if (anoumt.getText().toString().equals("")) {
			SimpleDialogBuilder d = new SimpleDialogBuilder(getMainActivity(),
					"", "请输入充值金额", 1001);
			d.dialog.show();
		} else {
			loading = new SimpleDialogBuilder(
					getMainActivity(),
					"",
					"正在等待充值结果...\n如长时间没有出现支付宝支付\n请更新支付宝客户端",
					1002);
			loading.dialog.show();
			// Stored for the payment callback; the waiting dialog shown above stays open until a
			// failed request or the payment result dismisses it.
			money = Integer.parseInt(anoumt.getText().toString());
			MobclickAgent.onEvent(getMainActivity(), "user_CZStart");

			// This fragment observes the request, so its completion arrives in
			// onLotteryRequestCompleted.
			UserCZRequest request = new UserCZRequest(money);
			request.setObserver(this);
			request.send();

		}
	}

	public void setOnCZCallBack(CZCallBack onCZCallBack) {
		this.onCZCallBack = onCZCallBack;
	}

	public interface CZCallBack {
		void callBack();
	}

	/**
	 * Page-view tracking starts here and ends in onPause, keeping each start paired with an end.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("球币充值");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("球币充值");
	}

}

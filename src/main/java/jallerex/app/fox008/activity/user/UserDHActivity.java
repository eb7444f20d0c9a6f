/*
 * Lets the user exchange points for bonus credit (彩金). On creation it loads the exchange options
 * with ExchangeIntegralRequest and starts a delay of the medium animation time. The grid is filled
 * by pushData only once the delay has passed and a model has arrived, with whichever comes second
 * making the call. The options become a sorted array of point amounts, each shown as a button
 * worth a tenth of its value. The selected index is shared by the grid, the labels and the submit
 * flow, and a confirmed submit sends ExchangeRequest and, on success, deducts the points from the
 * locally saved user.
 */
package jallerex.app.fox008.activity.user;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.ExchangeIntegralModel;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.request.ExchangeIntegralRequest;
import jallerex.app.fox008.request.ExchangeRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.NumberUtil;
import jallerex.app.fox008.widget.MyGridView;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.ProgressDialogBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserDHActivity extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		LotteryRequestObserver<ExchangeIntegralModel> {
	/**
	 * Set by the delayed runnable; until then a loaded model is only stored, not shown.
	 */
	boolean canView;
	TextView selTx;
	TextView caijinTx;
	TextView jifenTx;
	TextView unitTx;
	ExchangeIntegralModel model;
	/**
	 * Point amounts taken from the model's map values in ascending order; the map keys are not
	 * kept and equal values stay as separate entries.
	 */
	Float[] moneys;
	View loadingView;
	View failureView;
	LinearLayout mainLayout;
	/**
	 * Built once per view, so each submit reuses it with the same listener.
	 */
	ExchangeRequest chageRequest;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_dh, container, false);
		// A value of -1 means nothing is selected; submit requires a value of 0 or more.
		chosePosition = -1;
		selTx = (TextView) mainView.findViewById(R.id.udh_selTx);
		caijinTx = (TextView) mainView.findViewById(R.id.udh_caijinTx);
		unitTx = (TextView) mainView.findViewById(R.id.unh_unitTx);
		Button submitBut = (Button) mainView.findViewById(R.id.udb_submitBut);
		submitBut.setOnClickListener(this);
		chageRequest = new ExchangeRequest();
		chageRequest.setObserver(new ExchangeRequestListener());

		mainLayout = (LinearLayout) mainView.findViewById(R.id.udg_mainLayout);
		loadingView = ViewBuilder.buildLoadingView(getMainActivity(), true);
		// Placed at index 1 of the main layout; a failure view later takes the same index.
		mainLayout.addView(loadingView, 1);
		loadingView.setVisibility(View.VISIBLE);
		final ExchangeIntegralRequest integralRequest = new ExchangeIntegralRequest();
		integralRequest.setObserver(this);
		integralRequest.send();

		jifenTx = (TextView) mainLayout.findViewById(R.id.udh_jifenTx);
		UserModel userModel = LotteryApplication.getUserInfo();
		// Shows the points already stored locally, before the server answers.
		jifenTx.setText(NumberUtil.formatNumber(
				userModel.getGrade(), 0));

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				canView = true;
				if (model != null) {
					pushData();
				}
			}
		}, getMainActivity().getResources().getInteger(
				R.integer.config_mediumAnimTime));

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

	/**
	 * Hides the loading view, then sorts the amounts, e.g. values 5000, 1000, 2000 become 1000,
	 * 2000, 5000, and attaches a new adapter to the grid.
	 */
	private void pushData() {
		loadingView.setVisibility(View.GONE);
		if (model == null) {
			Log.w(getTag(), "对网络访问,返回model为null!!!");
		} else {
			Map<String, Float> map = model.getStrMap2();
			Float[] f = new Float[map.size()];
			Float[] f1 = map.values().toArray(f);
			Arrays.sort(f1);
			moneys = f1;

			MyGridView gridView = (MyGridView) mainView
					.findViewById(R.id.gridview);

			gridView.setAdapter(gridAdapter = new DHAdapter());
			gridView.setOnItemClickListener(this);
		}
	}

	DHAdapter gridAdapter;
	Dialog progressDialog;
	int chosePosition;

	class DHAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until pushData has set the amounts.
			return (moneys == null) ? 0 : moneys.length;
		}

		@Override
		public Object getItem(int position) {
			return moneys[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getMainActivity().getLayoutInflater().inflate(
						R.layout.user_dh_item, parent, false);
				holder.but = (Button) convertView.findViewById(R.id.but);

				// The listener is made once per recycled view, so its position is reset on every
				// bind below; without that a reused button would act on the row it was first made
				// for.
				holder.l = new ButListener(position);
				holder.but.setOnClickListener(holder.l);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.l.setPosition(position);

			// Labels show a tenth of the points, padded by size: 500 points gives 50 with three
			// spaces on each side, 5000 gives 500 with two, and 15000 gives 1500 with one trailing
			// space.
			float temp = moneys[position] / 10;
			String str;
			if (temp < 100) {
				str = "   " + NumberUtil.formatNumber(temp, 0) + "   ";
			} else if (temp < 1000) {
				str = "  " + NumberUtil.formatNumber(temp, 0) + "  ";
			} else {
				str = NumberUtil.formatNumber(temp, 0) + " ";
			}

			holder.but.setText(str);
			// The chosen row is drawn filled red with white text; every other row gets a fresh
			// white drawable with a 2-pixel border and red text.
			if (chosePosition == position) {
				holder.but.setBackgroundResource(R.color.red_but);
				holder.but.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.but.setBackgroundDrawable(getButWithBg());
				holder.but.setTextColor(getResources().getColor(
						R.color.red_but));
			}

			return convertView;
		}

		public GradientDrawable getButWithBg() {
			GradientDrawable nomalGd = new GradientDrawable();
			nomalGd.setColor(getResources().getColor(R.color.white));
			nomalGd.setStroke(2, getResources().getColor(R.color.border));
			return nomalGd;
		}

		class ButListener implements View.OnClickListener {
			int position;

			public ButListener(int position) {
				this.position = position;
			}

			public void setPosition(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// A button click sets the shared index and fills the labels, e.g. 1000 points
				// shows 100 as the selection and bonus and 1000 as the points needed, then redraws
				// the grid to move the highlight.
				chosePosition = position;
				float money = moneys[chosePosition] / 10;
				NumberFormat numberFormat = NumberFormat.getInstance();
				selTx.setText(numberFormat.format(money));
				caijinTx.setText(numberFormat.format(money));
				unitTx.setText("彩金 需要" + numberFormat.format(money * 10) + "积分");
				notifyDataSetChanged();
			}
		}

		class ViewHolder {
			Button but;
			ButListener l;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sets the selection and redraws but, unlike a button click, leaves the text labels
		// unchanged.
		chosePosition = position;
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.udb_submitBut) {
			// The confirmation uses the same amount and its tenth: 1000 points reads as 1000
			// points for 100 bonus.
			if (chosePosition >= 0) {
				final SimpleDialogBuilder sdb = new SimpleDialogBuilder(
						getMainActivity(), "", String.format(
								"你确定用%.0f积分兑换%.0f彩金?", moneys[chosePosition],
								moneys[chosePosition] / 10), new String[] { "确定" });

				sdb.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {

					@Override
					public void OnClick(int tag) {
						// Only a tag of 1 submits; the progress dialog is kept in a field so the
						// exchange listener can close it.
						if (tag == 1) {
							progressDialog = ProgressDialogBuilder.create(
									getMainActivity(), "正在提交中...");
							progressDialog.show();
							chageRequest.send(1, moneys[chosePosition]);
						}
					}
				});
				sdb.dialog.show();
			} else {
				SimpleDialogBuilder.showTips(getMainActivity(), "请选择积分额");
			}
		}
	}

	@Override
	public void onLotteryRequestCompleted(
			LotteryRequest<ExchangeIntegralModel> request,
			LotteryResponse<ExchangeIntegralModel> response) {
		// A null or unsuccessful response hides the loading view and puts a failure view at index
		// 1 in its place.
		if (response != null) {
			if (response.isSuccess()) {
				model = response.getResult();
				// Shown now only if the delay has already passed; otherwise the delayed runnable
				// shows it.
				if (canView && model != null) {
					pushData();
				}
			} else {
				loadingView.setVisibility(View.GONE);
				failureView = ViewBuilder.buildFailureView(getMainActivity(),
						true);
				mainLayout.addView(failureView, 1);
			}

		} else {
			loadingView.setVisibility(View.GONE);
			failureView = ViewBuilder
					.buildFailureView(getMainActivity(), true);
			mainLayout.addView(failureView, 1);
		}
	}

	class ExchangeRequestListener implements
			LotteryRequestObserver<String> {
		@Override
		public void onLotteryRequestCompleted(LotteryRequest<String> request,
				LotteryResponse<String> response) {
			// Null-checked because the dialog exists only after a confirmed submit.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			String paymsg;
			if (response != null) {
				paymsg = response.getMsg();
				// A process id of 0 with a selection counts as success: the selected amount is
				// taken off the stored points, e.g. 3000 minus 1000 leaves 2000, which is saved
				// and redisplayed.
				if (response.getProcessId() == 0 && chosePosition >= 0) {
					paymsg = "兑换成功";
					Log.d(getTag(), "又运行到339?");
					UserModel userModel = LotteryApplication.getUserInfo();
					userModel.setGrade(userModel.getGrade()
							- moneys[chosePosition]);
					LotteryApplication.saveUserLogin(userModel);
					jifenTx.setText(NumberUtil.formatNumber(
							userModel.getGrade(), 0));
				}
			} else {
				// With no response at all, a generic network message is shown instead of one from
				// the server.
				paymsg = "网络好像出了问题";
			}
			final SimpleDialogBuilder d1 = new SimpleDialogBuilder(
					getMainActivity(), "", paymsg, 1001);
			d1.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
				@Override
				public void OnClick(int tag) {
					d1.dialog.dismiss();
				}
			});
			d1.dialog.show();
		}

	}
}

/*
 * Builds the user centre screen: a header with avatar, name, expert badge, up to five stars and
 * three tappable counters, and a menu list built from indexM entries. reloadData reads the current
 * user info and rebuilds all of this. It runs when the view is created and again from the recharge
 * screen's callback. Counter taps reach onClick through the integer tags set in reloadData. List
 * taps reach onItemClick through each entry's tag, and entries with resID 0 are drawn as
 * separators and ignore taps. listAdapter builds a fresh view for each row straight from listData.
 */
package jallerex.app.fox008.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserIndexActivity extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	ImageView logo;
	TextView names;
	LinearLayout starCont;
	TextView qb;
	TextView jf;
	TextView flowerNum;
	ListView lv;
	listAdapter lap;
	TextView setingTx;
	UserModel userModel;
	/**
	 * Shared by listAdapter and onItemClick; list positions map one to one onto this list.
	 */
	ArrayList<indexM> listData = new ArrayList<indexM>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.user_index, container, false);
		userModel = LotteryApplication.getUserInfo();
		logo = (ImageView) mainView.findViewById(R.id.user_index_logo);
		names = (TextView) mainView.findViewById(R.id.user_index_UserName);
		starCont = (LinearLayout) mainView.findViewById(R.id.user_index_start);
		qb = (TextView) mainView.findViewById(R.id.user_index_qb);
		jf = (TextView) mainView.findViewById(R.id.user_index_jf);
		flowerNum = (TextView) mainView.findViewById(R.id.user_index_gz);
		lv = (ListView) mainView.findViewById(R.id.user_index_listView);
		lap = new listAdapter();
		mainView.setBackgroundColor(getMainActivity().getResources().getColor(
				R.color.fxbg2));
		lv.setAdapter(lap);
		lv.setOnItemClickListener(this);
		setingTx = (TextView) mainView.findViewById(R.id.leftTx);
		setingTx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pushFragment(new UserSetingActivity());
			}
		});
		
		// Needs every view field above to be looked up first, since it writes into all of them.
		reloadData();
		return mainView;
	}

	public void reloadData() {
		userModel = LotteryApplication.getUserInfo();
		// The avatar URL is the logo host prefix joined directly to the user's icon path.
		ImageLoader.getInstance().displayImage(
				LotteryApplication.getLogoIP() + userModel.getIcon(), logo,
				LotteryApplication.getLogoImageOptions(80));
		names.setText(userModel.getName());
		if (!userModel.isExpert()) {
			mainView.findViewById(R.id.user_index_rz).setVisibility(View.GONE);
		} else {
			mainView.findViewById(R.id.user_index_rz).setVisibility(
					View.VISIBLE);
		}
		// Clearing first keeps repeated reloads from piling up stars.
		starCont.removeAllViews();
		// The star count is the flower number capped at five: 8 gives five stars, and 0 gives
		// none.
		int starNum = userModel.getFlowerNum();
		if (starNum > 5)
			starNum = 5;
		for (int index = 0; index < starNum; index++) {
			ImageView star = new ImageView(getMainActivity());
			star.setImageResource(R.drawable.center_star);
			star.setPadding(0, 0, 5, 0);
			starCont.addView(star);
		}
		String qbstr = userModel.getMoney() + "";
		// Only the number is enlarged: for money 120 the size span covers characters 0 to 3, and
		// the label after the line break keeps the default size.
		Spannable WordtoSpan = new SpannableString(qbstr + "\n球币");
		WordtoSpan.setSpan(new AbsoluteSizeSpan(LotteryApplication.getPX(20,
				getMainActivity())), 0, qbstr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		qb.setText(WordtoSpan);
		// Tags 1 to 3 choose the target screen in onClick.
		qb.setTag(1);
		qb.setOnClickListener(this);
		// The grade is shown with two decimals, so 3.456 becomes 3.46.
		String jfstr = String.format("%.2f", userModel.getGrade());
		Spannable WordtoSpan1 = new SpannableString(jfstr + "\n积分");
		WordtoSpan1.setSpan(new AbsoluteSizeSpan(LotteryApplication.getPX(20,
				getMainActivity())), 0, jfstr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jf.setText(WordtoSpan1);
		jf.setTag(2);
		jf.setOnClickListener(this);
		String flowerStr = userModel.getFlowerNum() + "";
		Spannable WordtoSpan2 = new SpannableString(flowerStr + "\n关注");
		WordtoSpan2.setSpan(new AbsoluteSizeSpan(LotteryApplication.getPX(20,
				getMainActivity())), 0, flowerStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		flowerNum.setText(WordtoSpan2);
		flowerNum.setTag(3);
		flowerNum.setOnClickListener(this);
		// entries with resID 0 are section separators
		listData = new ArrayList<indexM>();
		listData.add(new indexM("", 0, 0));
		listData.add(new indexM("我的推荐", R.drawable.center_fav, 1));
		listData.add(new indexM("已购推荐", R.drawable.center_book, 2));
		listData.add(new indexM("", 0, 0));
		listData.add(new indexM("充值", R.drawable.icon_chongzhi, 3));
		listData.add(new indexM("积分兑换", R.drawable.jifen_duihuan, 7));
		listData.add(new indexM("消费明细", R.drawable.user_index_icon_detail, 4));
		listData.add(new indexM("", 0, 0));
		// When a number is bound, it is appended in parentheses to the binding entry's title.
		listData.add(new indexM("手机绑定"
				+ ((userModel.getMobile() == null || userModel.getMobile()
						.equals("")) ? "" : "(" + userModel.getMobile() + ")"),
				R.drawable.center_mobile, 5));
		listData.add(new indexM("在线客服", R.drawable.center_service, 6));
		// The adapter reads listData directly, so it must be told after the list is replaced.
		lap.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The position indexes listData directly because the list has no header or footer views.
		indexM item = listData.get(position);
		if (item.getResID() == 0)
			return;
		switch (item.getTag()) {
		case 1:
			pushFragment(new UserRecommendActivity());
			break;
		case 2:
			pushFragment(new UserBuyRecommendActivity());
			break;
		case 3:
			UserCZActivity czActivity = new UserCZActivity();
			// After a recharge, the callback reloads the header so the new balance shows.
			czActivity.setOnCZCallBack(new UserCZActivity.CZCallBack() {
				
				@Override
				public void callBack() {
					reloadData();
				}
			});
			pushFragment(czActivity);
			break;
		case 4:
			pushFragment(new UserTradeActivity());
			break;
		case 5:
			// Only a user with no bound number can open the binding screen; otherwise a tip is
			// shown.
			if (userModel.getMobile() == null
					|| userModel.getMobile().equals("")) {
				pushFragment(new UserMobileActivity());
			} else {
				SimpleDialogBuilder.showTips(getMainActivity(), "已绑定手机不能被更改!");
			}
			break;
		case 6:
			getMainActivity()
					.goToWeb(
							"http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterurl=");
			break;
		case 7:
			// Points exchange requires a bound number, so the tip and the binding screen are shown
			// together.
			if (userModel.getMobile() == null
					|| userModel.getMobile().equals("")) {
				SimpleDialogBuilder.showTips(getMainActivity(), "积分兑换需先绑定手机");
				pushFragment(new UserMobileActivity());
			} else {
				pushFragment(new UserDHActivity());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One menu row: display text, icon drawable (0 marks a separator) and the action tag read by
	 * onItemClick.
	 */
	public class indexM {
		private String title;
		private int resID;
		private int tag;

		public indexM(String title, int resID, int tag) {
			this.title = title;
			this.resID = resID;
			this.tag = tag;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getResID() {
			return resID;
		}

		public int getTag() {
			return tag;
		}

	}

	public class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; callers use listData to get the entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A separator is two 1px lines in the line colour on the background colour, with a 20px
		 * bottom margin under the first line that makes the gap.
		 */
		public LinearLayout getSplitView() {
			LinearLayout split = new LinearLayout(getMainActivity());
			split.setOrientation(LinearLayout.VERTICAL);
			split.setBackgroundColor(mainActivity
					.getResources().getColor(R.color.fxbg2));
			LinearLayout line = new LinearLayout(
					mainActivity);
			line.setBackgroundColor(mainActivity
					.getResources().getColor(R.color.linecolor));
			LinearLayout.LayoutParams lineLap = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LotteryApplication.getPX(1,
							mainActivity));
			lineLap.setMargins(0, 0, 0, LotteryApplication.getPX(20,
					mainActivity));
			line.setLayoutParams(lineLap);
			LinearLayout line1 = new LinearLayout(
					mainActivity);
			line1.setBackgroundColor(mainActivity
					.getResources().getColor(R.color.linecolor));
			lineLap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LotteryApplication.getPX(1,
							mainActivity));
			line1.setLayoutParams(lineLap);
			split.addView(line);
			split.addView(line1);
			return split;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			indexM info = listData.get(position);
			// Recycled views are ignored and each call builds a new row; the holder is stored as a
			// tag but never read back.
			ViewHolder vh = new ViewHolder();
			View view1;
			if (info.getResID() == 0) {
				view1 = getSplitView();
			} else {
				view1 = new LinearLayout(getMainActivity());
				view1.setBackgroundColor(Color.WHITE);
				view1.setPadding(LotteryApplication.getPX(20,
						mainActivity), 0, 0, 0);
				LinearLayout rowView = ((LinearLayout) view1);
				rowView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout v = new LinearLayout(getMainActivity());
				v.setOrientation(LinearLayout.HORIZONTAL);
				vh.icon = new ImageView(mainActivity);
				v.addView(vh.icon);
				vh.ti = new TextView(mainActivity);
				vh.ti.setPadding(LotteryApplication.getPX(5,
						mainActivity), LotteryApplication
						.getPX(2, mainActivity), 0, 0);
				v.addView(vh.ti);
				view1.setTag(vh);
				rowView.addView(v);
				// divider line only between two consecutive entries
				if (listData.size() > position + 1) {
					indexM nextInfo = listData.get(position + 1);
					if (nextInfo.getResID() > 0) {
						LinearLayout line = new LinearLayout(
								mainActivity);
						line.setBackgroundColor(mainActivity
								.getResources().getColor(R.color.linecolor));
						LinearLayout.LayoutParams lineLap = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LotteryApplication
										.getPX(1,
												mainActivity));
						line.setLayoutParams(lineLap);
						rowView.addView(line);
					}
				}
				v.setPadding(
						0,
						LotteryApplication.getPX(10,
								mainActivity),
						LotteryApplication.getPX(20,
								mainActivity),
						LotteryApplication.getPX(10,
								mainActivity));
				vh.icon.setImageResource(info.getResID());
				vh.ti.setText(info.getTitle());
			}
			return view1;
		}

		public class ViewHolder {
			ImageView icon;
			TextView ti;
		}

	}

	@Override
	public void onClick(View view) {
		// The tags were set as Integers in reloadData, so toString and parseInt recover 1, 2 or 3.
		switch (Integer.parseInt(view.getTag().toString())) {
		case 1:
			pushFragment(new UserTradeActivity());
			break;
		case 2:
			pushFragment(new UserGradeActivity());
			break;
		case 3:
			pushFragment(new UserFlowerActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start and end are paired across onResume and onPause.
		MobclickAgent.onPageStart("用户中心");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户中心");
	}
}

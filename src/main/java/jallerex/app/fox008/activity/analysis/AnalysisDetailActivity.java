/*
 * Shows the analysis screen for one match. It parses a match key and line ID from the "mt"
 * argument, requests the analysis, and adds a team header and a three-page ViewPager to the root
 * layout. The pages are built only once the data has arrived and an animation-length delay has
 * passed. The first page is a scrolling summary assembled in code from helpers that build titles,
 * percentage figures, tip rows and weighted proportion bars. The other two pages are rate lists
 * fed to AnalysisListPLAdapter. The info and canView fields coordinate the network callback with
 * the delayed runnable.
 */
package jallerex.app.fox008.activity.analysis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.recommend.CommentActivity;
import jallerex.app.fox008.adapter.AnalysisListPLAdapter;
import jallerex.app.fox008.ioEntity.IeyAnalysisDetailModel;
import jallerex.app.fox008.model.AnalysisMatch;
import jallerex.app.fox008.model.MatchHisResult;
import jallerex.app.fox008.model.OddsDto;
import jallerex.app.fox008.request.AnalysisRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.NavTabBar;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.ViewBuilder;

/**
 * Observes its own AnalysisRequest and listens for slide-to-finish on the root layout, which it
 * casts both to LinearLayout and to SildingFinishLayout.
 */
public class AnalysisDetailActivity extends BaseFragment implements LotteryRequestObserver<IeyAnalysisDetailModel>,SildingFinishLayout.OnSildingFinishListener{

	/**
	 * Page types passed to AnalysisListPLAdapter; getPLView also uses them to pick the list from
	 * info: YP gets the Asia curve list and OP the standard curve list.
	 */
	public static final int VIEW_TYPE_YP = 1;
	public static final int VIEW_TYPE_OP = 2;
	
	/**
	 * Built pages in tab order (summary, OP, YP). vpAdapter serves them by index, so this list
	 * must be filled before the adapter is set.
	 */
	ArrayList<View> pviews;
	LayoutInflater tinflater;
	ViewGroup container;
	/**
	 * The inflated root, viewed as a LinearLayout. The loading, failure and pager views are
	 * appended to it, and the request callback expects the loading view to be its last child.
	 */
	LinearLayout content;
	boolean isComment = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tinflater = inflater;
		this.container = container;
		// attachToRoot is false because the returned view is attached by the fragment machinery.
		mainView = inflater.inflate(R.layout.analysis_detail, container,false);
		content = (LinearLayout) mainView;
		// The caller must put "mt" in the arguments; initData needs it to be at least 11
		// characters long.
		String mt = getArguments().getString("mt");
		initData(mt);
		((ImageView) mainView.findViewById(R.id.right)).setVisibility(View.GONE);
		// Building waits until the medium animation time has elapsed. If the response is already
		// in, the runnable builds the pages; otherwise it only sets canView and the callback
		// builds them when the response arrives. In either order a successful load calls pushData
		// exactly once.
		canView=false;
		new Handler().postDelayed(new Runnable(){
			@Override public void run() {
				canView = true;
				if(info==null)return;
				pushData();
			}
		}, getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
		return mainView;
	}
	/**
	 * 获取分析详细信息
	 * @param mt
	 */
	public void initData(String mt){
		// mt is an 8-character match key followed by a 3-digit line ID, e.g. "abcdefgh007" gives
		// key "abcdefgh" and lineID 7. substring throws if mt is shorter, and parseInt throws if
		// those three characters are not a number.
		String matchKey = mt.substring(0, 8);
		int lineID = Integer.parseInt(mt.substring(8,11));
		// The loader is appended last so that onLotteryRequestCompleted can remove it by position.
		content.addView(ViewBuilder.buildLoadingView(getMainActivity(), true));
		AnalysisRequest request = new AnalysisRequest(matchKey,lineID);
		request.setObserver(this);
		request.send();
	}
	/**
	 * The analysis result. It stays null until a successful response, and pushData and the page
	 * builders read it without checking for null.
	 */
	AnalysisMatch info;
	/**
	 * Becomes true when the delay elapses; together with info it decides which path calls
	 * pushData.
	 */
	boolean canView;
	@Override
	public void onSildingFinish() {
		goBack();
	}
	@Override
	public void onLotteryRequestCompleted(LotteryRequest<IeyAnalysisDetailModel> request,
			LotteryResponse<IeyAnalysisDetailModel> response) {
		// Removes the loader added in initData on both outcomes. This relies on nothing having
		// been appended after the loader.
		content.removeViewAt(content.getChildCount()-1);
		if(response.isSuccess()){
			info = response.getResult().getResult();
			// If the fragment has lost its activity, the result is kept but no views are built.
			if(canView && getMainActivity()!=null)
				pushData();
		}else{
			// On failure the failure view takes the loader's place, and the content itself becomes
			// the swipe-to-finish touch area.
			content.addView(ViewBuilder.buildFailureView(getMainActivity(), true));
			SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
			mSildingFinishLayout.setOnSildingFinishListener(this);
			mSildingFinishLayout.setTouchView(content);
		}
	}
	
	public void pushData(){
		initTeam();
		// The pager is created in code and appended below the children already in the inflated
		// layout.
		ViewPager vp = new ViewPager(getMainActivity());
		content.addView(vp);
		pviews = new ArrayList<View>();
		pviews.add(DZView());
		pviews.add(OPView());
		pviews.add(YPView());
		ImageView rightImage = (ImageView) mainView.findViewById(R.id.right);
		// The comment entry opens CommentActivity as a pushed fragment and passes the match key
		// under "mk".
		if(info.isOpenComment()){
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(info!=null){
						String mk = info.getMatchKey();
						MainActivity m = getMainActivity();
						CommentActivity commentActivity = new CommentActivity();
						Bundle bundle = new Bundle();
						bundle.putString("mk", mk);
						commentActivity.setArguments(bundle);
						m.pushFragment(commentActivity);
					}
					else
						Toast.makeText(getMainActivity(), "数据加载中,请稍后再试", Toast.LENGTH_SHORT).show();
				}
			});
		}
		vpAdapter vadapter = new vpAdapter();
		vp.setAdapter(vadapter);
		NavTabBar navBar = (NavTabBar) mainView.findViewById(R.id.navTabBar);
		navBar.initScollor(0, vp);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout.setOnSildingFinishListener(this);
		// Now that the pages exist, the pager becomes the swipe touch target.
		mSildingFinishLayout.setTouchView(vp,vp);
	}
	
	public void initTeam(){
		LinearLayout team = (LinearLayout) mainView.findViewById(R.id.teamInfo);
		team.setVisibility(View.VISIBLE);
		ImageView masterLog = (ImageView) mainView.findViewById(R.id.masterTeam);
		// The logo URL is the server base from LotteryApplication, then "images/teamPic/", then
		// the image name from info. ImageLoader loads it into the view asynchronously.
		ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP()+"images/teamPic/"+info.getHomeImg(), masterLog);
		TextView mastTxt = (TextView) mainView.findViewById(R.id.masterTeamName);
		mastTxt.setText(info.getHomeName());
		
		ImageView guestLog = (ImageView) mainView.findViewById(R.id.guestTeam);
		ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP()+"images/teamPic/"+info.getGuestImg(), guestLog);
		TextView guestText = (TextView) mainView.findViewById(R.id.guestTeamName);
		guestText.setText(info.getGuestName());
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout.setOnSildingFinishListener(this);
		mSildingFinishLayout.setTouchView(team);
		
	}
	/**
	 * Builds the first page in three sections. Strength has the win-rate figures, a bar and
	 * per-team tips. Data has three odds blocks and tips. Past results has three history blocks,
	 * each followed by a bar, and then tips. The GL values are numeric strings, so a non-numeric
	 * entry throws NumberFormatException.
	 */
	public View DZView(){
		int masterNum,guestNum;
		int homeLen,guestLen; 
		LinearLayout view = getFullLabel();
		LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		view.setLayoutParams(viewlp);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(getTitleBar("实力分析"));
		LinearLayout tmp = getFullLabel();
		view.addView(tmp);
		
		tmp.setPadding(getPX(20),getPX(0), getPX(20), getPX(10));
		tmp.addView(getNumText("胜率", R.color.fxgreay , 0));
		// Index 0 is the home win rate and index 1 the guest's, in percent. For example, 60 and 40
		// show an orange 60% and a blue 40% over a bar split 60:40.
		String[] gl = info.getCapacityGL();
		masterNum = Integer.parseInt(gl[0]);
		guestNum = Integer.parseInt(gl[1]);
		tmp.addView(getNumText(masterNum + "%", getColor(masterNum, guestNum, false), 22));
		// This weight-1 spacer pushes the guest figures to the right edge.
		tmp.addView(getSplit(1));
		tmp.addView(getNumText("胜率", R.color.fxgreay , 0));
		tmp.addView(getNumText(guestNum + "%", getColor(masterNum, guestNum, true), 22));
		view.addView(getPersentLine(masterNum, guestNum));
		
		view.addView(getBorderTitle(info.getHomeName(), false));
		view.addView(getBorderContent(info.getHomeTips().getCapabilityAnalysis()));
		view.addView(getBorderTitle(info.getGuestName(), true));
		view.addView(getBorderContent(info.getGuestTips().getCapabilityAnalysis()));
		
		view.addView(getTitleBar("数据分析"));
		view.addView(getODD(info.getOuOdd(),"欧赔")); 
		view.addView(getODD(info.getYaOdd(),"亚盘"));
		view.addView(getODD(info.getDxOdd(),"大小球"));
		view.addView(getBorderTitle(info.getHomeName(), false));
		view.addView(getBorderContent(info.getHomeTips().getDataAnalysis()));
		view.addView(getBorderTitle(info.getGuestName(), true));
		view.addView(getBorderContent(info.getGuestTips().getDataAnalysis()));
		view.addView(getTitleBar("往绩情况"));

		
		view.addView(getHisResult(info.getHomeTenHisResult(), info.getGuestTenHisResult(), info.getTenHisGL(), "10场近况")); 
		// For recent form the bar uses GL[2] and GL[3] directly as the two segment weights.
		homeLen = Integer.parseInt(info.getTenHisGL()[2]);
		guestLen = Integer.parseInt(info.getTenHisGL()[3]);
		view.addView(getPersentLine(homeLen, guestLen, 0));
		view.addView(getHisResult(info.getHomeCrossHisResult(), info.getGuestCrossHisResult(), info.getCrossGL(), "对阵往绩"));
		homeLen = Integer.parseInt(info.getCrossGL()[2]);
		guestLen = Integer.parseInt(info.getCrossGL()[3]);
		// The head-to-head and ranking bars treat GL[2] as a percentage and give the guest segment
		// 100 minus it, so 35 gives a 35:65 split.
		view.addView(getPersentLine(homeLen, 100-homeLen, 0));
		view.addView(getHisResult(info.getHomeRankHisResult(), info.getGuestRankHisResult(), info.getRankHisGL(), "排名成绩"));
		homeLen = Integer.parseInt(info.getRankHisGL()[2]);
		view.addView(getPersentLine(homeLen, 100-homeLen, 0));

		view.addView(getBorderTitle(info.getHomeName(), false));
		view.addView(getBorderContent(info.getHomeTips().getExchangeData()));
		view.addView(getBorderTitle(info.getGuestName(), true));
		view.addView(getBorderContent(info.getGuestTips().getExchangeData()));
		
		// The ScrollView lets the tall page scroll vertically inside the pager.
		ScrollView sl = new ScrollView(getMainActivity());
		LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		sl.setLayoutParams(sllp);
		sl.addView(view);
		return sl;
	}
	public View OPView(){
		return getPLView(VIEW_TYPE_OP);
	}
	public View YPView(){
		return getPLView(VIEW_TYPE_YP);
	}
	
	/**
	 * Builds a page with a 1-pixel grey rule above a list. If info is still null, the adapter gets
	 * no list.
	 */
	private View getPLView(int type){
		LinearLayout view = getFullLabel();
		LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		view.setLayoutParams(viewlp);
		view.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams viewWc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
		ImageView imageView = new ImageView(getMainActivity());
		imageView.setLayoutParams(viewWc);
		imageView.setBackgroundColor(Color.parseColor("#CCCCCC"));
		view.addView(imageView);
		
		ListView listView = new ListView(getMainActivity());
		listView.setLayoutParams(viewlp);
		AnalysisListPLAdapter adapter = new AnalysisListPLAdapter(getMainActivity(),type);
		if(info != null){
			if(type == VIEW_TYPE_OP)
				adapter.setPLList(info.getStandardCurveRegionList());
			else if(type == VIEW_TYPE_YP)
				adapter.setPLList(info.getAsiaCurveRegionRegionList());
		}
		// The transparent selector and zero divider height mean rows show no press highlight and
		// sit flush against each other.
		ColorDrawable cd = new ColorDrawable();
		cd.setColor(Color.TRANSPARENT);
		listView.setSelector(cd);
		listView.setClickable(false);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		view.addView(listView);
		return view;
	}
	
	public View getTitleBar(String title){
		TextView view =  new TextView(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, getPX(10));
		view.setPadding(0,getPX(5),0,getPX(5));
		view.setLayoutParams(lp);
		view.setText(title);
		view.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		view.setTextSize(14);
		view.setTextColor(getMainActivity().getResources().getColor(R.color.white));
		view.setBackgroundResource(R.color.black);
		return view;
	}
	/**
	 * A size or color of 0 leaves the TextView default in place. Positive values are used as the
	 * text size and as a color resource ID. getHisResult passes color 0 and then sets its own
	 * HTML-colored text.
	 */
	public View getNumText(String str,int color,int size){
		TextView view = new TextView(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		view.setPadding(0, 0, getPX(8), 0);
		if(str!="")
			view.setText(str);
		if(size>0)
			view.setTextSize(size);
		if(color>0)
			view.setTextColor(getMainActivity().getResources().getColor(color));
		return view;
	}
	/**
	 * 分割线
	 * @param Weight 所占权重
	 * @return
	 */
	public View getSplit(float Weight){
		LinearLayout split = new LinearLayout(getMainActivity());
		// A width of 0 with a weight makes the view take a share of the leftover horizontal space
		// in proportion to Weight. With no background it serves as a plain spacer.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		lp.weight = Weight;
		split.setLayoutParams(lp);
		return split;
	}
	
	public LinearLayout getFullLabel(){
		LinearLayout label = new LinearLayout(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(lp);
		return label;
	}
	/**
	 * 进度条
	 * @param value1 主队
	 * @param value2 客队
	 * @return
	 */
	public View getPersentLine(int value1,int value2){
		return getPersentLine(value1,value2,0);
	}
	
	/**
	 * 进度条(如果value3>0 表示有平局 显示出来) 
	 * @param value1
	 * @param value2
	 * @param value3
	 * @return
	 */
	public View getPersentLine(int value1,int value2, int value3){
		// Each segment is a weighted spacer, so widths follow the values: 60 and 40 give 60% and
		// 40%. The larger of value1 and value2 is orange and the other blue; on a tie value1 is
		// blue and value2 orange. A grey segment goes between them only when value3 > 0, e.g. 45,
		// 25, 30 gives orange 45, grey 30, blue 25.
		LinearLayout line = new LinearLayout(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getPX(8));
		lp.setMargins(getPX(20), getPX(0), getPX(20), getPX(10));
		line.setLayoutParams(lp);
		 
		View p1 = getSplit(value1);
		p1.setBackgroundResource( (value1>value2) ? R.color.fxorg : R.color.fxblue);
		View p2 = getSplit(value2);
		p2.setBackgroundResource( (value1>value2) ? R.color.fxblue : R.color.fxorg);
		
		line.addView(p1);
		if(value3 > 0){
			View p3 = getSplit(value3);
			p3.setBackgroundResource(R.color.fxgreay);
			line.addView(p3);
		}
		line.addView(p2);
		return line;
	}
	/**
	 * 带边框的主标题(主队客队行标题)
	 * @param str 队名
	 * @param isRight 主客队
	 * @return
	 */
	public View getBorderTitle(String str,boolean isRight){
		// For home (isRight false) the icon sits left of the name and the spacer pushes the row to
		// the left edge. For guest the icon sits on the right and the row aligns right.
		LinearLayout lb = getFullLabel();
		lb.setPadding(getPX(10), getPX(0), getPX(10), getPX(0));
		Button bt = new Button(getMainActivity());
		Drawable img_on = getMainActivity().getResources().getDrawable(R.drawable.fenxi_listicon);
		bt.setText(" "+str);
		// setCompoundDrawables draws nothing without explicit bounds, so the bounds are set to the
		// drawable's minimum size first.
		img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
		bt.setCompoundDrawables(isRight?null:img_on,null,isRight?img_on:null, null);
		bt.setBackgroundColor(Color.TRANSPARENT);
		
		
		bt.setTextColor(getMainActivity().getResources().getColor(R.color.fxborder));
		if(isRight){
			lb.addView(getSplit(1));
			lb.addView(bt);
		}else{
			lb.addView(bt);
			lb.addView(getSplit(1));
		}
		return lb;
	}
	/**
	 * 带边框的子标题
	 * @return
	 */
	public View getBorderContent(String[] str){
		LinearLayout lb = getFullLabel();
		lb.setBackgroundColor(Color.parseColor("#F0EFED"));
		lb.setPadding(getPX(12), getPX(0), getPX(20), getPX(0));
		lb.setOrientation(LinearLayout.VERTICAL);
		// A null tips array becomes a single placeholder line, while an empty array produces no
		// rows.
		if(str==null){
			str = new String[]{"暂无有利情报"};
		}
		for (String s : str) {
			LinearLayout m = getFullLabel();
			m.setOrientation(LinearLayout.HORIZONTAL);
			ImageView icon = new ImageView(getMainActivity());
			icon.setImageResource(R.drawable.fenxi_listicon_dot);
			icon.setPadding(0, getPX(8), getPX(10), 0);
			m.addView(icon);
			
			TextView cont = new TextView(getMainActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			cont.setText(s);
			cont.setTextColor(Color.parseColor("#666666"));
			cont.setLineSpacing(6, 1);
			m.addView(cont);
			lb.addView(m);
		}
		return lb;
	}
	/**
	 * 获取颜色
	 * @param l
	 * @param m
	 * @param isF
	 * @return
	 */
	public int getColor(int l,int m,boolean isF){
		// Gives the color resource for one side of a comparison: isF false colors l (home) and
		// true colors m (guest). The strictly larger side is orange and the other blue; on a tie
		// home is blue and guest orange. So (50,50,false) gives blue, (50,50,true) gives orange
		// and (60,40,true) gives blue.
		int i = R.color.fxorg;
		if(!isF){
			if(l<=m) i = R.color.fxblue;
			
		}else{
			if(m>=l) {}
			else i = R.color.fxblue;
		}
		return i;
	}
	
	public int getColor(float l,float m,boolean isF){
		// Float version with the same rule.
		int i = R.color.fxorg;
		if(!isF){
			if(l>m) {}
			else i = R.color.fxblue;
			
		}else{
			if(m>=l) {}
			else i = R.color.fxblue;
		}
		return i;
	}
	
	/**
	 * Builds a title tag, then the win/draw/lose percentages, then the raw odds in grey, then a
	 * bar built from the Len fields. The 大 and 小 labels appear only for the 大小球 block, and the
	 * bar's draw segment appears only when it is positive. A null OddsDto gives 0% figures and
	 * blank odds.
	 */
	public View getODD(OddsDto ouOdd,String title) {
		LinearLayout view = getFullLabel();
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		TextView titText = new TextView(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titText.setPadding(getPX(20),getPX(5), getPX(20), getPX(5));
		titText.setText(title);
		titText.setLayoutParams(lp);
		titText.setTextSize(12);
		titText.setBackgroundColor(Color.parseColor("#F0EFED"));
		
		view.addView(titText);
		LinearLayout tmp = getFullLabel();
		view.addView(tmp);
		tmp.setPadding(getPX(20),getPX(10), getPX(20), getPX(5));
		
		int ouWinGL,ouLoseGL,ouDrawGL;
		// The percentages arrive as strings, and parseInt throws on any non-numeric text.
		ouWinGL = ouOdd == null ? 0 : Integer.parseInt(ouOdd.getWinGl());
		ouLoseGL = ouOdd == null ? 0 : Integer.parseInt(ouOdd.getLoseGl());
		ouDrawGL = ouOdd == null ? 0 : Integer.parseInt(ouOdd.getDrawGl());
		
		if(title.equals("大小球")) tmp.addView(getNumText("大", R.color.fxgreay, 0));
		tmp.addView(getNumText(ouWinGL+"%", getColor(ouWinGL,ouLoseGL,false),22));
		tmp.addView(getSplit(1));
		tmp.addView(getNumText(ouDrawGL+"%", R.color.fxgreay, 22));
		tmp.addView(getSplit(1));
		tmp.addView(getNumText(ouLoseGL+"%", getColor(ouWinGL,ouLoseGL,true),22));
		if(title.equals("大小球")) tmp.addView(getNumText("小", R.color.fxgreay, 0));
		
		tmp = getFullLabel();
		view.addView(tmp);
		tmp.setPadding(getPX(20),0, getPX(20), getPX(5));
		tmp.addView(getNumText(ouOdd == null ? "" : ouOdd.getWin(), R.color.fxgreay, 14));
		tmp.addView(getSplit(1));
		tmp.addView(getNumText(ouOdd == null ? "" : ouOdd.getDraw(), R.color.fxgreay, 14));
		tmp.addView(getSplit(1));
		tmp.addView(getNumText(ouOdd == null ? "" : ouOdd.getLose(), R.color.fxgreay, 14));
		
		int ouWinLen,ouLoseLen;
		ouWinLen = ouOdd == null ? 0 : Integer.parseInt(ouOdd.getWinLen());
		ouLoseLen = ouOdd == null ? 0 : Integer.parseInt(ouOdd.getLoseLen());
		view.addView(getPersentLine(ouWinLen, ouLoseLen, ouOdd == null ? 0 : Integer.parseInt(ouOdd.getDrawLen())));
		return view;
	}
	/**
	 * The first row holds the home and guest win/draw/lose counts with the title centered between
	 * them. The second row shows goals for and against for the 10场近况 block, and the GL[0] and
	 * GL[1] win rates otherwise. GL[2] and GL[3] only choose the colors. The text is built from
	 * HTML font tags and rendered with Html.fromHtml.
	 */
	public View getHisResult(MatchHisResult homeHitsResult,MatchHisResult guestHitsResult,String[] GL,String title){
		LinearLayout view = getFullLabel();
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		TextView titText = new TextView(getMainActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titText.setPadding(getPX(20),getPX(5), getPX(20), getPX(5));
		titText.setText(title);
		titText.setLayoutParams(lp);
		titText.setTextSize(12);
		titText.setBackgroundColor(Color.parseColor("#F0EFED"));
		// titText is not added to view directly; it goes into this first row between two spacers.
		LinearLayout tmp = getFullLabel();
		view.addView(tmp);
		view.setPadding(getPX(20),getPX(0), getPX(20), getPX(5));
		StringBuilder str1 = new StringBuilder("");
		StringBuilder str2 = new StringBuilder("");
		int m1 = Integer.parseInt(GL[2]);
		int m2 = Integer.parseInt(GL[3]);
		// The larger side is orange, the smaller blue; on a tie home is blue and guest orange, as in getColor.
		String color1 = m1>m2 ? "#FE6300" : "#3FA7F3";
		String color2 = m2>=m1 ? "#FE6300" : "#3FA7F3";
		
		// The counts are cast to int so they print without decimals.
		str1.append("<font color=\""+color1+"\">"+(int)homeHitsResult.getWin()+"</font>"+"<font color=\"#979797\">胜</font>");
		str1.append("<font color=\""+color1+"\">"+(int)homeHitsResult.getDraw()+"</font>"+"<font color=\"#979797\">平</font>");
		str1.append("<font color=\""+color1+"\">"+(int)homeHitsResult.getLose()+"</font>"+"<font color=\"#979797\">负</font>");
		str2.append("<font color=\""+color2+"\">"+(int)guestHitsResult.getWin()+"</font>"+"<font color=\"#979797\">胜</font>");
		str2.append("<font color=\""+color2+"\">"+(int)guestHitsResult.getDraw()+"</font>"+"<font color=\"#979797\">平</font>");
		str2.append("<font color=\""+color2+"\">"+(int)guestHitsResult.getLose()+"</font>"+"<font color=\"#979797\">负</font>");
		TextView leftTop = (TextView) getNumText("", 0, 18);
		leftTop.setText(Html.fromHtml(str1.toString()));
		tmp.addView(leftTop);
		tmp.addView(getSplit(1));
		tmp.addView(titText);
		tmp.addView(getSplit(1));
		TextView rightTop = (TextView) getNumText("", 0, 18);
		rightTop.setText(Html.fromHtml(str2.toString()));
		tmp.addView(rightTop);
		
		tmp = getFullLabel();
		view.addView(tmp);
		StringBuilder str11 = new StringBuilder("");
		StringBuilder str21 = new StringBuilder("");
		// The title is matched as an exact string, so the caller's label decides which second row
		// is shown.
		if(title.equals("10场近况")){
			str11.append("<font color=\"#979797\">进</font>"+"<font color=\""+color1+"\">"+homeHitsResult.getGoal()+"</font>");
			str11.append("<font color=\"#979797\">失</font>"+"<font color=\""+color1+"\">"+homeHitsResult.getLoseGoal()+"</font>");
			str21.append("<font color=\"#979797\">进</font>"+"<font color=\""+color2+"\">"+guestHitsResult.getGoal()+"</font>");
			str21.append("<font color=\"#979797\">失</font>"+"<font color=\""+color2+"\">"+guestHitsResult.getLoseGoal()+"</font>");
		}else{
			str11.append("<font color=\"#979797\">胜率</font>"+" "+"<font color=\""+color1+"\">"+GL[0]+" %</font>");
			str21.append("<font color=\"#979797\">胜率</font>"+" "+"<font color=\""+color2+"\">"+GL[1]+" %</font>");
		}
		TextView leftdown = (TextView) getNumText("", 0, 14);
		leftdown.setText(Html.fromHtml(str11.toString()));
		tmp.addView(leftdown);
		tmp.addView(getSplit(1));

		TextView rightdown = (TextView) getNumText("", 0, 14);
		rightdown.setText(Html.fromHtml(str21.toString()));
		tmp.addView(rightdown);
		
		return view;
	}
	
	/**
	 * Serves the prebuilt pages. instantiateItem adds the page to the container and returns the
	 * view itself as the key, which isViewFromObject compares by identity. destroyItem detaches
	 * the page, so pages are reattached later rather than rebuilt.
	 */
	private class vpAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pviews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(pviews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(pviews.get(position));
			return pviews.get(position);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name so that MobclickAgent
		// can pair them.
		MobclickAgent.onPageStart("分析详细");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分析详细");
	}
	
}

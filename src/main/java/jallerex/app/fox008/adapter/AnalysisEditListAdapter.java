/*
 * Groups analysis matches under headers keyed by their getSn and getMt values, and lists them as
 * header rows and match rows with up to three pairs of selectable buttons each. setMatchList
 * rebuilds messageList, a flat sequence of Message objects whose what field marks the row kind,
 * and getView binds each Message to a recycled header or content holder. While the failure flag is
 * set, the match array is null, or there are no rows, a single failure, loading or no-data view
 * stands in for the rows. A click on a selection button goes through the row's listener to
 * clickBifenBut, which records one selected button for the whole list, reports it to the
 * AeOnclickinterface callback and redraws.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.AnalysisListMatch;
import jallerex.app.fox008.model.YapanDto;
import jallerex.app.fox008.widget.ViewBuilder;

public class AnalysisEditListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Last array passed to setMatchList; it stays null until then, and getView treats null as
	 * still loading.
	 */
	AnalysisListMatch[] matchs;
	/**
	 * Groups built by addToMessageList, keyed by getSn and getMt joined with a space; it is
	 * cleared and refilled on every setMatchList.
	 */
	HashMap<String, List<AnalysisListMatch>> map = new HashMap<String, List<AnalysisListMatch>>();
	/**
	 * Rows the adapter serves: for each group one ITEM_TYPE_GROUP_NAME Message whose obj is the
	 * key, followed by one ITEM_TYPE_CONTENT Message per match whose obj is the match.
	 */
	ArrayList<Message> messageList = new ArrayList<Message>();
	private boolean mFailure;
	private View mLoadingView;
	private View mNoDataView;
	private View mFailureView;
	/**
	 * Row position and button id of the single highlighted button; -1 means none, and
	 * clickBifenBut overwrites both, so at most one button in the whole list is highlighted.
	 */
	int checkPosition = -1;
	int checkBut = -1;
	String checkBifen = "";
	
	AeOnclickinterface l;
	public String TAG = getClass().getName();
	
	public AnalysisEditListAdapter(Context context, AeOnclickinterface l){
		this.context = context;
		this.l = l;
	}
	
	/**
	 * 设置列表数据
	 * @param matchs
	 */
	public void setMatchList(AnalysisListMatch[] matchs){
		// Clearing the failure flag here lets the next redraw leave the failure view and show the
		// rebuilt rows.
		this.matchs = matchs;
		mFailure = false;
		addToMessageList(matchs);
		notifyDataSetChanged();
	}
	
	private void addToMessageList(AnalysisListMatch[] matchs){
		// Both collections are emptied so a new array replaces, rather than adds to, the previous
		// rows.
		map.clear();
		messageList.clear();
    	
		for(AnalysisListMatch dto : matchs){
			String time = dto.getMt();
			String sn = dto.getSn();
			// Matches with equal getSn and getMt share a key and fall into one group in the
			// array's order.
			String name = sn + " " + time;
			if(map.containsKey(name)){
				List<AnalysisListMatch> itemlist = map.get(name);
				itemlist.add(dto);
			}else{
				List<AnalysisListMatch> itemlist = new ArrayList<AnalysisListMatch>();
				itemlist.add(dto);
				map.put(name, itemlist);
			}
			
		}
		
		List<Map.Entry<String, List<AnalysisListMatch>>> keyList = new ArrayList<Map.Entry<String, List<AnalysisListMatch>>>(map.entrySet());
		// Orders the groups by the time in their key, because HashMap iteration order is not
		// defined; the text after the first space is parsed with the month-day hour:minute
		// pattern.
		Collections.sort(keyList, new Comparator<Map.Entry<String, List<AnalysisListMatch>>>() {
			
			@Override
			public int compare(Map.Entry<String, List<AnalysisListMatch>> o1, Map.Entry<String, List<AnalysisListMatch>> o2) {
				try {
					// The split limit of 2 keeps the space inside the time: key "A 03月05日 19:30"
					// yields time "03月05日 19:30".
					String time1 =  o1.getKey().split(" ", 2)[1];
					String time2 =  o2.getKey().split(" ", 2)[1];
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
					Date date1 = dateFormat.parse(time1);
					Date date2 = dateFormat.parse(time2);
					
					return date1.compareTo(date2);
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// A key that fails to parse is reported as equal, so a bad time does not abort the
				// sort and that group is ordered as a tie.
				return 0;
			}
		});
		
    	for (Map.Entry<String, List<AnalysisListMatch>> entry : keyList) {
    		String key = entry.getKey();
    		Message message = new Message();
    		message.what = ITEM_TYPE_GROUP_NAME;
    		message.obj = key;
    		List<AnalysisListMatch> itemlist = map.get(key);
    		// The header color is taken from the group's first match and carried in the Message's
    		// Bundle under "sc".
    		String sc = itemlist.get(0).getSc();
    		Bundle bundle = new Bundle();
    		bundle.putString("sc", sc);
    		message.setData(bundle);
    		messageList.add(message);
    		
    		for(int i=0;i<itemlist.size();i++){
    			AnalysisListMatch match = itemlist.get(i);
    			Message itemMessage = new Message();
    			itemMessage.what = ITEM_TYPE_CONTENT;
    			itemMessage.obj  = match;
    			// arg1 = 1 marks the last match of a group; getView hides the divider line of that
    			// row and shows it on every other match row.
    			if(i==itemlist.size()-1){
    				itemMessage.arg1 = 1;
    			}else{
    				itemMessage.arg1 = 0;
    			}
    			
    			messageList.add(itemMessage);
    		}
		}
        
	}
	public static final int ITEM_TYPE_GROUP_NAME = 1;
	public static final int ITEM_TYPE_CONTENT = 2;
	@Override
	public int getCount() {
		// In a failure or with no rows the list still reports one item, so getView can show the
		// single status view.
		if(mFailure || messageList == null || messageList.size()==0){
			return 1;
		}
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Type 0 is the status view, 1 a group header and 2 a match row, the values
		// getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int itemType = 0;
		// Mirrors the status branches of getView, so the status view is never treated as a header
		// or match row.
		if(mFailure || matchs == null || matchs.length == 0 || messageList.isEmpty()){
			itemType = 0;
		}else{
			Message message = messageList.get(position);
			itemType = message.what;
		}
		return itemType;
	}
	
	/**
	 * Only sets the flag; the failure view appears at the next redraw of the list.
	 */
	public void setFailure(boolean failure) {
        mFailure = failure;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view = null;
		 // Each status view is built once and reused; the order of checks puts failure before
		 // loading and loading before no data.
		 if (mFailure) {
	            if (mFailureView == null) {
	                mFailureView = buildFailureView();
	            }
	            view = mFailureView;
	            return view;
	        } else if (matchs == null) {
	            if (mLoadingView == null) {
	                mLoadingView = buildLoadingView();
	            }
	            view = mLoadingView;
	            return view;
	        } else {
	        	if (matchs.length == 0 || messageList.isEmpty()) {
		            if (mNoDataView == null) {
		                mNoDataView = buildNoDataView();
		            }
		            view = mNoDataView;
		            return view;
		        } else {
		        	
		        	view = convertView;
		        	
		        	LayoutInflater inflater = LayoutInflater.from(context);
		        	// A view with no holder tag is inflated anew; because getItemViewType keeps
		        	// headers and match rows apart, a recycled view with a tag already holds the
		        	// holder kind this row needs.
		        	if(view == null || view.getTag() == null){
		        		if(getItemViewType(position)==ITEM_TYPE_GROUP_NAME){//组名
		        			HeadViewHolder headHolder = new HeadViewHolder();
		        			view = inflater.inflate(R.layout.analysis_edit_list_head, parent, false);
		        			headHolder.leftTimeTx = (TextView)view.findViewById(R.id.ae_leftTimeTx);
		        			headHolder.nameTx = (TextView)view.findViewById(R.id.ae_nameTx);
		        			headHolder.rightTimeTx = (TextView) view.findViewById(R.id.ae_rightTimeTx);
		        			view.setTag(headHolder);
		        		}else{
		        			ContentViewHolder  contentHolder = new ContentViewHolder();
		        			view = inflater.inflate(R.layout.analysis_edit_list_item, parent, false);
		        			contentHolder.leftTeamImage = (ImageView) view.findViewById(R.id.ae_leftTeamImage);
		        			contentHolder.rightTeamImage = (ImageView)view.findViewById(R.id.ae_rightTeamImage);
		        			contentHolder.leftTeamTx = (TextView)view.findViewById(R.id.ae_leftTeamTx);
		        			contentHolder.rightTeamTx = (TextView)view.findViewById(R.id.ae_rightTeamTx);
		        			contentHolder.but0 = (Button)view.findViewById(R.id.ae_but0);
		        			contentHolder.but1 = (Button)view.findViewById(R.id.ae_but1);
		        			contentHolder.but2 = (Button)view.findViewById(R.id.ae_but2);
		        			contentHolder.but3 = (Button)view.findViewById(R.id.ae_but3);
		        			contentHolder.but4 = (Button)view.findViewById(R.id.ae_but4);
		        			contentHolder.but5 = (Button)view.findViewById(R.id.ae_but5);
		        			contentHolder.tx0 = (TextView)view.findViewById(R.id.ae_tx0);
		        			contentHolder.tx1 = (TextView)view.findViewById(R.id.ae_tx1);
		        			contentHolder.tx2 = (TextView) view.findViewById(R.id.ae_tx2);
		        			contentHolder.leftResultTx = (TextView)view.findViewById(R.id.ae_leftResultTx);
		        			contentHolder.rightResultTx = (TextView)view.findViewById(R.id.ae_rightResultTx);
		        			contentHolder.line = (ImageView)view.findViewById(R.id.ae_line);
		        			contentHolder.bifenLayout = (LinearLayout)view.findViewById(R.id.ae_bifenLayout);
		        			contentHolder.gameNameLayout = (LinearLayout)view.findViewById(R.id.ae_gameNameLayout);
		        			
		        			contentHolder.butList = new ArrayList<Button>();
		        			contentHolder.butList.add(contentHolder.but0);
		        			contentHolder.butList.add(contentHolder.but1);
		        			contentHolder.butList.add(contentHolder.but2);
		        			contentHolder.butList.add(contentHolder.but3);
		        			contentHolder.butList.add(contentHolder.but4);
		        			contentHolder.butList.add(contentHolder.but5);
		        			
		        			// One listener per row view; getView updates its position at every
		        			// bind, so a click reports the row the view currently shows.
		        			contentHolder.aeOnclickLitener = new AeOnclickLitener();
		        			
		        			for (Button but : contentHolder.butList) {
		        				but.setOnClickListener(contentHolder.aeOnclickLitener);
		    				}
		        			
		        			contentHolder.gameNameLayout.setOnClickListener(contentHolder.aeOnclickLitener);
		        			
		        			view.setTag(contentHolder);
		        		}
		        	}
		        	
		        	if(getItemViewType(position)==ITEM_TYPE_GROUP_NAME){
		        		HeadViewHolder headHolder = (HeadViewHolder)view.getTag();
		        		Message message = messageList.get(position);
		        		String groupKey = (String)message.obj;
		        		// The key splits into three parts because the time contains a space: "A
		        		// 03月05日 19:30" gives "A", "03月05日" and "19:30".
		        		String[] headStr = groupKey.split(" ");
		        		headHolder.nameTx.setText(headStr[0]);
		        		headHolder.leftTimeTx.setText(headStr[1]);
		        		headHolder.rightTimeTx.setText(headStr[2]);
		        		Bundle b = message.getData();
		        		// The sc value must be a color string that Color.parseColor accepts, such
		        		// as "#RRGGBB", or the call throws.
		        		headHolder.nameTx.setBackgroundDrawable(getShapebg(b.getString("sc")));
		        	}else{
		        		ContentViewHolder contentHolder = (ContentViewHolder)view.getTag();
		        		contentHolder.aeOnclickLitener.setPosition(position);
		        		
		        		Message message = messageList.get(position);
		        		AnalysisListMatch match = (AnalysisListMatch)message.obj;
	        			Log.d(TAG, "getItemViewType(position) "+getItemViewType(position));
	        			Log.d(TAG, "match==NULL "+(match==null));
	        			ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP()+ "images/teamPic/" +match.getHid() +".jpg",
		        				contentHolder.leftTeamImage);
	        			ImageLoader.getInstance().displayImage(LotteryApplication.getServerIP() + "images/teamPic/" +match.getGid() +".jpg",
		        				contentHolder.rightTeamImage);
		        		contentHolder.leftTeamTx.setText(match.getHn());
		        		contentHolder.rightTeamTx.setText(match.getGn());
		        		
		        		int[] h5 = match.getH5();
		        		StringBuilder sb = new StringBuilder();
		        		// A non-empty array is read at indices 0 to 2, labelled win, draw and loss
		        		// on separate lines; a null or empty array leaves the text blank.
		        		if(h5!=null && h5.length > 0){
		        			sb.append(h5[0]).append("胜\n");
		        			sb.append(h5[1]).append("平\n");
		        			sb.append(h5[2]).append("负");
		        		}
		        		
		        		
		        		
		        		contentHolder.leftResultTx.setText(sb.toString());
		        		// The builder is emptied and reused for the away side.
		        		sb.delete(0, sb.length());
		        		int[] g5 = match.getG5();
		        		if(g5!=null && g5.length > 0){
		        			sb.append(g5[0]).append("胜\n");
		        			sb.append(g5[1]).append("平\n");
		        			sb.append(g5[2]).append("负");
		        		}
		        		contentHolder.rightResultTx.setText(sb.toString());
		        		
		        		List<YapanDto> ypList = match.getYp();
		        		// A recycled row may still show another match's entries, so all are cleared first.
		        		for (Button but : contentHolder.butList) {
		        			but.setText("");
		        		}
		        		contentHolder.tx0.setText("");
		        		contentHolder.tx1.setText("");
		        		contentHolder.tx2.setText("");
		        		// Each entry fills one button pair with its h and g values and the text
		        		// between them with pk; entries past the third are not shown.
		        		for (int i=0;i<ypList.size();i++) {
		        			YapanDto yp = ypList.get(i);
							String h = yp.getH();
							String g = yp.getG();
							String pk = yp.getPk();
							if(i == 0){
								contentHolder.but0.setText(h);
								contentHolder.but1.setText(g);
								contentHolder.tx0.setText(pk);
							}else if(i == 1){
								contentHolder.but2.setText(h);
								contentHolder.but3.setText(g);
								contentHolder.tx1.setText(pk);
							}else if(i == 2){
								contentHolder.but4.setText(h);
								contentHolder.but5.setText(g);
								contentHolder.tx2.setText(pk);
							}
						}
		        		
		        		// Only the selected row shows the highlight, on the button whose id equals
		        		// checkBut; all other buttons, here and in other rows, are reset because a
		        		// recycled view may still carry an earlier highlight.
		        		if(checkPosition==position){
		        			for (int i=0;i<contentHolder.butList.size();i++) {
		        				Button but = contentHolder.butList.get(i);
		        				if(but.getId()==checkBut){
		        					but.setBackgroundResource(R.color.yellow);
		        					but.setTextColor(context.getResources().getColor(R.color.white));
		        				}else{
		        					but.setBackgroundResource(R.drawable.shape_fxgreay_but);
		        					but.setTextColor(context.getResources().getColor(R.color.textcolor));
		        				}
		        			}
		        			
		        		}else{
		        			for (Button but : contentHolder.butList) {
		        				but.setBackgroundResource(R.drawable.shape_fxgreay_but);
		        				but.setTextColor(context.getResources().getColor(R.color.textcolor));
							}
		        		}
		        		
		        		if(message.arg1==1){
		        			contentHolder.line.setVisibility(View.GONE);
		        		}else{
		        			contentHolder.line.setVisibility(View.VISIBLE);
		        		}
		        	}
		        	
		        	return view;
				}
	        }
	}
	protected View buildFailureView() {
		return ViewBuilder.buildFailureView(context);
    }
	
	protected View buildNoDataView() {
		return ViewBuilder.buildNoDataView(context);
    }
	
	protected View buildLoadingView() {
		return ViewBuilder.buildLoadingView(context);
    }
	
	/**
	 * Builds a filled rounded rectangle in the given color as the group name's background; the
	 * corner radius of 5 is in pixels.
	 */
	private GradientDrawable getShapebg(String color){
		GradientDrawable gd = new GradientDrawable(); // 创建drawable
		gd.setColor(Color.parseColor(color));
		gd.setCornerRadius(5);
		return gd;
	}
	
	/**
	 * Maps a button index 0 to 5 to an odds entry and a side: index/2 picks the entry and index%2
	 * picks h for 0 or g for 1. For index 3, temp is 1 and temp2 is 1, so the second entry's g
	 * value is checked. A missing or blank value leaves the selection unchanged and the callback
	 * uncalled.
	 */
	private void clickBifenBut(int position,int id,int index){
		Message message = (Message)getItem(position);
		if(message.what==ITEM_TYPE_CONTENT){
			AnalysisListMatch match = (AnalysisListMatch)message.obj;
			int temp = index/2;
			int temp2 = index%2;
			/**
			 * 记录按钮索引 
			 * 0  1 -------------0 
			 * 2  3 -------------1
			 * 4  5 -------------2
			 */
			int count = temp + temp2;
			Log.d(TAG, "temp="+temp+" temp2="+temp2+" count="+count);
			// A button beyond the match's entries is blank and ignored like one.
			if(temp >= match.getYp().size()){
				return;
			}
			YapanDto dto = match.getYp().get(temp);
			String bifen = 0 < temp2 ? dto.getG(): dto.getH();
			if(bifen == null || bifen.trim().equals("")){
				return;
			}
			checkPosition = position;
			checkBut = id;
			// Reports the button index and row position to the callback, then redraws so the
			// highlight moves to this button.
			l.clickBut(index, checkPosition);
			notifyDataSetChanged();
		}
		
	}
	
	class HeadViewHolder{
		TextView nameTx;
		TextView leftTimeTx;
		TextView rightTimeTx;
	}
	
	class ContentViewHolder{
		ImageView leftTeamImage;
		TextView leftTeamTx;
		TextView rightTeamTx;
		ImageView rightTeamImage;
		Button but0;
		Button but1;
		Button but2;
		Button but3;
		Button but4;
		Button but5;
		TextView tx0;
		TextView tx1;
		TextView tx2;
		TextView leftResultTx;
		TextView rightResultTx;
		ImageView line;
		LinearLayout bifenLayout;
		LinearLayout gameNameLayout;
		ArrayList<Button> butList;
		AeOnclickLitener aeOnclickLitener;
	}
	
	/**
	 * Callback given to the constructor; clickBut receives the button index 0 to 5 and the row's
	 * position in messageList.
	 */
	public interface AeOnclickinterface{
		void clickBut(int index,int position);
		void clickBifenLayout(int position);
		void clickGameNameLayout(int position);
	}
	
	/**
	 * Turns a clicked view id into the button index clickBifenBut expects, using the position
	 * getView set at the last bind.
	 */
	class AeOnclickLitener implements View.OnClickListener{
		int position;
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ae_but0:
				clickBifenBut(position,id,0);
				break;
			case R.id.ae_but1:
				clickBifenBut(position,id,1);
				break;
			case R.id.ae_but2:
				clickBifenBut(position,id,2);
				break;
			case R.id.ae_but3:
				clickBifenBut(position,id,3);
				break;
			case R.id.ae_but4:
				clickBifenBut(position,id,4);
				break;
			case R.id.ae_but5:
				clickBifenBut(position,id,5);
				break;
			case R.id.ae_gameNameLayout:
				break;
			default:
				break;
			}
		}
		
	}

}

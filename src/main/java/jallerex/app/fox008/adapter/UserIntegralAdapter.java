/*
 * Turns a list of GuessDetail records into a grouped list. The records are sorted newest first and
 * grouped by their time string, and the groups are ordered newest first. The result is flattened
 * into messList as a header entry followed by that group's content entries. setData builds this
 * state, and getCount, getItem, getItemViewType and getView all read messList by position, while
 * the failure flag and detailList decide whether a single status row is shown instead. Header and
 * content rows use separate inflated layouts and are recycled through view holder tags, and
 * getItemViewType keeps each recycled view with rows of its own kind.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallerex.app.fox008.R;
import jallerex.app.fox008.model.GuessDetail;
import jallerex.app.fox008.util.NumberUtil;
import jallerex.app.fox008.widget.ViewBuilder;

public class UserIntegralAdapter extends BaseAdapter {
	public Context context;
	public static final int ITEM_TYPE_GROUP_NAME = 1;
	public static final int ITEM_TYPE_CONTENT = 2;
	public static final String TAG = "UserIntegralAdapter";
	public List<GuessDetail> detailList;
	/**
	 * Maps each time string to its records in newest-first order. It is rebuilt on every setData
	 * call.
	 */
	public HashMap<String, List<GuessDetail>> map = new HashMap<String, List<GuessDetail>>();
	/**
	 * Flat row model. Each entry has what set to ITEM_TYPE_GROUP_NAME with the time string in obj,
	 * or what set to ITEM_TYPE_CONTENT with a GuessDetail in obj.
	 */
	ArrayList<Message> messList = new ArrayList<Message>();
	
    private boolean mFailure;
    private View mFailureView;
    private View mLoadingView;
    private View mNoDataView;
	
	public UserIntegralAdapter(Context context) {
		this.context = context;
	}
	
    
    
    /*
     * 错误的时候显示
     */
    protected View buildFailureView() {
        return ViewBuilder.buildFailureView(context);
    }

    /**
     * 没有数据时候显示
     */
    protected View buildNoDataView() {
        return ViewBuilder.buildNoDataView(context);
    }
    
    /**
     * 数据加载中显示
     */
    protected View buildLoadingView() {
        return ViewBuilder.buildLoadingView(context);
    }
    
	public void setData(List<GuessDetail> detailList) {
		this.detailList = detailList;
		mFailure = false;
		ComparatorGuessDetail comparator = new ComparatorGuessDetail();
		// The caller's list is sorted in place, so the caller sees the new order too.
		Collections.sort(detailList, comparator);
		map.clear();
		messList.clear();
		for(int i = 0; i < detailList.size(); i++) {
			GuessDetail guessDetail = detailList.get(i);
			String key = guessDetail.getTimeStr();
			// Records are added in sorted order, so the first element of each group is its newest
			// record, which the group sort below relies on.
			if (getMapList(key) == null) {
				// 如果集合为null，则先创建
				List<GuessDetail> details = new ArrayList<GuessDetail>();
				details.add(guessDetail);
				map.put(key, details);
			}
			else {
				// 已存在直接往里面添加
				getMapList(key).add(guessDetail);
			}
		}
		//根据日期大小进行排序
		List<Map.Entry<String, List<GuessDetail>>> list = new ArrayList<Map.Entry<String, List<GuessDetail>>>(map.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, List<GuessDetail>>>() {
			@Override
			public int compare(Map.Entry<String, List<GuessDetail>> lhs, Map.Entry<String, List<GuessDetail>> rhs) {

				// The group whose first record has the larger createTime comes first. For example,
				// first times of 200 and 100 put the 200 group ahead.
				if ((lhs.getValue().get(0).getCreateTime() - rhs.getValue().get(0).getCreateTime()) > 0) {
					return -1;
				}
				return 1;
			}
		});

		messList.clear();
		// Each group adds one header entry and then one entry per record, so two groups of 3 and 2
		// records give 7 entries.
		for(Map.Entry<String, List<GuessDetail>> mapping : list) {
			String key = mapping.getKey();
			List<GuessDetail> guessDetails;

			Message keyMessage = new Message();
			keyMessage.what = ITEM_TYPE_GROUP_NAME;
			keyMessage.obj = key;
			messList.add(keyMessage);

			guessDetails = map.get(key);
			for(int i = 0; i < guessDetails.size(); i++) {
				Message contentMesage = new Message();
				contentMesage.what = ITEM_TYPE_CONTENT;
				contentMesage.obj = guessDetails.get(i);
				messList.add(contentMesage);
			}
		}
		this.notifyDataSetChanged();
	}

	public void setFailure(boolean failure) {
		// Null data with the flag set to false shows the loading view.
		this.detailList = null;
		mFailure = failure;
		this.notifyDataSetChanged();
	}

	/**
	 * Finds the group list for a time string by scanning the keys with equals. It returns null
	 * when no key matches, which tells setData to start a new group.
	 */
	private List<GuessDetail> getMapList(String time) {
		
		List<GuessDetail> list;
		for (String key : map.keySet()) {

			if (key.equals(time)) {
				list = map.get(key);
				return list;
			}
		}
		return null;
	}
	
	@Override
	public int getCount() {
		// With non-empty data the count is the size of messList, headers included, not the number
		// of records.
		return mFailure ? 1
                : detailList == null ? 1 : detailList.size() == 0 ? 1 : messList.size();
	}

	@Override
	public Object getItem(int position) {
		return messList == null ? null : messList.isEmpty() ? null : messList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            return mFailureView;
        }
        if (detailList == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            return mLoadingView;
        }
        
        if (detailList.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            return mNoDataView;
        }

		Message msg = messList.get(position);
		int type = msg.what;
		// Only a new view gets a holder. A recycled convertView already carries the holder for its
		// type, because getItemViewType keeps header and content views apart.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if(type == ITEM_TYPE_GROUP_NAME) {
				ViewHolderGroup viewHolderGroup = new ViewHolderGroup();
				convertView = inflater.inflate(R.layout.user_integral_item_head, parent, false);
				viewHolderGroup.timeView = (TextView) convertView.findViewById(R.id.timeTx);
				convertView.setTag(viewHolderGroup);
			}
			else {
				ViewHolderContent viewHolderContent = new ViewHolderContent();
				convertView = inflater.inflate(R.layout.user_integral_item_content, parent, false);
				viewHolderContent.nameTx = (TextView) convertView.findViewById(R.id.nameTx);
				viewHolderContent.tx1 = (TextView) convertView.findViewById(R.id.tx1);
				viewHolderContent.tx2 = (TextView) convertView.findViewById(R.id.tx2);
				viewHolderContent.tx3 = (TextView) convertView.findViewById(R.id.tx3);
				viewHolderContent.chooseTx = (TextView) convertView.findViewById(R.id.chooseTx);
				viewHolderContent.questionTx = (TextView) convertView.findViewById(R.id.questionTx);
				convertView.setTag(viewHolderContent);
			}
		}
		
		if(type == ITEM_TYPE_GROUP_NAME) {
			ViewHolderGroup viewHolderGroup = (ViewHolderGroup) convertView.getTag();
			String groupName = (String) msg.obj;
			viewHolderGroup.timeView.setText(groupName);
		}
		else if(type == ITEM_TYPE_CONTENT) {
			GuessDetail guessDetail = (GuessDetail) msg.obj;
			ViewHolderContent viewHolderContent = (ViewHolderContent) convertView.getTag();
			String gameName = guessDetail.getHomeName() + " vs " + guessDetail.getGuestName();
			viewHolderContent.nameTx.setText(gameName);
			viewHolderContent.tx1.setText("-" + NumberUtil.formatNumber(guessDetail.getPayGrade(), 2));
			Double rewardGrade = guessDetail.getRewardGrade();
			// The empty text matters because a recycled view would otherwise keep the previous
			// row's reward.
			if(rewardGrade != null) {
				viewHolderContent.tx2.setText("+" + NumberUtil.formatNumber(rewardGrade, 2));
			}
			else {
				viewHolderContent.tx2.setText("");
			}
			// createTime is passed to Date as milliseconds and shown as hours and minutes only.
			// The day comes from the group header.
			SimpleDateFormat simp=new SimpleDateFormat("HH:mm");
			viewHolderContent.tx3.setText(simp.format(new Date(guessDetail
					.getCreateTime())));
			viewHolderContent.questionTx.setText(guessDetail.getQuestion());
			String chooseStr;
			// Any guess item other than NOTCAN, after trimming, shows 能. NOTCAN shows 不能. The two
			// texts carry different leading spaces.
			if (!guessDetail.getGuessItem().trim().equals("NOTCAN")) {
				chooseStr = "      能";
			} else {
				chooseStr = "  不能";
			}
			viewHolderContent.chooseTx.setText(chooseStr);
		}
		

		return convertView;
	}
	
	/**
	 * Holds the header's time text view, looked up once when the layout is inflated.
	 */
	class ViewHolderGroup {
		TextView timeView;
	}
	
	/**
	 * Holds the content row's text views, looked up once when the layout is inflated so that
	 * rebinding skips findViewById.
	 */
	class ViewHolderContent {
		TextView nameTx;
		TextView tx1;
		TextView tx2;
		TextView tx3;
		TextView questionTx;
		TextView chooseTx;
	}
	
	class ComparatorGuessDetail implements Comparator<GuessDetail> {
		/*
		 * 按照日期降序
		 */
		@Override
		public int compare(GuessDetail lhs, GuessDetail rhs) {
			// The arguments are swapped, so the larger createTime sorts first.
			return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
		}
		
	}
	
	@Override
	public int getItemViewType(int position) {
		// Status rows report type 0 and data rows report 1 or 2 from their message.
		int type = mFailure ? 0
                : detailList == null ? 0 : detailList.isEmpty() ? 0 : messList.get(position).what;
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// This must cover every value getItemViewType returns: 0, 1 and 2.
		return 3;
	}
}

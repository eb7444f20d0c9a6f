/*
 * Feeds comments to a list view and shows a single failure, loading or no-data view when the
 * adapter is in error or its list is null or empty. Each comment row shows the poster's avatar
 * fetched by ImageLoader, the name, the comment's age, its agree count and its reply count. The
 * row then inflates every direct reply into its itemLayout with the same layout, hiding the
 * reply's reply button and collapsing its nested layout. For a reply that has replies of its own,
 * getParentString follows parent ids through them to add "//@user: content" text. Taps on the
 * agree and reply buttons reach the CommentClickListener with the id of the comment they belong
 * to.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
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

import java.util.Date;
import java.util.List;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.Comment;
import jallerex.app.fox008.widget.ViewBuilder;

public class CommentAdapter extends BaseAdapter {

	public static final String TAG = "CommentAdapter";
	Context context;
	/**
	 * Held by reference from setNotices; null means loading and empty means no data.
	 */
	List<Comment> commentList;
	boolean isParent;
	/**
	 * May be null, in which case clicks are ignored.
	 */
	CommentClickListener l;
	public CommentAdapter(Context context,CommentClickListener l) {
		this.context = context;
		this.l = l;
		mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	/**
	 * Stores the caller's list itself, not a copy, and clears any failure state.
	 */
	public void setNotices(List<Comment> notices){
		this.commentList = notices;
		mFailure=false;
		
		notifyDataSetChanged();
	}
	
	
	/**
	 * Always drops the list, so setFailure(false) leaves the adapter showing the loading view
	 * rather than old comments.
	 */
	public void setFailure(boolean failure) {
		
		commentList = null;
		mFailure=failure;
		
		notifyDataSetChanged();
	
	}
	
	
	 
	/**
	 * Takes priority over the list in both getCount and getView.
	 */
	private boolean mFailure;

	 /**
	  * Each state view is built on first use and the same instance is returned on every later
	  * request.
	  */
	 private View mFailureView;
	 private View mLoadingView;
	 private View  mNoDataView;
	 
	 private final LayoutInflater  mInflater;

	 @Override
	public int getCount() {
		 // Each placeholder state reports one row so the list has a position at which to draw its
		 // state view.
		 if(mFailure){
			 return 1;
		 }
		 
		 if( commentList == null || commentList.size() == 0)
		 {
			 return  1;
		 }
		return  commentList.size();
	}
	 
	 protected View buildLoadingView() {
			
			return ViewBuilder.buildLoadingView(context);
		}
		
		protected  View buildFailureView() {
			return ViewBuilder.buildFailureView(context);
		}
		protected View buildNoDataView() {
			return ViewBuilder.buildNoDataView(context);
		}
	 
		 @Override
		public Object getItem(int position) {
			return commentList.get(position);
		}
		 @Override
		public long getItemId(int position) {
			return position;
		}
		 
	public void getItemContentList(List<Comment> replyList, StringBuilder value){
		for (int i = 0; i < replyList.size(); i++) {
			Comment comment = replyList.get(i);
			value.append("//<font color='#3FA9F5'>" + "@"+comment.getReplyName()+"</font>: "+comment.getContent());
			List<Comment> comments = comment.getReplyList();
			if (comments != null) {
				getItemContentList(comments,value);
			}
		}
	}
	
	
	/**
	 * Depth-first search that checks each comment before its own replies and returns the first one
	 * whose id matches, or null if none does.
	 */
	public Comment getItemContentList(List<Comment> replyList, long id){
		for (int i = 0; i < replyList.size(); i++) {
			Comment comment  = replyList.get(i);
			if (comment.getId().longValue() == id) {
				return comment;
			}
			List<Comment> comments = comment.getReplyList();
			if (comments != null) {
				Comment found = getItemContentList(comments,id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	
	/**
	 * Appends itemComment's own fragment and then repeats for its parent, as long as the parentId
	 * is positive and found in replyList. The walk stops at the first comment whose parent is
	 * zero, negative or absent, and that comment's fragment is not added. Example: C's parent P is
	 * found and P's parentId is 0, so only C's fragment is appended.
	 */
	public void getParentString(List<Comment> replyList, Comment itemComment, StringBuilder value){
		long id  = itemComment.getParentId();
		if (id > 0) {
			Comment comment =  getItemContentList(replyList, id);
			if (comment != null) {
				value.append("//<font color='#3FA9F5'>" + "@"+itemComment.getUserName()+"</font>: "+itemComment.getContent());
				getParentString(replyList, comment, value);
			}
		}
	}
	
	 
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// State checks run in the same order as getCount: failure, then null list, then empty
		// list.
		if (mFailure) {
			if (mFailureView == null) {
				mFailureView = buildFailureView();
			}
			return mFailureView;
		}
		else if (commentList == null) {
			if (mLoadingView == null) {
				mLoadingView = buildLoadingView();
			}
			return mLoadingView;
		}
		else if (commentList.size() == 0) {
			if (mNoDataView == null) {
				mNoDataView = buildNoDataView();
			}
			return mNoDataView;
		}
		ViewHolder hloder;
		// A recycled view without a holder tag is not reused; a fresh row is inflated instead.
		if(convertView != null && convertView.getTag() != null){
			hloder = (ViewHolder) convertView.getTag();
		}else{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.comment_list_item, parent,false);
			hloder = new ViewHolder();
			hloder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			hloder.userName_tx = (TextView) convertView.findViewById(R.id.userName_tx);
			hloder.timeTx = (TextView) convertView.findViewById(R.id.timeTx);
			hloder.content_tx = (TextView) convertView.findViewById(R.id.content_tx);
			hloder.goodButton = (Button) convertView.findViewById(R.id.goodButton);
			hloder.replyMsgButton = (Button) convertView.findViewById(R.id.replyMsgButton);
			hloder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
			// One listener per row serves both buttons and is retargeted to the current comment
			// near the end of binding, so recycled rows report the comment they now show.
			hloder.clickListerner = new CommentOnClickListerner();
			hloder.goodButton.setOnClickListener(hloder.clickListerner);
			hloder.replyMsgButton.setOnClickListener(hloder.clickListerner);
			convertView.setTag(hloder);
		}
		hloder.replyMsgButton.setVisibility(View.VISIBLE);
		Comment comment = commentList.get(position); 
		 ImageLoader.getInstance().displayImage(LotteryApplication.getLogoIP()+"upload/userIcon/"+comment.getUserId()+"_cuted.jpg", hloder.user_icon, LotteryApplication.getLogoImageOptions(80));
		 hloder.userName_tx.setText(comment.getUserName());
		 Date createTime = new Date(comment.getCreateTime());
		 String time = getTimeComparisonString(createTime);
		 hloder.timeTx.setText(time);
		hloder.goodButton.setText(Integer.toString(comment.getAgreeCount()));
		// Without this, a recycled row would keep the previous comment's reply views and add the
		// new ones after them.
		hloder.itemLayout.removeAllViews();
		List<Comment> replyList = comment.getReplyList();
		if (replyList != null && !replyList.isEmpty()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < replyList.size(); i++) {
				Comment itemComment  = replyList.get(i);
				// Inflated with no parent and then added to itemLayout; each reply gets its own
				// listener that carries its id.
				LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.comment_list_item,null,false);
				hloder.itemLayout.addView(itemView);
				ImageView user_icon = (ImageView) itemView.findViewById(R.id.user_icon);
				TextView userName_tx = (TextView) itemView.findViewById(R.id.userName_tx);
				TextView timeTx = (TextView) itemView.findViewById(R.id.timeTx);
				TextView content_tx = (TextView) itemView.findViewById(R.id.content_tx);
				Button goodButton = (Button) itemView.findViewById(R.id.goodButton);
				LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
				Button replyMsgButton = (Button) itemView.findViewById(R.id.replyMsgButton);
				// The reply's reply button is hidden and its itemLayout collapsed, so only one
				// level of replies is drawn as views.
				replyMsgButton.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(LotteryApplication.getLogoIP()+"upload/userIcon/"+itemComment.getUserId()+"_cuted.jpg", user_icon, LotteryApplication.getLogoImageOptions(80));
				userName_tx.setText(itemComment.getUserName());
				Date createTime2 = new Date(itemComment.getCreateTime());
				String time2 = getTimeComparisonString(createTime2);
				timeTx.setText(time2);
				replyMsgButton.setText(Integer.toString(itemComment.getAgreeCount()));
				List<Comment> itemReplyList = itemComment.getReplyList();
				String text = "";
				goodButton.setText(""+itemComment.getAgreeCount());
				// Deeper replies show only as text: the reply's content followed by the fragments
				// getParentString builds from this reply's own reply list.
				if (itemReplyList != null && !itemReplyList.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					getParentString(itemReplyList,itemComment, sb);
					text = itemComment.getContent()+sb.toString();
				}else{
					text = itemComment.getContent();
				}
				content_tx.setText(text);
				CommentOnClickListerner clickListerner = new CommentOnClickListerner();
				clickListerner.setId(itemComment.getId());
				goodButton.setOnClickListener(clickListerner);
				// Clicks on the content text reach onClick but match neither button id, so they
				// trigger no callback.
				content_tx.setOnClickListener(clickListerner);
				replyMsgButton.setOnClickListener(clickListerner);
				itemLayout.setVisibility(View.GONE);
			}
		}
		
		hloder.clickListerner.setId(comment.getId());
		 hloder.replyMsgButton.setText(" 回复("+comment.getReplyCount()+")"); 
		 hloder.content_tx.setText(comment.getContent());
		 return convertView;
	}


	class CommentOnClickListerner implements View.OnClickListener
	{
		/**
		 * Stays 0 until setId is called during binding.
		 */
		long id;
		protected void setId(long id) {
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, so one listener instance can serve both
			// buttons.
			int vid = v.getId();
			if(l != null){
				if(vid == R.id.goodButton){
					Log.d(TAG, "373 点击了点赞");
					l.clickGoodLayout(id);
				}else if(vid == R.id.replyMsgButton){
					Log.d(TAG, "373 点击了回复图标");
					l.clickReplyImage(id);
				}
			}
		}
		
	}
	/**
	 * The coarsest non-zero unit wins. years holds whole 365-day years and months whole 30-day
	 * months. minutes counts through the day remainder, but it is only reached when hours is 0, so
	 * it stays under 60. Example: 40 days gives "1月前" and 90 minutes gives "1小时前". Anything under
	 * a minute, or a creation time ahead of the device clock, gives the fixed "5分钟前".
	 */
	public String getTimeComparisonString(Date create){
        Date today = new Date();
        long dure = today.getTime() - create.getTime(); 
        long years = dure/(1000L * 60 * 60 * 24*365); 
        long months = dure/(1000L * 60 * 60 * 24*30); 
        long weeks = dure/(1000L*60*60*24*7);
        long day = dure/(1000L * 60 * 60 * 24); 
        long hours = (dure%(1000L * 60 * 60 * 24))/(1000L * 60 * 60); 
        long minutes = (dure%(1000L * 60 * 60 * 24))/(1000L * 60 ); 
        
        String result = "";
        if (years>0) {result = years+ "年";}
        else if (months>0) {result = months+"月";}
        else if (weeks>0) {result = weeks+"周";}
        else if (day>0) {result = day+"天";}
        else if (hours>0) {result = hours+"小时";}
        else if (minutes>0){result = minutes+"分钟";}
        else{
             result ="5分钟";
         }
        result = result+"前";
        return result;
    }
	
	class ViewHolder
	{
		ImageView user_icon;
		TextView userName_tx;
		TextView timeTx;
		TextView content_tx;
		Button goodButton;
		Button replyMsgButton;
		LinearLayout itemLayout;
		CommentOnClickListerner clickListerner;
	}
	/**
	 * Implemented by the list's owner; both callbacks receive the id of the comment whose button
	 * was tapped.
	 */
	public interface CommentClickListener{
        public void clickGoodLayout(long id);
        public void clickReplyImage(long id);
	} 
	 
	 
	 }

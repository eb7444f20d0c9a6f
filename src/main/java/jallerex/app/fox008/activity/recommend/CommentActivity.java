/*
 * Lists the comments of one match in pages, with pull-to-refresh, next-page loading, likes and
 * replies. The match key from the "mk" argument feeds one CommentRequest that every load reuses
 * with a page number. onLotteryRequestCompleted resets the list on page 1, appends later pages and
 * drives the footer, but hands the list to the adapter only once the animation delay has set
 * canView. Posting or replying happens in CommentSaveActivity, opened for result 1001, which
 * triggers reloadData; like and reply taps find their comment by id through getItemContentList.
 */
package jallerex.app.fox008.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.CommentAdapter;
import jallerex.app.fox008.model.Comment;
import jallerex.app.fox008.model.CommentModel;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.request.CommentGoodRequest;
import jallerex.app.fox008.request.CommentRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class CommentActivity extends BaseFragment implements android.view.View.OnClickListener,LotteryRequestObserver<CommentModel> {
	ListView listView;
	boolean isloadingInLayout;
	LinearLayout contentLayout;// 内容Layout
	String mk;
	CommentRequest request;
	View footer;
	/**
	 * Page being requested; set to 1 before the first send and reset to 1 on every refresh or
	 * reload.
	 */
	int pageNum = 0;
	/**
	 * Total pages from the last successful reply; 0 until one arrives, which keeps onNextPage
	 * idle.
	 */
	int pageCount = 0;
	boolean canView;// 淡入动画是否已结束！
	TextView footTx;
	ArrayList<Comment> commentList;
	CommentAdapter adapter;
	RefreshableView refreshableView;
	ArrayList<Long> goodList = new ArrayList<Long>();// 临时保存点赞过的
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.comment, container, false);
		contentLayout = (LinearLayout) mainView.findViewById(R.id.contentLayout);
		mk = getArguments().getString("mk");
		LinearLayout editCommentLayout = (LinearLayout) mainView.findViewById(R.id.editCommentLayout);
		editCommentLayout.setOnClickListener(this);
		// mk must have at least 8 characters; a dash is inserted after the eighth, so "abcdefghXY"
		// becomes "abcdefgh-XY".
		String matchKey = mk.substring(0, 8) + "-" + mk.substring(8);
		request = new CommentRequest(matchKey,pageNum);
		request.setObserver(this);
		pageNum = 1;
		refreshableView = (RefreshableView) mainView.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			public void onRefresh() {
				// 刷新不加载下一页
				pageNum = 1;
				request.send(pageNum);
			}

			// Only acts when there are at least two pages, and sends only while pageNum stays
			// within pageCount: with 3 pages, calls move pageNum to 2 and 3 with requests, and a
			// further call moves it to 4 without one.
			public void onNextPage() {
				if (pageCount >= 2) {
					pageNum++;
					if (pageCount >= pageNum) {
						request.send(pageNum);
					}
				}
			}
		}, 0);
		listView = (ListView) mainView.findViewById(R.id.listView);
		adapter = new CommentAdapter(getMainActivity(), new CommentClick());
		footer = inflater.inflate(R.layout.foot_to_refresh, null, true);
		footTx = (TextView) footer.findViewById(R.id.textView1);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		footer.setVisibility(View.GONE);
		refreshableView.begin();
		footTx.setText("正在加载中....");
		// If page 1 arrived before the delay ended, it is shown here instead of in the reply
		// handler.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				canView = true;
				if (commentList != null) {
					adapter.setNotices(commentList);
					footTx.setText("正在加载下一页...");
				}
			}
		}, getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			public void onSildingFinish() {
				goBack();
			}
		});
		mSildingFinishLayout.setTouchView(mainView);
		return mainView;
	}

	public void reloadData() {
		pageNum = 1;
		request.send(pageNum);
		footer.setVisibility(View.GONE);
		Log.d(getTag(), "146" + " , " + "146");
	}

	/** A comment or reply posted in CommentSaveActivity (result 1001) shows at once. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode == 1001) {
			reloadData();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.editCommentLayout) {
			// Only a login confirmed by the server opens the editor; on failure nothing happens
			// here.
			author.checkLoginByServer(getMainActivity(), new author.onCheckFinish() {
				@Override
				public void onSuccess() {
					Bundle bundle = new Bundle();
					bundle.putString("mk", mk);
					Intent it = new Intent(getMainActivity(), CommentSaveActivity.class);
					it.putExtras(bundle);
					startActivityForResult(it, 1001);
				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

	public void onLotteryRequestCompleted(LotteryRequest<CommentModel> request, LotteryResponse<CommentModel> response) {
		refreshableView.finishRefreshing();
		Log.d(getTag(), "运行到189!!");
		refreshableView.finishRefreshing();
		if (response.isSuccess()) {
			CommentModel result = response.getResult();
			pageCount = result.getTotalPages();
			// Page 1 starts a new list, so a refresh replaces rather than appends; the footer is
			// shown only when more pages exist.
			if (pageNum == 1) {
				commentList = new ArrayList<Comment>();
				if (pageCount > 1) {
					Log.d(getTag(), "listView.getFooterViewsCount()=" + listView.getFooterViewsCount());
					footer.setVisibility(View.VISIBLE);
				}
			}
			if (pageNum == 1) {
				commentList = new ArrayList<Comment>();
				if (pageCount > 1) {
					footer.setVisibility(View.VISIBLE);
				}
			}
			if (result.getComment() != null) {
				commentList.addAll(result.getComment());
				// The footer hides on the last page, on an empty list, or when the reply has no
				// comment list.
				if (pageNum >= pageCount || commentList.isEmpty()) {
					footer.setVisibility(View.GONE);
				}
			} else {
				footer.setVisibility(View.GONE);
			}
			// Before canView is set the list is only stored; the delayed runnable shows it.
			if (canView) {
				adapter.setNotices(commentList);
				footTx.setText("正在加载下一页...");
			}
			if (canView) {
				adapter.setNotices(commentList);
				footTx.setText("正在加载下一页...");
			}
		} else {
			// A failed reply leaves commentList as it was and only flags the adapter.
			adapter.setFailure(true);
		}
	}

	int temp = 0;

	// 递归顺序查找所点对象
	public Comment getItemContentList(List<Comment> replyList, long id) {
		Comment comment;
		for (int i = 0; i < replyList.size(); i++) {
			comment = replyList.get(i);
			if (comment.getId() == id) {
				return comment;
			}
			List<Comment> comments = comment.getReplyList();
			if (comments != null) {
				comment = getItemContentList(comments, id);
				if (comment != null) {
					return comment;
				}
			}
			temp++;
		}
		return null;
	}

	class CommentClick implements CommentAdapter.CommentClickListener {

		@Override
		public void clickGoodLayout(long id) {
			UserModel userModel = LotteryApplication.getUserInfo();
            if(userModel==null){
				new SimpleDialogBuilder(getMainActivity(), "要登录才能赞哦!", "", SimpleDialogBuilder.DIALOG_tips);
            }else {
				int uid = userModel.getuId();
				Comment comment = getItemContentList(commentList, id);
				if (uid == comment.getUserId()) {
					SimpleDialogBuilder.showTips(getMainActivity(), "自己不能赞自己哦!");
				} else if (!goodList.contains(id)) {
					CommentGoodRequest request = new CommentGoodRequest(comment.getId(), userModel.getuId());
					request.send();
					// The count is raised locally right after sending, without waiting for the
					// request's reply.
					comment.setAgreeCount(comment.getAgreeCount() + 1);
					adapter.notifyDataSetChanged();
					goodList.add(id);
				} else {
					SimpleDialogBuilder.showTips(getMainActivity(), "你已经点过赞了哦!");
				}
			}
		}

		@Override
		public void clickReplyImage(long id) {
			Comment comment = getItemContentList(commentList, id);
			if (comment != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("cm", comment);
				Intent it = new Intent(getMainActivity(), CommentSaveActivity.class);
				it.putExtras(bundle);
				startActivityForResult(it, 1001);
			}
		}
	}
}

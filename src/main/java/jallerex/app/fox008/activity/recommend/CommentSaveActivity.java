/*
 * Dialog-style editor for a new comment or a reply. A "cm" extra makes it a reply to that comment;
 * otherwise the "mk" extra gives the match key for a top-level comment. A tap on rightTx submits
 * text of at least 10 characters through CommentSaveRequest behind a loading dialog, and the reply
 * handler closes the activity with result 1001 only on success.
 */
package jallerex.app.fox008.activity.recommend;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.DialogActivity;
import jallerex.app.fox008.model.Comment;
import jallerex.app.fox008.request.CommentSaveRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class CommentSaveActivity extends DialogActivity  implements android.view.View.OnClickListener ,LotteryRequestObserver<Boolean> {
	EditText editText;
	Comment mainComment;
	String matchKey;
	SimpleDialogBuilder loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_save);
		View mainView=findViewById(R.id.mainContent);
		TextView rightTx=(TextView)mainView.findViewById(R.id.rightTx);
		rightTx.setTextColor(getResources().getColor(R.color.yellow));
		rightTx.setOnClickListener(this);
		editText=(EditText)mainView.findViewById(R.id.editText);
		// The intent must carry extras; when both keys are present "cm" wins.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("cm")) {
			mainComment = (Comment) bundle.getSerializable("cm");
			editText.setHint("回复" + mainComment.getUserName() + ":");
		} else {
			matchKey = bundle.getString("mk");
			editText.setHint("请发表友善言论， 营造良好交流环境 。");
		}
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)mainView;
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			public void onSildingFinish() {
				// Sliding away finishes without setting a result, so CommentActivity does not
				// reload.
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(mainView);
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.rightTx) {
			String commentStr = editText.getText().toString().trim();
			// The length is counted after trimming, so "  short  " with 5 characters left only
			// shows a tip.
			if (commentStr.length() >= 10) {
				LotteryApplication.getUserInfo();
				Comment comment = new Comment();
				comment.setContent(commentStr);
				// A reply takes the parent's id, its author's name as reply name, and its match
				// key.
				if(mainComment!=null){
					comment.setParentId(mainComment.getId());
					comment.setReplyName(mainComment.getUserName());
					comment.setMatchKey(mainComment.getMatchKey());
				}else{
					comment.setMatchKey(matchKey);
				}
				String localMk=comment.getMatchKey();
				// Keys without a dash get one after the eighth character, as CommentActivity does,
				// so "abcdefghXY" becomes "abcdefgh-XY"; a key that already has one is kept.
				if(!localMk.contains("-")){
					localMk=localMk.substring(0, 8)+"-"+localMk.substring(8);
				}
				comment.setMatchKey(localMk);
				// The dialog is kept in loading because the reply handler dismisses it.
				loading = new SimpleDialogBuilder(this, "", "正在提交...", SimpleDialogBuilder.DIALOG_loading);
				loading.dialog.show();
				CommentSaveRequest saveRequest = new CommentSaveRequest(comment);
				saveRequest.setObserver(this);
				saveRequest.send();
			} else {
				SimpleDialogBuilder.showTips(this,"评论最少为10个字符哦!");
			}
		}
	}
	
	public void onLotteryRequestCompleted(LotteryRequest<Boolean> request, LotteryResponse<Boolean> response) {
		// Closes the dialog; a refused or failed submit shows why and keeps the editor and its
		// text, else it shows the submitted tip and returns 1001.
		loading.dialog.dismiss();
		if (!response.isSuccess()) {
			SimpleDialogBuilder.showTips(this, response.getMsg());
			return;
		}
		SimpleDialogBuilder.showTips(this,"评论已提交");
		setResult(1001,getIntent());
		finish();
	}

}

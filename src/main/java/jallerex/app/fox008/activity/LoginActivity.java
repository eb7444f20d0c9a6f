/*
 * Runs the login screen. It fills in the saved login name, focuses whichever field needs input
 * first, and sends a login request from the login button or the keyboard send action. A loading
 * dialog stays up until the request completes. On success the user model is saved in the
 * application, and the name and password are stored for auto-login when that setting is on. The
 * screen then finishes with result code 1000. On failure, a warning dialog returns focus to the
 * password field.
 */
package jallerex.app.fox008.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.user.RegUserActivity;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.model.UserSeting;
import jallerex.app.fox008.request.LoginRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class LoginActivity extends DialogActivity implements LotteryRequestObserver<String> ,TextView.OnEditorActionListener {

	private LoginCallBack onLoginCallBack;

	/**
	 * Created in postLogin and dismissed on completion, so completion relies on postLogin having
	 * run first.
	 */
	SimpleDialogBuilder loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		final EditText userName = (EditText) findViewById(R.id.username);
		// The name is set before the watcher is attached, so the prefill does not fire
		// afterTextChanged, which reads userPass; that field is still unassigned until two lines
		// later.
		userName.setText(LotteryApplication.getLoginName());
		userName.addTextChangedListener(new UserNameTextWatcher());
		userPass = (EditText) findViewById(R.id.userpass); // 密码栏
		
		
		// An empty name takes focus first; otherwise the name is already known and the password
		// field gets focus.
		if(userName.getText().toString().equals(""))
		{
			userName.requestFocus();// 使控件获得焦点
			userName.setFocusable(true);
			userName.setFocusableInTouchMode(true);// 设置触摸焦点
		}
		else
		{
			userPass.requestFocus();// 使控件获得焦点
			userPass.setFocusableInTouchMode(true);
			userPass.setFocusable(true);
		}
		// Asks for the soft keyboard to show as soon as the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		userPass.setOnEditorActionListener(this);         
		
		Button loginBT = (Button) findViewById(R.id.loginBT);
		
		loginBT.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				postLogin();

			}
		});
		
		Button regBT = (Button) findViewById(R.id.regbt);
		
		regBT.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(LoginActivity.this, RegUserActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				// Finishing here removes the login screen from the back stack, so going back from
				// registration does not return to it.
				finish();
			}
		});

	}
	EditText userPass;

	private void postLogin() {

		EditText userName = (EditText) findViewById(R.id.username); // 用户名栏
		EditText userPass = (EditText) findViewById(R.id.userpass); // 密码栏
		// Only exact empty text is refused; a field holding just spaces counts as filled.
		if (userName.getText().toString().equals("") || userPass.getText().toString().equals("")) 
		{
			SimpleDialogBuilder d = new SimpleDialogBuilder(LoginActivity.this, "", "请填写登陆名和密码", SimpleDialogBuilder.DIALOG_warn);
			d.dialog.show();
			return;
		}
		// The analytics event is logged only after both fields pass the check.
		MobclickAgent.onEvent(this, "user_login");
		loading = new SimpleDialogBuilder(LoginActivity.this, "", "正在登录...", SimpleDialogBuilder.DIALOG_loading);
		loading.dialog.show();
		 LoginRequest loginRequest=new LoginRequest();
		 loginRequest.setObserver(this);
		 loginRequest.send(userName.getText().toString(), userPass.getText().toString());
	}

	@Override
	public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
		loading.dialog.dismiss();
		if (response.isSuccess()) {
			// The cast holds because the only request this observer sends is a LoginRequest.
			UserModel m = ((LoginRequest)request).getUserModel(response.getResult());
			LotteryApplication.saveUserLogin(m);
			EditText userName = (EditText) findViewById(R.id.username); 
			// The credentials are read from the fields at completion time, so they are whatever
			// the fields hold then.
			EditText userPass = (EditText) findViewById(R.id.userpass); 
			//保存账号密码数据
			UserSeting userSeting=new UserSeting(this);
			if(userSeting.isAutoLoginModel())
			{
				author.setAutoLoginData(this, author.getLoginDes(userName.getText()+"", userPass.getText()+""));
			}
			// The caller receives result code 1000 together with the intent that started this
			// screen.
			setResult(1000, getIntent());
			finish();

		} else {
			SimpleDialogBuilder d = new SimpleDialogBuilder(LoginActivity.this, "", "登陆名或密码输入错误", SimpleDialogBuilder.DIALOG_warn);
			d.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
				
				// Pressing the dialog puts the cursor back in the password field and asks for the
				// keyboard again.
				public void OnClick(int tag) 
				{
					EditText userPass = (EditText) findViewById(R.id.userpass); 
					userPass.requestFocus();// 使控件获得焦点
					userPass.setFocusableInTouchMode(true);
					userPass.setFocusable(true);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			});
			d.dialog.show();
		}
	}

	public void setOnLoginCallBack(LoginCallBack onLoginCallBack) {
		this.onLoginCallBack = onLoginCallBack;
	}

	public static interface LoginCallBack {
		public void callBack();
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// Only the send action starts a login.
		if (actionId == EditorInfo.IME_ACTION_SEND) 
		{
			postLogin();
		}
		// Returning true for every action consumes them all, so other actions such as Done have no
		// effect.
		return true;
	}
	
	@Override
	public void onResume() {
	     super.onResume();
	     // Page name used to pair start and end events in analytics.
	     MobclickAgent.onPageStart("用户登陆");
	}
	
	@Override
	public void onPause() {
	     super.onPause();
	     MobclickAgent.onPageEnd("用户登陆"); 
	}
	class UserNameTextWatcher implements TextWatcher
	{
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			// Any change to the name, including a deletion, empties the password field so that an
			// old password is not sent under a new name.
			userPass.setText("");
		}
		
	}
}

/*
 * Registration screen that loads a captcha image, checks the entered name, passwords and captcha
 * locally and then sends a UserRegRequest. The activity observes both the registration request and
 * a follow-up LoginRequest, and the isReg flag tells onLotteryRequestCompleted which of the two
 * has answered. After registration succeeds it logs in with the same name and password, saves the
 * returned user model and shows a success dialog whose button closes the activity. One loading
 * dialog, created on submit, is reused across both requests: its text changes between them and it
 * is dismissed on the final answer or on any failure.
 */
package jallerex.app.fox008.activity.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.network.CustomerHttpClient;
import jallerex.app.fox008.network.NetworkErrorException;
import jallerex.app.fox008.network.ServerErrorException;
import jallerex.app.fox008.request.LoginRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.UserRegRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class RegUserActivity extends Activity implements LotteryRequestObserver<String>, TextView.OnEditorActionListener {

    TextView uName;
    TextView uPass;
    TextView uConfirm;
    TextView kptext;
    ImageView kp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_reg);
        kp = (ImageView) this.findViewById(R.id.kaptcha_img);
        uName = (TextView) this.findViewById(R.id.username);
        uName.requestFocus();
        // The keyboard is shown at start with the user name field focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        kptext = (TextView) this.findViewById(R.id.kaptcha);
        // Pressing the keyboard's send action in the captcha field submits the form through
        // onEditorAction.
        kptext.setOnEditorActionListener(this);
        Button loginBT = (Button) this.findViewById(R.id.loginBT);
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReg();
            }
        });
        // Tapping the captcha image fetches a new one.
        kp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadKP();
            }
        });

        loadKP();
    }

    /**
     * The Handler is created on the calling thread, which here is the UI thread, so handleMessage
     * sets the bitmap on that thread while the download runs on a new worker thread.
     */
    private void loadKP() {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                kp.setImageBitmap((Bitmap) msg.obj);
            }
        };

        new Thread() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The captcha URL is the configured lottery URL with "/mobile/index" replaced
                    // by "/" and "kaptcha.jpg" appended; for example ".../mobile/index" becomes
                    // ".../kaptcha.jpg". Either exception leaves bitmap null, which leads to the
                    // warning dialog below.
                    bitmap = CustomerHttpClient.loadBigmap(getResources()
                            .getString(R.string.CONFIG_LOTTERY_URL).replace("/mobile/index", "/")
                           + "kaptcha.jpg");
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    // dialogs must be created on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDialogBuilder d = new SimpleDialogBuilder(RegUserActivity.this,
                                    "", "验证码加载失败，请检查网络连接", SimpleDialogBuilder.DIALOG_warn);
                            d.dialog.show();
                        }
                    });
                } else {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Shows the captcha from a local file path instead of the network; a null path leaves the
     * image unchanged.
     */
    public void setKP(String url) {
        if (url != null) {
            File file = new File(url);
            kp.setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * 判断是否有中文
     */
    public boolean isChineseChar(String str) {
        // find() succeeds if any character of str falls in U+4E00 to U+9FA5, not only when all of
        // them do.
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;

    }

    /**
     * 获取用户名长度 汉字为两个长度
     */
    public int getUserNameLength(String userName) {
        // Each character in that range counts two and every other character counts one; for
        // example "ab中" gives 1 + 1 + 2 = 4.
        int count = 0;
        for (int i = 0; i < userName.length(); i++) {
            String s = String.valueOf(userName.charAt(i));
            if (isChineseChar(s)) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }

    public void postReg() {
        // uPass and uConfirm are not looked up in onCreate, so they are first found here; the
        // other checks only repeat the lookup if a field is still null.
        if (uName == null)
            uName = (TextView) this.findViewById(R.id.username);
        if (uPass == null)
            uPass = (TextView) this.findViewById(R.id.userpass);
        if (uConfirm == null)
            uConfirm = (TextView) this.findViewById(R.id.confirmpass);
        if (kptext == null)
            kptext = (TextView) this.findViewById(R.id.kaptcha);
        String userName = uName.getText().toString();
        int userNameLength = getUserNameLength(userName);
        // Checks run in a fixed order and only the first failing rule shows a dialog: weighted
        // name length 4 to 12, not all digits, allowed characters, password length, password
        // match, captcha not empty.
        if (userNameLength >= 4 && userNameLength <= 12) {
            // Because the weighted length is already 4 to 12 and digits count one each, this only
            // rejects a name made only of digits, such as "12345".
            if (userName.matches("^\\d{4,12}$")) {

                SimpleDialogBuilder d = new SimpleDialogBuilder(
                        RegUserActivity.this, "注册信息错误", "用户名不能是纯数字",
                        SimpleDialogBuilder.DIALOG_warn);
                d.dialog.show();
            } else if (!userName.matches("^[a-zA-Z0-9\u4e00-\u9fbf_]+")) {
                SimpleDialogBuilder d = new SimpleDialogBuilder(
                        RegUserActivity.this, "注册信息错误", "不允许包含逗号、分号等",
                        SimpleDialogBuilder.DIALOG_warn);
                d.dialog.show();
            } else {

                String passWord = uPass.getText().toString();
                // Only the raw character count is checked here, 6 to 15 inclusive.
                if (passWord.length() < 6 || passWord.length() > 15) {

                    SimpleDialogBuilder d = new SimpleDialogBuilder(
                            RegUserActivity.this, "", "请输入6-15位字母和数字组成的密码",
                            SimpleDialogBuilder.DIALOG_warn);
                    d.dialog.show();
                } else {

                    if (!uPass.getText().toString()
                            .equals(uConfirm.getText().toString())) {

                        SimpleDialogBuilder d = new SimpleDialogBuilder(
                                RegUserActivity.this, "", "两次输入的登陆密码不匹配",
                                SimpleDialogBuilder.DIALOG_warn);
                        d.dialog.show();
                    } else {
                        if(kptext.getText().toString().length() == 0){
                            SimpleDialogBuilder.showTips(RegUserActivity.this,"请输入验证码");
                        }else{
                            // An analytics event is logged only when every local check has passed.
                            MobclickAgent.onEvent(this,"user_reg");
                            loading = new SimpleDialogBuilder(
                                    RegUserActivity.this, "", "正在提交注册信息...",
                                    SimpleDialogBuilder.DIALOG_loading);
                            loading.dialog.show();
                            // Set before sending, so the next successful answer is handled as the
                            // registration step.
                            isReg = true;
                            UserRegRequest userReg = new UserRegRequest();
                            userReg.setObserver(RegUserActivity.this);
                            // Adding "" turns each CharSequence into a String; the channel from
                            // author.getChannel is sent with the name, password and captcha.
                            userReg.send(uName.getText() + "", uPass.getText() + "",
                                    kptext.getText() + "",
                                    author.getChannel(RegUserActivity.this));
                        }
                    }
                }
            }
        } else {

            SimpleDialogBuilder d = new SimpleDialogBuilder(
                    RegUserActivity.this, "注册信息错误", "用户名为4~12个字符\n每个中文占2个字符",
                    SimpleDialogBuilder.DIALOG_warn);
            d.dialog.show();
        }
    }

    /**
     * Created in postReg before any request is sent, and read in onLotteryRequestCompleted for
     * both requests.
     */
    SimpleDialogBuilder loading;
    boolean isReg;

    @Override
    public void onLotteryRequestCompleted(
            LotteryRequest<String> request,
            LotteryResponse<String> response) {
        // On success with isReg set, the flag is cleared first so the login's answer takes the
        // other branch, and the same entered name and password are sent to LoginRequest.
        if (response.isSuccess()) {
            if (isReg) {
                isReg = false;
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setObserver(this);
                loginRequest.send(uName.getText() + "", uPass.getText() + "");
                // The loading dialog stays open and only its text changes while the login runs.
                TextView tx = (TextView) loading.dialog.findViewById(R.id.content);
                tx.setText("正在获取账号信息...");

            } else {
                loading.dialog.dismiss();
                // The cast holds because this branch is reached only for the answer to the
                // LoginRequest sent above.
                UserModel m = ((LoginRequest) request).getUserModel(response.getResult());
                LotteryApplication.saveUserLogin(m);
                SimpleDialogBuilder d = new SimpleDialogBuilder(
                        RegUserActivity.this, "", "账号注册成功！",
                        SimpleDialogBuilder.DIALOG_sample);
                // Any button on the success dialog closes the registration screen.
                d.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
                    @Override
                    public void OnClick(int tag) {

                        finish();
                    }
                });
                d.dialog.show();
            }
        } else {
            // A failure from either request closes the loading dialog and shows the server's
            // message; isReg is left as it is, and postReg sets it to true again before any new
            // submit.
            loading.dialog.dismiss();
            SimpleDialogBuilder d = new SimpleDialogBuilder(
                    RegUserActivity.this, "注册信息错误", response.getMsg(),
                    SimpleDialogBuilder.DIALOG_warn);
            d.dialog.show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action submits, but true is returned for every action, so the event is
        // always consumed here.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            postReg();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause so the analytics page time covers
        // only the visible period.
        MobclickAgent.onPageStart("用户注册");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户注册");
    }
}

/*
 * Builds the user settings screen: four checkboxes that write their states to a UserSeting object,
 * plus rows that clear the image cache, check for an app update, open two info pages, and log out.
 * onCreateView reads the saved settings into the checkboxes before it attaches listeners, then
 * sends every click through one shared ClickLayoutListener and every toggle through one
 * CheckSetingListener that switch on the view id. The update check and the logout each show a
 * dialog and act in its callback. The whole screen can be closed by swiping its root layout.
 */
package jallerex.app.fox008.activity.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.NewsDetail;
import jallerex.app.fox008.model.UserSeting;
import jallerex.app.fox008.request.LoginRequest;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserSetingActivity extends BaseFragment {

    // 消息通知
    CheckBox newsCheck;
    // 中奖提醒
    CheckBox win_notification_check;
    // 自动登录模式
    CheckBox auto_login_check;
    // 字体选项
    CheckBox bit_font_check;
    // 当前版本号
    TextView versionTx;
    // 软件更新
    TextView updateTx;
    // 清理缓存
    LinearLayout clear_cache_layout;
    // 关于应用
    RelativeLayout about_app_layout;
    // 意见反馈
    RelativeLayout feedbackLayout;
    // 安全退出
    LinearLayout logout_layout;
    // 用户设置
    UserSeting userSeting;

    /**
     * Inflates through the host activity's inflater rather than the given one, and casts the root
     * view to SildingFinishLayout, so the layout's root must be of that type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = getActivity().getLayoutInflater().inflate(R.layout.user_seting, container, false);
        // A local copy is used while wiring the screen and is stored in the field further down;
        // the checkbox listener reads only the field, which is set before the view is returned and
        // so before any toggle can happen.
        UserSeting userSeting = new UserSeting(getActivity());

        newsCheck = (CheckBox) mainView.findViewById(R.id.newsCheck);
        win_notification_check = (CheckBox) mainView.findViewById(R.id.win_notification_check);
        auto_login_check = (CheckBox) mainView.findViewById(R.id.auto_login_check);
        bit_font_check = (CheckBox) mainView.findViewById(R.id.bit_font_check);
        clear_cache_layout = (LinearLayout) mainView.findViewById(R.id.clear_cache_layout);
        about_app_layout = (RelativeLayout) mainView.findViewById(R.id.about_app_layout);
        feedbackLayout = (RelativeLayout) mainView.findViewById(R.id.feedbackLayout);
        logout_layout = (LinearLayout) mainView.findViewById(R.id.logout_layout);

        // 初始化变量值
        newsCheck.setChecked(userSeting.isNews());
        win_notification_check.setChecked(userSeting.isWinNotification());
        auto_login_check.setChecked(userSeting.isAutoLoginModel());
        bit_font_check.setChecked(userSeting.isBitFont());


        // 选项的点击事件
        CheckSetingListener checkSetingListener = new CheckSetingListener();
        newsCheck.setOnCheckedChangeListener(checkSetingListener);
        win_notification_check.setOnCheckedChangeListener(checkSetingListener);
        auto_login_check.setOnCheckedChangeListener(checkSetingListener);
        bit_font_check.setOnCheckedChangeListener(checkSetingListener);

        // 布局的点击事件
        updateTx = (TextView) mainView.findViewById(R.id.userUpdate_Tx);
        clear_cache_layout = (LinearLayout) mainView.findViewById(R.id.clear_cache_layout);
        about_app_layout = (RelativeLayout) mainView.findViewById(R.id.about_app_layout);
        feedbackLayout = (RelativeLayout) mainView.findViewById(R.id.feedbackLayout);
        logout_layout = (LinearLayout) mainView.findViewById(R.id.logout_layout);
        ClickLayoutListener clickLayoutListener = new ClickLayoutListener();
        updateTx.setOnClickListener(clickLayoutListener);
        clear_cache_layout.setOnClickListener(clickLayoutListener);
        about_app_layout.setOnClickListener(clickLayoutListener);
        feedbackLayout.setOnClickListener(clickLayoutListener);
        logout_layout.setOnClickListener(clickLayoutListener);

        // 版本号
        versionTx = (TextView) mainView.findViewById(R.id.userVersion_Tx);
        // getVersionName returns an empty string when the lookup fails, so the label then ends
        // with a bare "v".
        versionTx.setText("当前版本号: v" + getVersionName());
        this.userSeting = userSeting;
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) mainView;
        mSildingFinishLayout
                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

                    @Override
                    public void onSildingFinish() {
                        goBack();
                    }
                });
        View view = mainView.findViewById(R.id.scrollView);
        mSildingFinishLayout.setTouchView(view);
        return mainView;
    }

    /**
     * @return 当前应用的版本名，获取失败时为空字符串
     */
    private String getVersionName() {
        // Reads versionName from this app's own package info; flag 0 asks for no extra data.
        String versionName;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getMainActivity().getPackageManager();
            // 获取当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(getMainActivity()
                    .getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        return versionName;
    }

    // 点击更新
    private void clickUpdate() {
        Log.d(this.getTag(),"126....");
        // Turning off the automatic popup leaves every dialog to the listener below. The listener
        // is set on the static agent, so each click replaces the one before it.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // The callback arrives later and may find the fragment detached; when
                // getMainActivity() returns null no dialog is shown. Statuses 0 and 2 both open
                // the update dialog, 1 and 3 show a short tip, and any other value does nothing.
                if (getMainActivity()!= null)
                    switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(getMainActivity(),
                                    updateInfo);
                            break;
                        case 1: // has no update
                            SimpleDialogBuilder.showTips(getMainActivity(),
                                    "已经是最新版了");
                            break;
                        case 2: // none wifi
                            UmengUpdateAgent.showUpdateDialog(getMainActivity(),
                                    updateInfo);
                            break;
                        case 3: // time out
                            SimpleDialogBuilder.showTips(getMainActivity(),
                                    "网络出现问题");
                            break;

                    }
            }
        });
        UmengUpdateAgent.update(getMainActivity());
    }

    /**
     * 退出登录
     */
    public void LoginOut() {
        // The dialog has one extra button; only tag 1 logs out, and every other tag closes it with
        // no effect.
        SimpleDialogBuilder sb = new SimpleDialogBuilder(getMainActivity(),
                "退出登录", "你确定退出当前账号吗？", SimpleDialogBuilder.DIALOG_warn, new String[]{"退出"});
        sb.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
            @Override
            public void OnClick(int tag) {
                if (tag == 1) {
                    LoginRequest loginRequest = new LoginRequest();
                    // Logs out in three steps: sends the logout request, clears the stored login
                    // with cleanUserLogin, and then switches mainActivity to tab 0.
                    loginRequest.logoutSend();
                    LotteryApplication.cleanUserLogin();
                    mainActivity.setTabSelection(0);
                }
            }
        });
        sb.dialog.show();
    }


    /**
     * 点击布局
     */
    class ClickLayoutListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes each click by the clicked view's id; views with any other id are ignored.
            switch (v.getId()) {
                case R.id.clear_cache_layout:
                    // 清除内存中的图片缓存
                    ImageLoader.getInstance().clearMemoryCache();
                    //清除本地的缓存
                    ImageLoader.getInstance().clearDiskCache();
                    new SimpleDialogBuilder(getMainActivity(),
                            "清理完成!", "清理完成!", SimpleDialogBuilder.DIALOG_tips);
                    break;
                case R.id.userUpdate_Tx:
                    clickUpdate();
                    break;
                case R.id.about_app_layout:
                    // The About and Feedback rows both open NewsDetail, differing only in the long
                    // "id" argument they pass.
                    NewsDetail aboutApp = new NewsDetail();
                    Bundle data1 = new Bundle();
                    data1.putLong("id", 3535);
                    aboutApp.setArguments(data1);
                    getMainActivity().pushFragment(aboutApp);
                    break;
                case R.id.feedbackLayout:
                    NewsDetail feedback = new NewsDetail();
                    Bundle data2 = new Bundle();
                    data2.putLong("id", 3536);
                    feedback.setArguments(data2);
                    getMainActivity().pushFragment(feedback);
                    break;
                case R.id.logout_layout:
                    LoginOut();
                    break;
            }
        }
    }

    /**
     * 用户设置选项
     */
    class CheckSetingListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Each checkbox writes its new state to the matching UserSeting setter; unknown ids
            // are ignored.
            switch (buttonView.getId()) {
                case R.id.newsCheck:
                    userSeting.setNews(isChecked);
                    break;
                case R.id.win_notification_check:
                    userSeting.setWinNotification(isChecked);
                    break;
                case R.id.auto_login_check:
                    userSeting.setAutoLoginModel(isChecked);
                    break;
                case R.id.bit_font_check:
                    userSeting.setBitFont(isChecked);
                    break;
            }
        }
    }


}

/*
 * Keeps the user's login state in the private "userLogin" SharedPreferences file and checks it
 * against the server. A login stores the UserModel in Java-serialized, Base64-encoded form under
 * "loginData", and copies the name to "uName". Encrypted credentials go under "autologin" and a
 * channel string under "channels". The local check only tests whether "loginData" can be turned
 * back into a UserModel. checkLoginByServer runs that local check first, then a LoginRequest whose
 * reply refreshes the stored UserModel, and reports through onCheckFinish or through a
 * not-logged-in dialog.
 */
package jallerex.app.fox008.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jallerex.app.fox008.activity.LoginActivity;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.user.RegUserActivity;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.request.LoginRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class author {

    /**
     * 获得加密过的登录信息
     *
     * @param UserName 用户名
     * @param UserPass 密码
     * @return des
     */
    public static String getLoginDes(String UserName, String UserPass) {
        // The user name goes through JSONHelper.toJson; the password enters the JSON only as the
        // value MD5.getMD5 returns for it, and the whole string is then passed to DESCoder.
        String myInfo = "{\"userName\":" + JSONHelper.toJson(UserName) + ",\"userPwd\":\"" + MD5.getMD5(UserPass) + "\"}";
        try {
            myInfo = DESCoder.encryptDES(myInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myInfo;
    }

    /**
     * 保存渠道
     */
    public static void setChannel(Context context, String channel) {
        // The channel shares the "userLogin" file with the login data, but cleanUserLogin does not
        // remove "channels", so the channel survives logout.
        SharedPreferences settings = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("channels", channel);
        editor.commit();
    }

    /**
     * 获取渠道
     */
    public static String getChannel(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // Returns an empty string when no channel was ever saved.
        return mSharedPreferences.getString("channels", "");

    }

    /**
     * 登录保存登录信息
     */
    public static void saveUserLogin(Context context, UserModel info) {
        SharedPreferences settings = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);
            // writeObject needs UserModel and everything it references to be Serializable; if it
            // is not, the IOException is caught below before commit, so neither key is written.
            oos.writeObject(info);
            String personBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString("loginData", personBase64);
            // The name is kept under its own key so getLoginName can read it without deserializing
            // the whole object.
            editor.putString("uName", info.getName());
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得登录信息对象
     */
    public static UserModel getUserInfo(Context context) {
        UserModel info = null;
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
            String personBase64 = mSharedPreferences.getString("loginData", "");
            // An empty value means nothing was saved or cleanUserLogin removed it, and null is
            // returned in that case.
            if (personBase64 != null && !personBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(personBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                info = (UserModel) ois.readObject();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获得登录昵称
     */
    public static String getLoginName(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // cleanUserLogin does not remove "uName", so this still returns the last logged-in name
        // after logout; it is empty only if no login was ever saved.
        return mSharedPreferences.getString("uName", "");
    }

    /**
     * 登出，清除登录数据
     */
    public static void cleanUserLogin(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removing "loginData" is what makes checkLoginByLocal return false afterwards; removing
        // "autologin" stops autoLogin from sending a request.
        editor.remove("loginData");
        editor.remove("autologin");
        editor.commit();
    }

    /**
     * 设置自动登录数据
     */
    public static void setAutoLoginData(Context context, String des) {
        SharedPreferences settings = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // autoLogin later sends this value unchanged as the login request payload.
        editor.putString("autologin", des);
        editor.commit();
    }

    /**
     * 自动登录本地自动登录信息
     */
    public static void autoLogin(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        String autoLogin = mSharedPreferences.getString("autologin", "");
        // A stored non-empty value triggers a login request, and the empty default sends nothing;
        // no observer is attached here, so nothing in this class sees the reply.
        if (autoLogin == null || !autoLogin.equals("")) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.send(autoLogin);
        }
    }

    /**
     * 判断本地是否登录
     */
    public static boolean checkLoginByLocal(Context context) {
        // Logged in locally means only that a UserModel could be read back; nothing here checks
        // expiry or asks the server.
        UserModel info = getUserInfo(context);
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 通过服务器判断是否登录
     */
    public static void checkLoginByServer(final Context context, final onCheckFinish checkFinish) {
        // Same as the three-argument form with isShowLogin true, so a missing login shows the
        // dialog.
        checkLoginByServer(context, checkFinish, true);
    }

    /**
     * 通过服务器判断是否登录
     *
     * @param isShowLogin 在没有登录的情况下，是否显示登录提示
     */
    public static void checkLoginByServer(final Context context, final onCheckFinish checkFinish, final boolean isShowLogin) {
        // The dialog is built before the local check because two paths show it: having no local
        // login, and getting a failed server reply.
        final SimpleDialogBuilder dialogBuilder = new SimpleDialogBuilder(context, "", "你还没有登录", new String[]{"现在登录"});
        dialogBuilder.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
            @Override
            public void OnClick(int tag) {
                // Tag 2 opens RegUserActivity, and any tag other than 1 or 2 only closes the
                // dialog. Tag 1 casts context to MainActivity, so that path needs a MainActivity
                // context; it reports onSuccess once the login callback fires.
                if (tag == 2) {
                    Intent it = new Intent(context, RegUserActivity.class);
                    context.startActivity(it);
                } else if (tag == 1) {
                    ((MainActivity) context).goToLogin(new LoginActivity.LoginCallBack() {
                        @Override
                        public void callBack() {
                            checkFinish.onSuccess();
                        }
                    });
                } else {
                    dialogBuilder.dialog.dismiss();
                }
            }
        });
        // With no local login the server is not asked at all: either the dialog is shown or
        // onFailure is called at once.
        if (!checkLoginByLocal(context)) {
            if (isShowLogin) {
                dialogBuilder.dialog.show();
            } else {
                checkFinish.onFailure();
            }
            return;
        } else {
            final SimpleDialogBuilder mdialog = new SimpleDialogBuilder(context, "", "正在获取账户信息...", SimpleDialogBuilder.DIALOG_loading);
            LoginRequest uInfoRequest = new LoginRequest();
            uInfoRequest.setObserver(new LotteryRequestObserver<String>() {

                @Override
                public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
                    // The loading dialog is shown just before the request is sent and is dismissed
                    // first here, whatever the outcome.
                    mdialog.dialog.dismiss();

                    if (response.isSuccess()) {
                        // A successful reply with a non-empty result is parsed into a UserModel
                        // that overwrites the stored one before onSuccess is called.
                        if (response.getResult() != null && !"".equals(response.getResult())) {
                            LoginRequest LRequest = (LoginRequest) request;
                            UserModel userInfo = LRequest.getUserModel(response.getResult());
                            //保存登录信息
                            author.saveUserLogin(context, userInfo);
                            checkFinish.onSuccess();
                        }
                    } else {
                        // A failed reply is handled the same way as having no local login.
                        if (isShowLogin) {
                            dialogBuilder.dialog.show();
                        } else {
                            checkFinish.onFailure();
                        }
                    }
                }
            });
            mdialog.dialog.show();
            uInfoRequest.isCheckLogin();
        }

    }

    /**
     * Callbacks for checkLoginByServer. onSuccess follows a server-confirmed or freshly completed
     * login; onFailure is called only when isShowLogin is false and no login is found or the
     * server reply fails.
     */
    public interface onCheckFinish {
        abstract void onSuccess();

        abstract void onFailure();
    }
}

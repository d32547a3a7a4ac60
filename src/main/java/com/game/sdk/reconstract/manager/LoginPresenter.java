/*
 * Runs every login and registration path for a UserBaseFragment. Each public method checks its
 * input, builds params and calls request, which shows loading, posts to the matching endpoint and
 * parses a User. On success, onLoginSuccess stores the user in UserModel, writes a record through
 * FileUtil and preferences, notifies the game's LoginCallback, starts the float view and tells the
 * fragment. On failure it toasts the message and calls view.loginFail. sendVerifyCode is the only
 * request here that does not log in.
 */
package com.game.sdk.reconstract.manager;

import android.text.TextUtils;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.utils.FileUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种方式的登录，成功后保存用户并通知游戏。
 */
public class LoginPresenter {

    /**
     * Supplies the input and receives the loading, result and failure calls, all made on the main
     * thread through HttpProxy.
     */
    private UserBaseFragment view;

    public LoginPresenter(UserBaseFragment view) {
        this.view = view;
    }

    /**
     * 用界面上输入的手机号和密码登录
     */
    public void login() {
        login(view.getPhone(), view.getPassword());
    }

    public void login(String phone, String pwd) {
        // Empty checks run first; a failed check toasts a message and sends nothing.
        if (TextUtils.isEmpty(phone)) {
            GlobalUtil.shortToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            GlobalUtil.shortToast("请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        request("/user/login", params, phone, pwd, false);
    }

    public void loginByToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // With null phone and pwd, onLoginSuccess takes the phone from the reply and looks up the
        // password.
        request("/user/login_token", params, null, null, false);
    }

    /**
     * 以本设备上次登录的账号登录
     */
    public void fastLogin() {
        request("/user/login_fast", null, null, null, false);
    }

    /**
     * 一键注册（短信）之后按guid登录，密码是短信里的临时密码
     */
    public void loginByGuid() {
        // Passes the temporary password so that onLoginSuccess writes it into the file.
        request("/user/login_guid", null, null, UserData.tmpPwd, false);
    }

    public void loginByVerifyCode() {
        String phone = view.getPhone();
        // If checkPhone returns false, no request is sent.
        if (!RegisterPresenter.checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(view.getVCode())) {
            GlobalUtil.shortToast("请输入验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", view.getVCode());
        request("/user/login_code", params, phone, null, false);
    }

    public void sendLoginVerifyCode() {
        if (RegisterPresenter.checkPhone(view.getPhone())) {
            // Type "3" is the code-login type listed on sendVerifyCode.
            sendVerifyCode("3");
        }
    }

    /**
     * 给view.getPhone()发验证码，结果交给view.sendCodeResult
     *
     * @param type 1 注册或绑定，2 找回密码，3 验证码登录
     */
    public void sendVerifyCode(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", view.getPhone());
        params.put("type", type);
        // Loading is dismissed in both branches before the result is reported.
        view.showLoading("发送中~");
        HttpProxy.post("/user/send_code", params, BaseResult.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                view.dismissLoading();
                view.sendCodeResult(true, "验证码已发送");
            }

            @Override
            public void onFail(String msg) {
                view.dismissLoading();
                view.sendCodeResult(false, msg);
            }
        });
    }

    /**
     * @param type 1 QQ，2 微博
     */
    public void thirdLogin(int type, String openId, String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("open_id", openId);
        params.put("access_token", accessToken);
        request("/user/login_third", params, null, null, false);
    }

    /**
     * 注册成功即登录
     */
    public void register(String phone, String pwd, String vCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", vCode);
        request("/user/register", params, phone, pwd, true);
    }

    /**
     * @param phone 为null时取应答中的手机号
     * @param pwd   为null时取该手机号已缓存的密码
     */
    private void request(String path, Map<String, String> params, final String phone, final String pwd, final boolean isRegister) {
        // isRegister picks the loading text and is passed on unchanged to view.loginSuccess.
        view.showLoading(isRegister ? "注册中~" : "登录中~");
        HttpProxy.post(path, params, User.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                view.dismissLoading();
                onLoginSuccess((User) data, phone, pwd, isRegister);
            }

            @Override
            public void onFail(String msg) {
                view.dismissLoading();
                GlobalUtil.shortToast(msg);
                view.loginFail();
            }
        });
    }

    private void onLoginSuccess(User user, String phone, String pwd, boolean isRegister) {
        UserData.getInstance();
        // Fallbacks: the phone comes from the reply. The password is the one in UserData only when
        // that phone equals UserData.phone; otherwise it is "". For example, a reply phone equal
        // to the stored phone reuses the stored password, while a different phone writes "".
        if (phone == null) {
            phone = user.phone;
        }
        if (pwd == null) {
            pwd = !TextUtils.isEmpty(phone) && phone.equals(UserData.phone) ? UserData.pwd : "";
        }
        // HttpProxy reads UserModel to decide whether to add sid, so this must happen before any
        // later request that needs the session.
        UserModel.getInstance().setUserInfo(user);
        // Writes five space-separated fields: phone, password, token, nick name and the word
        // false. Empty values are written as the literal "null" so there are always five fields,
        // e.g. "p1 null tok nick false".
        FileUtil.writeFileContent(orNull(phone) + " " + orNull(pwd) + " " + orNull(user.token) + " "
                + orNull(user.nick_name) + " false");
        UserData.tmpPwd = null;//一键注册的临时密码已存入文件，之后登录入口用文件里的密码
        UserData.getInstance();
        // The token and a false "logged out by user" flag are also kept in preferences.
        SharedPreferencesUtil.saveString("gm_user_token", user.token);
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", false);
        // Called without a null check, so the game must have set a LoginCallback before any login
        // finishes.
        CallbackManager.getLoginCallback().loginSuccess(user);
        Platform.getInstance().startFloatView(view.getActivity());
        view.loginSuccess(isRegister);
    }

    private static String orNull(String value) {
        // Both null and empty become "null", so a missing value still fills exactly one space-free
        // field.
        return TextUtils.isEmpty(value) ? "null" : value;
    }
}

/*
 * Login screen that fills the phone and password fields from UserModel on every resume, then tries
 * a token login when a saved token exists and the user has not logged out. On platforms that hide
 * the logout button, the token login waits for the user to confirm in a dialog; otherwise it
 * starts at once. Buttons send the form login or quick entry through the presenter, or open the
 * register/forgot-password fragment or the QQ and Weibo login fragment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * 登录Fragment
 */
public class NewLoginFragment extends UserBaseFragment implements View.OnClickListener{

    private EditText username_ET;
    private EditText password_ET;
    private TextView login_TV;
    private TextView fastPlay_TV;
    private TextView register_TV;//注册
    private TextView forgetPassword_TV;//忘记密码
    private LinearLayout qqLogin_LL;//qq登录
    private LinearLayout weiboLogin_LL;//微博登录

    /**
     * Created on first use and reused, so a repeated resume does not stack new dialog instances.
     */
    private LoginByTokenConfirmDialogFragment tokenConfirmDialogFragment;
    private LoginByTokenConfirmDialogFragment.TokenLoginDialogListener listener;

    private LoginPresenter loginPresenter;//登陆类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);

        // Reads the token again when the user confirms, not when the dialog opened, so it uses
        // whatever value is stored at that moment. Cancel does nothing and leaves the form on
        // screen.
        listener = new LoginByTokenConfirmDialogFragment.TokenLoginDialogListener() {
            @Override
            public void onConfirm() {
                String token = SharedPreferencesUtil.getString("gm_user_token","");
                loginByToken(token);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attachToRoot flag has no effect, and the inflated layout root is
        // returned.
        View view = inflater.inflate(getLayoutByName("fragment_login_new_gm"),null,true);

        username_ET = view.findViewById(getIdByName("et_login_new_user_name_gm"));
        password_ET = view.findViewById(getIdByName("et_login_new_password_gm"));
        login_TV = view.findViewById(getIdByName("tv_login_new_login_btn_gm"));
        fastPlay_TV = view.findViewById(getIdByName("tv_login_new_fast_play_btn_gm"));
        register_TV = view.findViewById(getIdByName("tv_login_new_register"));
        forgetPassword_TV = view.findViewById(getIdByName("tv_login_new_forget_password"));
        qqLogin_LL = view.findViewById(getIdByName("ll_login_new_third_qq_login_gm"));
        weiboLogin_LL = view.findViewById(getIdByName("ll_login_new_third_sina_login_gm"));

        // Each button shares this fragment as click listener, and onClick tells them apart by view
        // id.
        login_TV.setOnClickListener(this);
        fastPlay_TV.setOnClickListener(this);
        register_TV.setOnClickListener(this);
        forgetPassword_TV.setOnClickListener(this);
        qqLogin_LL.setOnClickListener(this);
        weiboLogin_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from register or third-party login, so the
        // stored phone and password overwrite anything typed before; a missing value becomes an
        // empty field.
        if(UserModel.getInstance() != null) {
            String username = UserModel.getInstance().getPhone(getContext());
            String password = UserModel.getInstance().getPassword(getContext());
            username_ET.setText(TextUtils.isEmpty(username)?"":username);
            password_ET.setText(TextUtils.isEmpty(password)?"":password);
        }

        //优先走token登录
        String token = SharedPreferencesUtil.getString("gm_user_token","");
        boolean isLogout = SharedPreferencesUtil.getBoolean("gm_is_logout_by_user",false);
        // Token login is tried only when a token is saved and the logout flag is false; for
        // example token "t1" with isLogout false continues below, while isLogout true leaves the
        // user on the form.
        if(!TextUtils.isEmpty(token) && !isLogout) {
            //隐藏登出按钮的平台需要弹框去登录
            if(Platform.getInstance().shouldHideLogout()) {
                showLoginByTokenConfirmDialog();
            } else {
                loginByToken(token);
            }
        }
    }

    /**
     * 弹出token一键登录的确认弹框
     */
    private void showLoginByTokenConfirmDialog() {
        // The dialog and its listener are created once and reused afterwards.
        if(tokenConfirmDialogFragment == null) {
            tokenConfirmDialogFragment = new LoginByTokenConfirmDialogFragment();
            tokenConfirmDialogFragment.setListener(listener);
        }
        // Skipped while the dialog is already added, so resuming with the dialog open does not
        // show it a second time.
        if(!tokenConfirmDialogFragment.isAdded())
            tokenConfirmDialogFragment.show(baseActivity.getFragmentManager(),"token_login");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == login_TV.getId()) {//登陆游戏
            loginGame();
        } else if(v.getId() == fastPlay_TV.getId()) {//快速进入游戏
            fastLogin();
        } else if(v.getId() == register_TV.getId()) {//注册
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_REGISTER);
        } else if (v.getId() == forgetPassword_TV.getId()) {//忘记密码
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_FORGET);
        } else if(v.getId() == qqLogin_LL.getId()) {//qq登录
            qqLogin();
        } else if(v.getId() == weiboLogin_LL.getId()) {//微博登录
            weiboLogin();
        }
    }

    /**
     * The int stored under DATA_FOR_REGISTER_TYPE_REGISTER chooses whether RegisterOrBindFragment
     * shows the register form or the forgot-password form.
     */
    private void goToRegister(int type) {
        RegisterOrBindFragment registerFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, type);
        registerFragment.setArguments(bundle);
        redirectFragment(registerFragment);
    }

    /**
     * token登录游戏
     */
    private void loginByToken(String token) {
        loginPresenter.loginByToken(token);
    }

    /**
     * 快速进入游戏
     */
    private void fastLogin() {
        loginPresenter.fastLogin();
    }

    /**
     * qq登陆
     */
    private void qqLogin() {
        // Opens the third-party login fragment with a new Bundle holding the type and action
        // values, replacing any earlier arguments.
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        //此处参数为第三方登陆类型：1.qq；2.微博
        bundle.putInt("type", 1);
        //此处参数为第三方登陆行为：3.登陆
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    /**
     * 微博登陆
     */
    private void weiboLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        //此处参数为第三方登陆类型：1.qq；2.微博
        bundle.putInt("type", 2);
        //此处参数为第三方登陆行为：3.登陆
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    /**
     * 登录游戏
     */
    private void loginGame() {
        // Sends the form login with no logged-in check first; the presenter gets the credentials
        // from this fragment, which it received in onCreate.
        loginPresenter.login();
    }

    @Override
    public String getPhone() {
        // Trimmed phone field text; a blank field gives an empty string.
        return username_ET.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimmed password field text, so leading and trailing spaces are not part of the value
        // returned.
        return password_ET.getText().toString().trim();
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);
    }
}

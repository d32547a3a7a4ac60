package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.stubs.ThirdSignInStandIn;

/**
 * 第三方登录（type：1.qq；2.微博，action：3.登陆）
 */
public class ThirdLoginFragment extends UserBaseFragment implements ThirdSignInStandIn.SignInListener {

    private TextView tips_TV;

    private int type;
    private int action;

    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        action = getArguments().getInt("action");
        loginPresenter = new LoginPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_third_login_gm"), null, false);
        tips_TV = (TextView) view.findViewById(getIdByName("tv_third_login_tips_gm"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tips_TV.setText(type == 1 ? "正在使用QQ登录…" : "正在使用微博登录…");
        ThirdSignInStandIn.signIn(baseActivity, type, this);
    }

    @Override
    public void onComplete(String openId, String accessToken) {
        if (action == 3) {
            loginPresenter.thirdLogin(type, openId, accessToken);
        }
    }

    @Override
    public void onCancel() {
        GlobalUtil.shortToast("已取消登录");
        onBackPressed();
    }

    @Override
    public void loginFail() {
        super.loginFail();
        onBackPressed();
    }
}

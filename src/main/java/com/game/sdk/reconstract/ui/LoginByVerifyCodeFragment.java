package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 验证码登录
 */
public class LoginByVerifyCodeFragment extends UserBaseFragment implements View.OnClickListener {

    private TextView back_TV;//返回
    private EditText phone_ET;//手机号
    private EditText vCode_ET;//验证码
    private CountDownButton verifyCodeButton_CDB;//获取验证码
    private TextView login_TV;//登录

    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_login_by_verify_code_gm"), null, false);

        back_TV = view.findViewById(getIdByName("tv_login_verify_code_back_gm"));
        phone_ET = view.findViewById(getIdByName("et_login_verify_code_phone_gm"));
        vCode_ET = view.findViewById(getIdByName("et_login_verify_code_code_gm"));
        verifyCodeButton_CDB = view.findViewById(getIdByName("cdb_login_verify_code_send_button"));
        login_TV = view.findViewById(getIdByName("tv_login_verify_code_login_btn_gm"));

        back_TV.setOnClickListener(this);
        verifyCodeButton_CDB.setOnClickListener(this);
        login_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_TV.getId()) {
            onBackPressed();
        } else if (v.getId() == verifyCodeButton_CDB.getId()) {
            loginPresenter.sendLoginVerifyCode();
        } else if (v.getId() == login_TV.getId()) {
            loginPresenter.loginByVerifyCode();
        }
    }

    @Override
    public void sendCodeResult(boolean result, String msg) {
        super.sendCodeResult(result, msg);
        if (result) {
            // 发送成功才开始倒计时
            verifyCodeButton_CDB.onClick(new View(baseActivity));
        }
    }

    @Override
    public String getPhone() {
        return phone_ET.getText().toString().trim();
    }

    @Override
    public String getVCode() {
        return vCode_ET.getText().toString().trim();
    }
}

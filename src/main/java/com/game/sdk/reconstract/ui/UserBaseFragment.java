package com.game.sdk.reconstract.ui;

import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 登录、注册、绑定界面的基类，LoginPresenter和RegisterPresenter通过它取输入、回调结果。
 */
public class UserBaseFragment extends BaseFragment {

    public String getPhone() {
        return "";
    }

    public String getPassword() {
        return "";
    }

    public String getVCode() {
        return "";
    }

    public void loginSuccess(boolean isRegister) {
        finishActivity();
    }

    public void loginFail() {
    }

    public void sendCodeResult(boolean result, String msg) {
        GlobalUtil.shortToast(msg);
    }

    public void resetPwdSuccess(String msg) {
    }

    public void onBindPhoneSuccess() {
    }
}

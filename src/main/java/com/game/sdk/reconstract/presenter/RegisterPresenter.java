/*
 * Drives registration, password reset and phone binding for a UserBaseFragment, reading phone,
 * password and code from the view and reporting results back through view methods. Verification
 * codes and registration go through a LoginPresenter built on the same view. Reset and binding
 * share one POST helper whose path picks the success handling. The static checks show their own
 * toast and return false on bad input, so callers only test the result.
 */
package com.game.sdk.reconstract.presenter;

import android.text.TextUtils;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、找回密码、绑定手机与验证码。
 */
public class RegisterPresenter {

    private UserBaseFragment view;
    private LoginPresenter loginPresenter;

    public RegisterPresenter(UserBaseFragment view) {
        this.view = view;
        loginPresenter = new LoginPresenter(view);
    }

    /**
     * 注册或绑定的验证码，手机号须未注册
     */
    public void doGetVerifyCode() {
        loginPresenter.sendVerifyCode("1");
    }

    /**
     * 找回密码的验证码，手机号须已注册
     */
    public void doGetVerifyCodeForForgetPwd() {
        loginPresenter.sendVerifyCode("2");
    }

    /**
     * 注册成功即登录
     */
    public void doRegister() {
        loginPresenter.register(view.getPhone(), view.getPassword(), view.getVCode());
    }

    public void doForgetPassword() {
        submit("/user/reset_password");
    }

    /**
     * 给当前账号绑定手机，密码可以为空
     */
    public void doBindPhone() {
        submit("/user/bind_phone");
    }

    /**
     * Shared by reset and bind: the loading dialog is shown before the request and dismissed first
     * in both callbacks.
     */
    private void submit(final String path) {
        // The phone is read before the request, so the number stored on success is the one
        // actually submitted, even if the field changed meanwhile.
        final String phone = view.getPhone();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", view.getPassword());
        params.put("code", view.getVCode());
        view.showLoading("提交中~");
        HttpProxy.post(path, params, BaseResult.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                view.dismissLoading();
                // The path decides the outcome. Binding updates the cached User so that
                // UserModel.userNeedBind() turns false without a reload; any other path is treated
                // as a reset.
                if ("/user/bind_phone".equals(path)) {
                    UserModel.getInstance().getUser().phone = phone;
                    UserModel.getInstance().getUser().need_bind = false;
                    view.onBindPhoneSuccess();
                } else {
                    view.resetPwdSuccess("密码重置成功");
                }
            }

            @Override
            public void onFail(String msg) {
                view.dismissLoading();
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * Accepts exactly 11 digits starting with 1, since matches() tests the whole string:
     * "12345678901" passes, while "1234567890" (10 digits) and "02345678901" fail.
     */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            GlobalUtil.shortToast("请输入手机号");
            return false;
        }
        if (!phone.matches("1\\d{10}")) {
            GlobalUtil.shortToast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查密码长度
     */
    public static boolean checkPassword(String pwd) {
        // Bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. pwd must not be null.
        if (pwd.length() < 6 || pwd.length() > 16) {
            GlobalUtil.shortToast("密码长度为6~16位");
            return false;
        }
        return true;
    }

    public static boolean checkResetPwdValid(String pwd, String confirmPwd) {
        // Exact, case-sensitive comparison; pwd must not be null.
        if (!pwd.equals(confirmPwd)) {
            GlobalUtil.shortToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }
}

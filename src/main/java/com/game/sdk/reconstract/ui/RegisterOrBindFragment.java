/*
 * Drives one screen shared by phone registration, phone binding and password reset, chosen by an
 * integer type read from the fragment arguments. The type sets the title and button labels. On
 * each confirm tap it routes to one of three validators, which, when the phone, password and
 * matching confirmation pass, hand off to a RegisterPresenter built with this fragment. The
 * overridden getters expose the phone, password and code. The overridden callbacks start the code
 * countdown, close the screen, or show a result dialog and broadcast that a phone was bound.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 注册/绑定手机 fragment
 */
public class RegisterOrBindFragment extends UserBaseFragment implements View.OnClickListener, PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {

    /**
     * Screen types passed in the arguments under BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER;
     * onViewCreated and onClick compare cur_type against these.
     */
    public static final int VIEW_TYPE_REGISTER = 1;
    public static final int VIEW_TYPE_BIND = 2;
    public static final int VIEW_TYPE_FORGET = 3;

    private RegisterPresenter registerPresenter;

    //title
    private TextView title_TV;

    //手机号
    private EditText phoneNumber_ET;

    //密码
    private EditText pwd_ET;

    //确认密码
    private EditText confirmPwd_ET;

    //验证码
    private EditText vCode_ET;

    //确定按钮
    private TextView confirm_TV;

    //获取验证码按钮
    private CountDownButton verifyCodeButton_CDB;

    /**
     * Stays -1 until onCreate reads the arguments; onCreate and onViewCreated both overwrite it
     * with the same argument value.
     */
    private int cur_type = -1;

    //确认密码提示icon
    private ImageView confirmPwdTips_IV;

    //清除手机号按钮
    private RelativeLayout phoneClear_RL;

    //再次验证密码父view
    private RelativeLayout confirmPwdTips_RL;

    //关闭按钮
    private RelativeLayout close_RL;

    //结果dialog
    private BindPhoneResultDialogFragment resultDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cur_type = this.getArguments().getInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER);
        registerPresenter = new RegisterPresenter(this);
        // Creating the dialog here lets showDialog reuse this instance, and initDialog's null
        // check keeps it to one.
        initDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutByName("fragment_register_new_gm"), null, false);
        title_TV = view.findViewById(this.getIdByName("tv_register_new_title_gm"));
        phoneNumber_ET = view.findViewById(this.getIdByName("et_register_new_user_name_gm"));
        pwd_ET = view.findViewById(this.getIdByName("et_register_password_new_gm"));
        confirmPwd_ET = view.findViewById(this.getIdByName("et_register_password_confirm_gm"));
        vCode_ET = view.findViewById(this.getIdByName("et_register_verify_code_gm"));
        confirm_TV = view.findViewById(this.getIdByName("tv_register_confirm_button"));
        verifyCodeButton_CDB = view.findViewById(this.getIdByName("cdb_register_verify_code_send_button"));
        confirmPwdTips_IV = view.findViewById(this.getIdByName("iv_register_confirm_password_tips"));
        phoneClear_RL = view.findViewById(this.getIdByName("rl_register_phone_number_clear"));
        confirmPwdTips_RL = view.findViewById(this.getIdByName("rl_register_confirm_password_tips"));
        close_RL = view.findViewById(this.getIdByName("rl_close_gm"));
        // Listeners are attached only after every view field is looked up, since the watchers and
        // onClick read those fields.
        initEvents();
        return view;
    }

    private void initEvents() {
        confirm_TV.setOnClickListener(this);
        verifyCodeButton_CDB.setOnClickListener(this);
        phoneClear_RL.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        phoneNumber_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input hides the clear button. INVISIBLE keeps its
                // layout space, so the field does not shift when the first character is typed.
                phoneClear_RL.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        confirmPwd_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tips row shows only while the confirmation holds a non-blank value.
                confirmPwdTips_RL.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
                // Both sides are trimmed, so password "abc" with confirmation "abc " shows the
                // right-mark icon. The comparison runs only when the confirmation changes; editing
                // the password afterwards leaves the icon as it was.
                if (s.toString().trim().equals(pwd_ET.getText().toString().trim())) {
                    confirmPwdTips_IV.setImageDrawable(getResources().getDrawable(RegisterOrBindFragment.this.getDrawableByName("ic_register_new_gm_repeat_pwd_right")));
                } else {
                    confirmPwdTips_IV.setImageDrawable(getResources().getDrawable(RegisterOrBindFragment.this.getDrawableByName("ic_register_new_gm_repeat_pwd_error")));
                }
            }
        });
    }

    @Override
    public String getPhone() {
        // Returns the raw text without trimming, unlike getVCode, so surrounding spaces reach the
        // phone check as typed.
        return phoneNumber_ET.getEditableText().toString();
    }

    @Override
    public String getPassword() {
        return pwd_ET.getEditableText().toString();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cur_type = this.getArguments().getInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER);
        // Any value other than 1 or 2 falls to the reset-password labels, including the 0 that
        // Bundle.getInt returns when the key is absent.
        if (cur_type == VIEW_TYPE_BIND) {
            title_TV.setText("绑定手机");
            confirm_TV.setText("绑定");
        } else if (cur_type == VIEW_TYPE_REGISTER) {
            title_TV.setText("注册账号");
            confirm_TV.setText("注册");
        } else {
            title_TV.setText("重置密码");
            confirm_TV.setText("确定");
        }

    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id. For confirm, a cur_type matching none of the three cases
        // does nothing.
        if (v.getId() == confirm_TV.getId()) {
            switch (cur_type) {
                case VIEW_TYPE_BIND:
                    bindPhone();
                    break;
                case VIEW_TYPE_FORGET:
                    resetPwd();
                    break;
                case VIEW_TYPE_REGISTER:
                    registerAccount();
                    break;
            }
        } else if (v.getId() == verifyCodeButton_CDB.getId()) {
            // Only emptiness is checked before the request, and on the untrimmed text, so a phone
            // field holding only spaces passes here.
            if (TextUtils.isEmpty(phoneNumber_ET.getText().toString())) {
                GlobalUtil.shortToast("请输入手机号");
            } else {
                // Register and bind share one code request, while reset uses its own; any other
                // type sends nothing.
                if (cur_type == VIEW_TYPE_REGISTER || cur_type == VIEW_TYPE_BIND) {
                    registerPresenter.doGetVerifyCode();
                }
                if (cur_type == VIEW_TYPE_FORGET) {
                    registerPresenter.doGetVerifyCodeForForgetPwd();
                }
            }
        } else if (v.getId() == phoneClear_RL.getId()) {
            // Clearing the text also fires the phone watcher, which hides this clear button again.
            phoneNumber_ET.setText("");
        } else if (v.getId() == close_RL.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void sendCodeResult(boolean result, String msg) {
        super.sendCodeResult(result, msg);
        // The countdown button is triggered only once the send is reported successful. initEvents
        // routes the user's tap to this fragment, so the button's own onClick runs here instead,
        // given a throwaway View built on baseActivity.
        if (result) {
            verifyCodeButton_CDB.onClick(new View(baseActivity));
        }
    }

    private void registerAccount() {
        // The checks short-circuit left to right: a bad phone stops before the password is
        // checked, and the confirmation is compared only after the password passes.
        if (RegisterPresenter.checkPhone(getPhone())
                && RegisterPresenter.checkPassword(getPassword())
                && RegisterPresenter.checkResetPwdValid(getPassword(), confirmPwd_ET.getText().toString())
                ) {
            registerPresenter.doRegister();
        }
    }

    private void resetPwd() {
        // Same three checks as registerAccount, ending in the forget-password request instead.
        if (RegisterPresenter.checkPhone(getPhone())
                && RegisterPresenter.checkPassword(getPassword())
                && RegisterPresenter.checkResetPwdValid(getPassword(), confirmPwd_ET.getText().toString())
                ) {
            registerPresenter.doForgetPassword();
        }
    }

    private void bindPhone() {
        // Binding demands the same password and matching confirmation as registering, not just the
        // phone.
        if (RegisterPresenter.checkPhone(getPhone())
                && RegisterPresenter.checkPassword(getPassword())
                && RegisterPresenter.checkResetPwdValid(getPassword(), confirmPwd_ET.getText().toString())
                ) {
            registerPresenter.doBindPhone();
        }
    }

    @Override
    public String getVCode() {
        // Trimmed, unlike getPhone and getPassword.
        return vCode_ET.getEditableText().toString().trim();
    }


    @Override
    public void resetPwdSuccess(String msg) {
        super.resetPwdSuccess(msg);
        GlobalUtil.shortToast("密码重置成功，请重新登录");
        // After the success toast this screen closes.
        onBackPressed();
    }

    @Override
    public void onBindPhoneSuccess() {
        super.onBindPhoneSuccess();
        // The dialog is shown before the BC_HAS_BOUND_A_PHONE local broadcast goes out, so other
        // receivers learn of the binding while the result dialog is on screen.
        showDialog();
        Intent intent = new Intent();
        intent.setAction(BroadcastConstants.BC_HAS_BOUND_A_PHONE);
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    private void showDialog() {
        initDialog();
        // Calling initDialog first covers the case where the dialog field is still null.
        resultDialogFragment.show(baseActivity.getFragmentManager(), "bind_phone_result");
    }

    private void initDialog() {
        if (resultDialogFragment == null) {
            resultDialogFragment = new BindPhoneResultDialogFragment();
            Bundle bundle = new Bundle();
            // Type 0 is the only dialog type this fragment passes. The listener is this fragment,
            // whose onSuccessConfirm closes the screen.
            bundle.putInt(BundleConstants.DATA_FOR_BIND_PHONE_DIALOG_TYPE, 0);
            resultDialogFragment.setArguments(bundle);
            resultDialogFragment.setListener(this);
        }
    }


    @Override
    public void onSuccessConfirm() {
        // Called back by the result dialog on confirm; leaves this screen after a successful bind.
        onBackPressed();
    }
}

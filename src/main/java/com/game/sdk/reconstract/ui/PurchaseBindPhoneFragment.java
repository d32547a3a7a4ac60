package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 支付流程里的绑定手机：bindType 1 在支付前绑定，绑定后进入支付；bindType 2 在支付成功后绑定，绑定后关闭。
 */
public class PurchaseBindPhoneFragment extends UserBaseFragment implements View.OnClickListener {

    private EditText phone_ET;
    private EditText vCode_ET;
    private CountDownButton verifyCode_CDB;
    private TextView bind_TV;

    private RegisterPresenter registerPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresenter = new RegisterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_purchase_bind_phone_guaimao"), null, false);
        phone_ET = (EditText) view.findViewById(getIdByName("et_purchase_bind_phone_number_gm"));
        vCode_ET = (EditText) view.findViewById(getIdByName("et_purchase_bind_phone_verify_code_gm"));
        verifyCode_CDB = (CountDownButton) view.findViewById(getIdByName("cdb_purchase_bind_phone_send_code_gm"));
        bind_TV = (TextView) view.findViewById(getIdByName("tv_purchase_bind_phone_confirm_gm"));

        verifyCode_CDB.setOnClickListener(this);
        bind_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public String getPhone() {
        return phone_ET.getText().toString();
    }

    @Override
    public String getVCode() {
        return vCode_ET.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == verifyCode_CDB.getId()) {
            if (RegisterPresenter.checkPhone(getPhone())) {
                registerPresenter.doGetVerifyCode();
            }
        } else if (v.getId() == bind_TV.getId()) {
            if (RegisterPresenter.checkPhone(getPhone())) {
                if (TextUtils.isEmpty(getVCode())) {
                    GlobalUtil.shortToast("请输入验证码");
                } else {
                    // 只绑定手机，getPassword() 仍为 ""
                    registerPresenter.doBindPhone();
                }
            }
        }
    }

    @Override
    public void sendCodeResult(boolean result, String msg) {
        super.sendCodeResult(result, msg);
        if (result) {
            // 发送成功才开始倒计时
            verifyCode_CDB.onClick(new View(baseActivity));
        }
    }

    @Override
    public void onBindPhoneSuccess() {
        super.onBindPhoneSuccess();
        BindPhoneInfoEntity phoneInfoEntity = ((PurchaseActivity) getActivity()).getPhoneInfoEntity();
        if (phoneInfoEntity != null && phoneInfoEntity.bindType == 1) {
            ((PurchaseActivity) getActivity()).showPurchaseProcessView(this, true);
        } else {
            finishActivity();
        }
    }
}

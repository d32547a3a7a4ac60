/*
 * Real-name form that also collects a phone number and an SMS code. Validation runs in a fixed
 * order and stops at the first failure, showing the message in a tips line that hides itself after
 * two seconds. Only a form that passes is sent through UserCenterManager.bindIdCardInfo. The
 * verify-code button asks RegisterPresenter for a code once the phone check passes. A successful
 * bind shows BindIdCardSuccessDialogFragment, whose confirm callback closes the activity.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindIdCardResultEntity;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 实名认证表单（含手机号与验证码），IdCardInfoTipsFragment 在用户需要绑定手机时打开
 */
public class BindIdCardInfoFragment extends UserBaseFragment implements View.OnClickListener,
        PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {

    private RelativeLayout close_RL;
    private EditText name_ET, idNo_ET, phone_ET, vCode_ET;
    private CountDownButton verifyCode_CDB;
    private TextView confirm_TV;
    private TextView errorTips_TV;
    private RegisterPresenter registerPresenter;
    private BindIdCardSuccessDialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RegisterPresenter reads the phone and code back through getPhone and getVCode, which
        // this class overrides to use its own fields.
        registerPresenter = new RegisterPresenter(this);
        // Created once per fragment and reused for every successful submit; this fragment is the
        // listener that receives the confirm click.
        dialogFragment = new BindIdCardSuccessDialogFragment();
        dialogFragment.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_card_info_guaimao"), null, false);
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_id_card_info_tips_close_gm"));
        errorTips_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_card_error_tips_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_card_confirm_gm"));
        name_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_name"));
        idNo_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_number_gm"));
        phone_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_phone_gm"));
        vCode_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_verify_code_gm"));
        verifyCode_CDB = (CountDownButton) view.findViewById(getIdByName("cdb_bind_id_card_verify_code_gm"));
        close_RL.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        verifyCode_CDB.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            finishActivity();
        } else if (v.getId() == verifyCode_CDB.getId()) {
            // checkPhone shows its own toast on a bad number, so in that case no request is sent
            // and nothing else needs reporting.
            if (RegisterPresenter.checkPhone(getPhone())) {
                registerPresenter.doGetVerifyCode();
            }
        } else if (v.getId() == confirm_TV.getId()) {
            goToBindIdInfo();
        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so surrounding spaces never fail the 11-digit check.
        return phone_ET.getText().toString().trim();
    }

    @Override
    public String getVCode() {
        return vCode_ET.getText().toString().trim();
    }

    @Override
    public void sendCodeResult(boolean result, String msg) {
        // The parent handling runs first. Only a successful send then invokes the
        // CountDownButton's own onClick, so whatever the button does on a tap follows the server's
        // answer rather than the user's tap.
        super.sendCodeResult(result, msg);
        if (result) {
            verifyCode_CDB.onClick(verifyCode_CDB);
        }
    }

    private void goToBindIdInfo() {
        if (checkInput()) {
            UserCenterManager.bindIdCardInfo(
                    name_ET.getText().toString().trim(),
                    idNo_ET.getText().toString().trim(),
                    getPhone(), getVCode(),
                    new HttpRequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // The request can succeed while the bind is refused; status tells the two
                    // apart, and errortext carries the refusal message.
                    BindIdCardResultEntity entity = (BindIdCardResultEntity) object;
                    if (entity.status) {
                        // The dialog extends android.app.DialogFragment, so it needs the platform
                        // FragmentManager, not the support one.
                        dialogFragment.show(baseActivity.getFragmentManager(), "bind_id_info_result");
                    } else {
                        GlobalUtil.shortToast(entity.errortext);
                    }
                }

                @Override
                public void onFail(String str) {
                    super.onFail(str);
                    GlobalUtil.shortToast(str);
                }
            });
        }
    }

    /**
     * 与不含手机号的表单相同的检查，再检查手机号与验证码
     */
    private boolean checkInput() {
        // Starts false and is set true only when every branch passes. For example, a valid name
        // and id number with phone "123" stops at the phone check, which shows a toast, and the
        // tips line stays hidden.
        boolean result = false;
        if (TextUtils.isEmpty(name_ET.getText().toString())) {
            showErrorTips("请输入姓名");
        } else if (!GlobalUtil.isChineseName(name_ET.getText().toString())) {
            showErrorTips("姓名格式不正确，请输入2~10位中文字符");
        } else if (TextUtils.isEmpty(idNo_ET.getText().toString())) {
            showErrorTips("请输入正确的身份证号");
        } else if (!GlobalUtil.isIdNum(idNo_ET.getText().toString())) {
            showErrorTips("请输入正确的身份证号");
        } else if (!RegisterPresenter.checkPhone(getPhone())) {
            // checkPhone 自己提示
        } else if (TextUtils.isEmpty(getVCode())) {
            showErrorTips("请输入验证码");
        } else {
            result = true;
        }
        return result;
    }

    private void showErrorTips(String msg) {
        errorTips_TV.setVisibility(View.VISIBLE);
        errorTips_TV.setText(msg);
        // The Handler binds to the calling thread, here the UI thread that handled the click, and
        // hides the line after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                errorTips_TV.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    @Override
    public void onSuccessConfirm() {
        // Called from the success dialog's confirm button. When the host is BindIdCardActivity,
        // finishing also sends its close broadcast.
        finishActivity();
    }
}

package com.game.sdk.reconstract.ui;

import android.text.TextUtils;
import android.view.View;

import com.game.sdk.reconstract.constants.BundleConstants;

/**
 * 支付成功提示，只有确定按钮。注册、绑定手机、实名认证的成功提示继承它，只改 getContentText()。
 */
public class PurchaseSuccessDialogFragment extends GeneralTipsDialogFragment {

    public interface PurchaseSuccessDialogListener {
        void onSuccessConfirm();
    }

    private PurchaseSuccessDialogListener listener;

    public void setListener(PurchaseSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initTexts() {
        // 只能点确定关闭，确定之后的流程由 listener 决定
        setCancelable(false);
        content_TV.setText(getContentText());
        cancel_TV.setVisibility(View.GONE);
    }

    protected String getContentText() {
        String balance = getArguments().getString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE);
        return TextUtils.isEmpty(balance) ? "支付成功" : "支付成功，当前余额：" + balance;
    }

    @Override
    protected void onConfirmClick() {
        listener.onSuccessConfirm();
    }
}

/*
 * Shows the phone-binding success message by overriding only the content text of
 * PurchaseSuccessDialogFragment.
 */
package com.game.sdk.reconstract.ui;

/**
 * 绑定手机成功提示，与支付成功提示只差文字。
 */
public class BindPhoneResultDialogFragment extends PurchaseSuccessDialogFragment {

    @Override
    protected String getContentText() {
        return "绑定手机成功";
    }
}

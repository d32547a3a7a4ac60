/*
 * Shows the real-name success message by overriding only the content text of
 * PurchaseSuccessDialogFragment.
 */
package com.game.sdk.reconstract.ui;

/**
 * 实名认证成功提示，与支付成功提示只差文字。
 */
public class BindIdCardSuccessDialogFragment extends PurchaseSuccessDialogFragment {

    @Override
    protected String getContentText() {
        return "实名认证成功";
    }
}

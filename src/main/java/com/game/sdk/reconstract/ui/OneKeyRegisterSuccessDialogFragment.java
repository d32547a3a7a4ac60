package com.game.sdk.reconstract.ui;

/**
 * 一键注册成功提示，与支付成功提示只差文字。
 */
public class OneKeyRegisterSuccessDialogFragment extends PurchaseSuccessDialogFragment {

    @Override
    protected String getContentText() {
        return "注册成功，点击确定进入游戏";
    }
}

package com.game.sdk.reconstract.ui;

/**
 * 询问是否用上次登录的账号（token）进入游戏。
 */
public class LoginByTokenConfirmDialogFragment extends GeneralTipsDialogFragment {

    public interface TokenLoginDialogListener {
        void onConfirm();

        void onCancel();
    }

    private TokenLoginDialogListener listener;

    public void setListener(TokenLoginDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initTexts() {
        content_TV.setText("是否使用上次登录的账号进入游戏？");
        confirm_TV.setText("进入游戏");
    }

    @Override
    protected void onConfirmClick() {
        listener.onConfirm();
    }

    @Override
    protected void onCancelClick() {
        listener.onCancel();
    }
}

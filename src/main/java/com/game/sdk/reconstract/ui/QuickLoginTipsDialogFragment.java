package com.game.sdk.reconstract.ui;

/**
 * 猫币余额不足的提示。确定去充值，充值页由调用方打开。
 */
public class QuickLoginTipsDialogFragment extends GeneralTipsDialogFragment {

    public interface QuickLoginDialogButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private QuickLoginDialogButtonClickListener listener;

    public void setListener(QuickLoginDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initTexts() {
        content_TV.setText("猫币余额不足，是否前往充值？");
        confirm_TV.setText("去充值");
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

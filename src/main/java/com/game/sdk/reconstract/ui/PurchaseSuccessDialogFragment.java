package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

/**
 * 支付成功提示，只有确定按钮。注册、绑定手机、实名认证的成功提示继承它，只改 getContentText()。
 */
public class PurchaseSuccessDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface PurchaseSuccessDialogListener {
        void onSuccessConfirm();
    }

    private PurchaseSuccessDialogListener listener;

    private TextView content_TV;
    private TextView confirm_TV;
    private TextView cancel_TV;

    public void setListener(PurchaseSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 只能点确定关闭，确定之后的流程由 listener 决定
        setCancelable(false);
        View view = inflater.inflate(Config.getLayoutByName("dialog_general_tips_guaimao"), null, false);
        content_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_content_gm"));
        confirm_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_confirm_gm"));
        cancel_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_cancel_gm"));

        content_TV.setText(getContentText());
        cancel_TV.setVisibility(View.GONE);
        confirm_TV.setOnClickListener(this);
        return view;
    }

    protected String getContentText() {
        String balance = getArguments().getString("data_for_purchase_success_balance");
        return TextUtils.isEmpty(balance) ? "支付成功" : "支付成功，当前余额：" + balance;
    }

    @Override
    public void onClick(View v) {
        listener.onSuccessConfirm();
        dismiss();
    }
}

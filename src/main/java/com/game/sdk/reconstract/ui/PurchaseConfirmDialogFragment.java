package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.Purchase;

import java.text.DecimalFormat;

/**
 * 猫币支付前的确认：商品、价格，用了优惠券时再显示优惠和实付。
 */
public class PurchaseConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface PurchaseDialogListener {
        void onConfirm();

        void onCancel();
    }

    private PurchaseDialogListener listener;

    private TextView title_TV;
    private TextView content_TV;
    private TextView confirm_TV;
    private TextView cancel_TV;

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Config.getLayoutByName("dialog_general_tips_guaimao"), null, false);
        title_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_title_gm"));
        content_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_content_gm"));
        confirm_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_confirm_gm"));
        cancel_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_cancel_gm"));

        Purchase purchase = (Purchase) getArguments().getSerializable("data_for_purchase_entity");
        String content = "商品：" + purchase.getProductName() + "\n价格：" + purchase.getCoins() + "猫币";
        // 只有用了优惠券时才有减免金额
        if (getArguments().containsKey("data_for_purchase_confirm_decut_amount")) {
            double deduct = getArguments().getDouble("data_for_purchase_confirm_decut_amount");
            DecimalFormat format = new DecimalFormat("0.##");
            content += "\n优惠：" + format.format(deduct) + "猫币\n实付：" + format.format(purchase.getCoins() - deduct) + "猫币";
        }
        title_TV.setText("确认支付");
        content_TV.setText(content);
        confirm_TV.setText("确认支付");

        confirm_TV.setOnClickListener(this);
        cancel_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirm_TV.getId()) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
        dismiss();
    }
}

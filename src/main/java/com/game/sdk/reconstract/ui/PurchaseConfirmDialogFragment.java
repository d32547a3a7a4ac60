package com.game.sdk.reconstract.ui;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.Purchase;

import java.text.DecimalFormat;

/**
 * 猫币支付前的确认：商品、价格，用了优惠券时再显示优惠和实付。
 */
public class PurchaseConfirmDialogFragment extends GeneralTipsDialogFragment {

    public interface PurchaseDialogListener {
        void onConfirm();

        void onCancel();
    }

    private PurchaseDialogListener listener;

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initTexts() {
        Purchase purchase = (Purchase) getArguments().getSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY);
        String content = "商品：" + purchase.getProductName() + "\n价格：" + purchase.getCoins() + "猫币";
        // 只有用了优惠券时才有减免金额
        if (getArguments().containsKey(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT)) {
            double deduct = getArguments().getDouble(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT);
            DecimalFormat format = new DecimalFormat("0.##");
            content += "\n优惠：" + format.format(deduct) + "猫币\n实付：" + format.format(purchase.getCoins() - deduct) + "猫币";
        }
        title_TV.setText("确认支付");
        content_TV.setText(content);
        confirm_TV.setText("确认支付");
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

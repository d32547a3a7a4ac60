package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;

/**
 * 推广点支付：用户有推广点时代替 PayInfoFragment，用推广点整单支付。
 */
public class PromotePointPayFragment extends PurchaseBaseFragment implements View.OnClickListener {

    private TextView productName_TV;
    private TextView price_TV;
    private TextView promotePoint_TV;
    private TextView pay_TV;

    private NewPurchasePresenter newPurchasePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先取 purchase，presenter 构造时就会读 getPurchase()
        purchase = (Purchase) getArguments().getSerializable("purchase");
        newPurchasePresenter = new NewPurchasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_promote_point_pay_guaimao"), null, false);
        productName_TV = (TextView) view.findViewById(getIdByName("tv_promote_point_pay_product_name_gm"));
        price_TV = (TextView) view.findViewById(getIdByName("tv_promote_point_pay_price_gm"));
        promotePoint_TV = (TextView) view.findViewById(getIdByName("tv_promote_point_pay_balance_gm"));
        pay_TV = (TextView) view.findViewById(getIdByName("tv_promote_point_pay_confirm_gm"));

        pay_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productName_TV.setText("商品：" + purchase.getProductName());
        price_TV.setText("价格：" + purchase.getCoins());
        promotePoint_TV.setText("推广点余额：" + UserModel.getInstance().getUserPromotePoint());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == pay_TV.getId()) {
            showLoading("支付中~");
            newPurchasePresenter.doPayByPromotePoint();
        }
    }

    @Override
    public void onPaySuccess(String orderId, String balance) {
        super.onPaySuccess(orderId, balance);
        PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        // balance 是支付后的推广点余额
        bundle.putString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE, balance);
        successDialogFragment.setArguments(bundle);
        successDialogFragment.setListener(new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {
            @Override
            public void onSuccessConfirm() {
                finishActivity();
            }
        });
        successDialogFragment.show(baseActivity.getFragmentManager(), "purchaseSuccess");
    }
}

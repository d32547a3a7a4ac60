/*
 * Drives the ordinary checkout screen. It shows the product name and coin price, loads the user's
 * coupons, and lets the user pay by Alipay, WeChat or coins. The presenter loads data and places
 * orders, then reports back through the IPurchaseView callbacks overridden here. A channel tap
 * first asks the server whether ID-card verification is needed, which may open the verification
 * screen. Broadcasts carry coupon changes back from the coupon list and resume payment once the
 * bind screen closes. The chosen coupon, held in defaultCoupon, feeds the displayed price, the
 * coin balance check and getCouponId().
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.IdConfirmCheckResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.PayChannelItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayInfoFragment extends PurchaseBaseFragment implements View.OnClickListener, QuickLoginTipsDialogFragment.QuickLoginDialogButtonClickListener {

    private TextView productName_TV;
    private TextView price_TV;
    private TextView coupon_TV; //代金券
    private RelativeLayout saveCost_LL; // 省多少钱


    private NewPurchasePresenter newPurchasePresenter;
    private PayChannelItemView alipay_PIV;
    private PayChannelItemView wechat_PIV;
    private PayChannelItemView coin_PIV;

    /**
     * Coupons usable for this order, refilled from each coupon-list result and handed to the
     * coupon picker as one Serializable list.
     */
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();
    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;
    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener successDialogListener;

    /**
     * Coupon applied to the order. calculatePrice and getCouponId read it, and null means no
     * deduction.
     */
    private CouponItemEntity defaultCoupon;
    /**
     * Coupon last picked from the list. It is copied into defaultCoupon, or replaced by a zero
     * placeholder when null.
     */
    private CouponItemEntity hasSelectCoupon;
    /**
     * Channel chosen in goToPay: 1 Alipay, 2 WeChat, 3 coins, or -1 before any choice. The confirm
     * and success dialogs branch on it.
     */
    private int cur_pay_type = -1;

    /**
     * Channel from the last tap, kept so the bind-close broadcast can resume payment with the same
     * channel.
     */
    private  int selectType = 1;

    private boolean isShowBehind = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // calculatePrice and refreshCoinsTips read purchase without a null check, so the arguments
        // must carry this entity.
        purchase = (Purchase) getArguments().getSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY);
        newPurchasePresenter = new NewPurchasePresenter(this);
        listener = new PurchaseConfirmDialogFragment.PurchaseDialogListener() {
            @Override
            public void onConfirm() {
                // Runs when the coin confirm dialog is accepted. It dispatches on the channel
                // recorded by goToPay.
                switch (cur_pay_type)
                {
                    case 1:
                        newPurchasePresenter.doPayByAlipay();
                        break;
                    case 2:
                        newPurchasePresenter.doPayByWechat();
                        break;
                    case 3:
                        newPurchasePresenter.doPayByCoin();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        };
        successDialogListener = new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {
            @Override
            public void onSuccessConfirm() {
                // The host must be PurchaseActivity. Its phone-bind info is null when no bind
                // lookup was made or the lookup failed, and then the activity just closes.
                BindPhoneInfoEntity phoneInfoEntity = ((PurchaseActivity) getActivity()).getPhoneInfoEntity();
                // bindType 2 shows the phone-bind screen after a successful payment.
                // PurchaseActivity handles bindType 1 before the checkout screen is shown.
                if(phoneInfoEntity != null && phoneInfoEntity.isOpenBind && phoneInfoEntity.bindType == 2){
                    showBindPhoneFragment();
                }else{
                    finishActivity();
                }
            }
        };
    }

    private void showBindPhoneFragment() {
        PurchaseBindPhoneFragment bindPhoneFragment = PurchaseBindPhoneFragment.getFragmentByName(baseActivity, PurchaseBindPhoneFragment.class);
        redirectFragment(bindPhoneFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name rather than through R constants.
        View view = inflater.inflate(getLayoutByName("fragment_pay_info_guaimao"), null, false);
        productName_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_product_name_guaimao"));
        price_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_product_price_guaimao"));
        coupon_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_save_cost_guaimao"));
        saveCost_LL = (RelativeLayout) view.findViewById(getIdByName("ll_pay_info_save_cost_guaimao"));

        alipay_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_alipay_guaimao"));
        wechat_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_wechat_guaimao"));
        coin_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_coin_guaimao"));
        // Coupons are not loaded yet here, so the coin row first shows the full price.
        refreshCoinsTips();

        alipay_PIV.setOnClickListener(this);
        wechat_PIV.setOnClickListener(this);
        coin_PIV.setOnClickListener(this);
        saveCost_LL.setOnClickListener(this);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (purchase != null) {
            productName_TV.setText(TextUtils.isEmpty(purchase.getProductName()) ? "" : purchase.getProductName());
            price_TV.setText(String.valueOf(purchase.getCoins()));
        }

        // Both requests answer asynchronously through onLoadUserInfoSuccess and
        // onLoadCouponListResult, and each of these refreshes the coin row.
        newPurchasePresenter.doLoadUserInfo();
        newPurchasePresenter.doLoadCouponList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /****
     * 获取优惠券
     *
     * @param matchCoupons
     * @param targetEntity
     */
    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> matchCoupons, CouponItemEntity targetEntity) {
        // A null list keeps the previous coupons, while an empty list clears them.
        if (matchCoupons != null) {
            matchConditionCoupons.clear();
            matchConditionCoupons.addAll(matchCoupons);
        }
        if (targetEntity != null) {
            defaultCoupon = targetEntity;
            hasSelectCoupon = targetEntity;
            saveCost_LL.setVisibility(matchConditionCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            // The save-cost row is updated only when the server names a default coupon. For
            // example, 100 coins with a 10-unit coupon shows 10 saved and a price of 90.
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(defaultCoupon.deduct_amount)));
            price_TV.setText(String.valueOf(purchase.getCoins() - defaultCoupon.deduct_amount));
        }

        refreshCoinsTips();
    }

    @Override
    public void onClick(View v) {
        // Loading is shown for every tap and stays up through the ID check, so the coupon branch
        // must dismiss it at once.
        showLoading("支付中~");
        if (v.getId() == alipay_PIV.getId()) {
            selectType = 1;
            checkIdCardInfo(1);

        } else if (v.getId() == wechat_PIV.getId()) {
            selectType = 2;
            checkIdCardInfo(2);
        } else if (v.getId() == coin_PIV.getId()) {
            selectType=3;
            checkIdCardInfo(3);
        } else if (v.getId() == saveCost_LL.getId()) {
            // 代金券选择
            dismissLoading();
            goToCouponSelectFragment();
        }

    }

    /***
     * 判断是否需要验证身份证
     *
     * @param type
     */
    private void checkIdCardInfo(final int type) {

        // Asks the server whether ID-card verification applies. A failed request shows its message
        // and still proceeds to payment.
        UserCenterManager.checkShouldBindIdCard(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                final IdConfirmCheckResultEntity entity = (IdConfirmCheckResultEntity) data;
                // When the verification screen is opened, payment waits until the bind-close
                // broadcast calls goToPay again.
                if (entity.shouldShow) {
                    if(!checkShouldGoToBind(entity)){
                        goToPay(type);
                    }
                } else {
                    goToPay(type);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
                goToPay(type);
            }
        });

    }

    /*****
     * 判断是否需要去用户验证.
     */
    private boolean checkShouldGoToBind(IdConfirmCheckResultEntity entity) {
        // Decides whether to open the verification screen, using the server's showType together
        // with the last showType and a prompted flag stored in UserModel.
        boolean shouldGo = false;
        if (entity.shouldShow && UserModel.getInstance().isNeedBindIdCardInfo()) {
            // 需要打开用户信息验证界面
            // 首先判断最近弹出的
            if (entity.showType == 0) { // 每次都需要
                // showType 0 opens the screen every time. Coming from a showType-1 round, it
                // clears the prompted flag so later showType-1 rounds can prompt again.
                goToBindIdCardInfo();
                shouldGo = true;
                if (UserModel.getInstance().getLastIdBindType() == 1) { //上次是弹框形式.则应该是重置设置重新计算
                    UserModel.getInstance().setHasPromptIdBindView(false);
                }
            } else if (entity.showType == 1) { //每次弹框都需要
                // With showType 1 the screen opens once per run. For example, two taps in a row:
                // the first, after a non-1 round, opens and sets the flag, and the second finds
                // the flag set, returns false and pays directly.
                if (UserModel.getInstance().getLastIdBindType() != 1) {
                    goToBindIdCardInfo();
                    shouldGo = true;
                    UserModel.getInstance().setHasPromptIdBindView(true);
                } else {
                    if (!UserModel.getInstance().hasPromptIdBindView()) { // 需要跳转,但是已经没有弹框显示.
                        goToBindIdCardInfo();
                        shouldGo = true;
                        UserModel.getInstance().setHasPromptIdBindView(true);
                    }
                }
            }
        } else {
            shouldGo = false;
        }
        // Recorded on every call, so the next check compares against this round's showType.
        UserModel.getInstance().setLastIdBindType(entity.showType);
        return shouldGo;
    }

    private void goToBindIdCardInfo() {
        Intent intent = new Intent();
        intent.setClass(baseActivity, BindIdCardActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * Alipay and WeChat start the order at once. Coins first compare the discounted price with the
     * balance and then ask for confirmation.
     */
    private void goToPay(int type) {
        dismissLoading();
        switch (type) {
            case 1:
                cur_pay_type = 1;
                checkPurchaseParams();
                newPurchasePresenter.doPayByAlipay();
                break;
            case 2:
                cur_pay_type = 2;
                checkPurchaseParams();
                newPurchasePresenter.doPayByWechat();
                break;
            case 3:
                cur_pay_type = 3;
                checkPurchaseParams();
                double totalPay = calculatePrice();
                // The balance is stored as a string and parsed here. For example, a price of 90
                // against a balance of "50" shows the not-enough-balance dialog.
                if(totalPay >Double.parseDouble(UserModel.getInstance().getCoin())){
                    showNoBalanceDialog();
                }else {
                    showConfirmDialog();
                }
                break;
        }
    }

    /****
     * 计算最终的计算价格
     */
    private double calculatePrice() {
        // Example: 100 coins with a coupon deducting 15 gives 85, and with no coupon it gives 100.
        return purchase.getCoins() - (defaultCoupon == null ? 0 : defaultCoupon.deduct_amount);
    }

    /***
     * 跳转到代金券选择界面
     */
    private void goToCouponSelectFragment() {
        PurchaseCouponListFragment couponListFragment = new PurchaseCouponListFragment();
        Bundle bundle = new Bundle();
        // Passes the current coupon and the matching list. The picker answers through the
        // BC_FOR_PURCHASE_UPDATE_COUPON broadcast.
        bundle.putSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_CUR_SELECTED_COUPON, defaultCoupon);
        bundle.putSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_MATCH_COUPONS, (Serializable) matchConditionCoupons);
        couponListFragment.setArguments(bundle);
        redirectFragment(couponListFragment);
    }

    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public double getCoins() {
        return purchase.getCoins();
    }

    /***
     * 展示确认对话框
     */
    private void showConfirmDialog() {
        // Only the coin channel reaches this dialog, because goToPay calls it only for type 3.
        if(cur_pay_type == 3){
            PurchaseConfirmDialogFragment dialogFragment = new PurchaseConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
            if(cur_pay_type==1 || cur_pay_type==2 ){
                bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE, 1);
            }else{
                bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE, 2);
            }
            if (defaultCoupon != null) {
                bundle.putDouble(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT, defaultCoupon.deduct_amount);
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setListener(listener);
            dialogFragment.show(getActivity().getFragmentManager(), "purchaseConfirm");
        }
    }

    /***
     * 展示成功对话框
     */
    private void showSuccessDialog(String balance) {
        PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);

        // Success type 1 covers the third-party channels and type 2 covers coins.
        if(cur_pay_type==1 || cur_pay_type==2 ){
            bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE, 1);
        }else{
            bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE, 2);
        }
        bundle.putString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE, balance);
        successDialogFragment.setArguments(bundle);
        successDialogFragment.setListener(successDialogListener);
        successDialogFragment.show(baseActivity.getFragmentManager(), "purchaseSuccess");
    }

    @Override
    public void onPaySuccess(String orderId, final String balance) {
        super.onPaySuccess(orderId, balance);
        // The success dialog is posted 800 ms later instead of being shown at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccessDialog(balance);
            }
        }, 800);
    }

    @Override
    public void onPayFailed() {
        super.onPayFailed();
    }

    @Override
    public String getCouponId() {
        // With no coupon the presenter gets "0", the same id the placeholder coupon carries after
        // a cleared selection.
        return defaultCoupon != null ? defaultCoupon.pay_coupon_id : "0";
    }

    @Override
    public String[] listReceiveActions() {
        return new String[]{BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON, BroadcastConstants.BC_FOR_PAY_INFO_BIND_CLOSE};
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if (BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON.equals(action)) {
            // A null extra means the user picked no coupon, so the discount shows 0 and the full
            // price.
            hasSelectCoupon = (CouponItemEntity) intent.getSerializableExtra(BundleConstants.DATA_FOR_PURCHASE_COUPON_ENTITY);
            saveCost_LL.setVisibility(matchConditionCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(hasSelectCoupon != null ? hasSelectCoupon.deduct_amount : 0)));
            price_TV.setText(String.valueOf(purchase.getCoins() - (hasSelectCoupon == null ? 0 : hasSelectCoupon.deduct_amount)));

            // The placeholder with id "0" and amount 0 keeps defaultCoupon non-null, so
            // calculatePrice subtracts nothing and getCouponId sends "0".
            if(hasSelectCoupon == null){
                defaultCoupon = new CouponItemEntity();
                defaultCoupon.pay_coupon_id = "0";
                defaultCoupon.deduct_amount=0;
            }else{
                defaultCoupon = hasSelectCoupon;
            }
            refreshCoinsTips();
        }else if(BroadcastConstants.BC_FOR_PAY_INFO_BIND_CLOSE.equals(action)){
            // 绑定界面关闭后继续支付操作
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resumes the payment interrupted by the verification screen, 800 ms after the
                    // bind screen reports it closed.
                    goToPay(selectType);
                }
            },800);
        }
    }

    /***
     * 刷新金币支付项显示的价格
     */
    private void refreshCoinsTips() {
        // Shows the coupon-adjusted price on the coin row. It is called after each change to the
        // coupon or the user info.
        coin_PIV.setData(calculatePrice());
    }

    /***
     * 展现余额不足Dialog
     */
    private void showNoBalanceDialog() {
        // This fragment is the dialog listener, so its onConfirm and onCancel below handle the
        // dialog's buttons.
        QuickLoginTipsDialogFragment tipsDialogFragment = new QuickLoginTipsDialogFragment();
        tipsDialogFragment.setListener(this);
        tipsDialogFragment.show(baseActivity.getFragmentManager(), "quick_tips");
    }

    @Override
    public void onConfirm() {
        // Opens the top-up page, built by appending the session id to the configured bill URL.
        GlobalUtil.openUrl(baseActivity, Config.getPaybill() + UserModel.getInstance().getSid());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLoadUserInfoSuccess() {
        super.onLoadUserInfoSuccess();
        refreshCoinsTips();
    }

    private void checkPurchaseParams(){
        // Only shows a toast. Callers go on to the payment call either way.
        if(getPurchase() == null){
            GlobalUtil.shortToast("支付信息不合法~");
        }
    }
}

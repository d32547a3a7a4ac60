/*
 * Drives the purchase screen. It reads the purchase and the coin balance from the view once at
 * construction, loads coupons and picks a default one, and pays by promote points, coins, Alipay
 * or WeChat. Server calls go through CouponManager, PurchaseManager and UserCenterManager.
 * Successful coin and point payments store the new balance in UserModel before the view is told.
 * Third-party payments report back through the ThirdPayCallback methods this class implements. The
 * list of matching coupons is shared state that each coupon load rebuilds and then hands to the
 * view.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPurchasePresenter implements INewPurchasePresenter, PurchaseManager.ThirdPayCallback{
    private IPurchaseView purchaseView;
    private CouponManager couponManager;

    private Purchase purchase;
    /**
     * The balance is captured once in the constructor and never reassigned, so coupon filtering
     * always uses this snapshot.
     */
    private double curCoins;
    private Context mContext;

    //满足优惠券使用条件的优惠券列表
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();

    /**
     * Reads the context, purchase and coins from the view right away, so the view must already be
     * able to supply them when the presenter is built.
     */
    public NewPurchasePresenter(IPurchaseView view){
       purchaseView = view;
       mContext = purchaseView.getContext();
       couponManager = new CouponManager();

       purchase = purchaseView.getPurchase();
       curCoins = purchaseView.getCoins();
    }

    @Override
    public void doLoadCouponList() {
        couponManager.getCouponList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // pickBestCoupon refills matchConditionCoupons first, so the list passed next
                // matches this response; the chosen coupon is null when none fits.
                CouponItemEntity smartPickCoupon = pickBestCoupon((CouponListResultEntity) data);
                purchaseView.onLoadCouponListResult(matchConditionCoupons,smartPickCoupon);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void doPayByPromotePoint() {
        // Uses the purchase captured at construction, whereas the coin and third-party paths ask
        // the view for it again.
        PurchaseManager.getInstance().promotePointPay(purchase, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                purchaseView.dismissLoading();
                PromotePointPayResultEntity resultEntity = (PromotePointPayResultEntity) data;

                // A null result only dismisses loading, so neither success nor failure reaches the
                // view.
                if(resultEntity!=null){
                    UserModel.getInstance().saveUserPromoteCoin(resultEntity.promote_coins);
                    purchaseView.onPaySuccess(String.valueOf(resultEntity.order_id),resultEntity.promote_coins);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
                // Unlike the coin path, a failed point payment also notifies the view.
                purchaseView.onPayFailed();
            }
        });
    }

    @Override
    public void doPayByCoin() {
        // Loading is shown before the request and dismissed on both success and failure.
        purchaseView.showLoading("支付中....");
        PurchaseManager.getInstance().coinPay(purchaseView.getPurchase(),purchaseView.getCouponId(),
                new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                purchaseView.dismissLoading();
                CoinPayResultEntity resultEntity = (CoinPayResultEntity) data;
                // The stored coin balance is updated before the view hears of the success.
                UserModel.getInstance().saveUserCoins(resultEntity.coins);
                purchaseView.onPaySuccess(String.valueOf(resultEntity.order_id),resultEntity.coins);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                purchaseView.dismissLoading();
                // Failure only dismisses loading and shows a toast; onPayFailed is not called on
                // this path.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void doPayByAlipay() {
        // Passes this presenter as the callback, so the result arrives in paySuccess or payFailed
        // below.
        PurchaseManager.getInstance().startAlipay(purchaseView.getPurchase(),purchaseView.getCouponId(),this);
    }

    @Override
    public void doPayByWechat() {
        PurchaseManager.getInstance().startWeChatPay(purchaseView.getPurchase(),purchaseView.getCouponId(),this);
    }


    @Override
    public void doLoadUserInfo() {
        // Only onSuccess is overridden here, so a failure is left to the base callback's onFail.
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                User userInfoEntity = (User) data;
                UserModel.getInstance().setUserInfo(userInfoEntity);

                if (purchaseView != null) {
                    purchaseView.onLoadUserInfoSuccess();
                }
            }
        });
    }

    @Override
    public void doLoadBindPhoneInfo() {

    }

    /**
     * 优惠券选取规则：
     * 1、 筛选出需要数量不超过当前点券数的优惠券
     * 2、 从中选取减免数量最大的优惠券
     * 3、 减免数量相同时，选取需要数量较大的优惠券
     * **/
    private CouponItemEntity pickBestCoupon(CouponListResultEntity data) {
        // Example with curCoins 50 and coupons (need 30, deduct 5), (need 40, deduct 5) and (need
        // 60, deduct 10): the third is dropped because 60 > 50, and the second wins the tie on
        // deduct 5 because it needs more.
        CouponItemEntity resultCoupon = null;
        matchConditionCoupons.clear();//清空上次的筛选结果
        // The list is cleared even when data is null or empty, so the view then gets an empty list
        // and a null pick.
        if (data != null && data.list != null && data.list.size() > 0) {
            for(CouponItemEntity couponItemEntity:data.list){
                // A coupon whose need amount equals the balance still qualifies.
                if(couponItemEntity.need_amount<=curCoins){
                    matchConditionCoupons.add(couponItemEntity);
                }
            }
            for(int j=0;j<matchConditionCoupons.size();j++){
                // The first match seeds the pick, and later items replace it only when strictly
                // better, so on a full tie the earliest one stays.
                if(j==0){
                    resultCoupon = matchConditionCoupons.get(j);
                }else{
                    if(resultCoupon.deduct_amount<matchConditionCoupons.get(j).deduct_amount){
                        resultCoupon = matchConditionCoupons.get(j);
                    }else if(resultCoupon.deduct_amount==matchConditionCoupons.get(j).deduct_amount
                            &&resultCoupon.need_amount<matchConditionCoupons.get(j).need_amount){
                        resultCoupon = matchConditionCoupons.get(j);
                    }
                }
            }
            }
        return resultCoupon;
    }


    @Override
    public void paySuccess(String orderId, Purchase purchase) {
        // Third-party payments carry no balance, so an empty coins string is passed.
        purchaseView.onPaySuccess(orderId,"");
    }

    @Override
    public void payFailed(String msg) {
        // The failure message is not shown here; only the view's failure handler runs.
        purchaseView.onPayFailed();

    }
}

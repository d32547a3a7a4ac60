/*
 * Starts payments for a Purchase and reports them. Balance payments (promote points, coins) are
 * single HttpProxy posts whose callbacks are wrapped by reportingCallback, so the game's
 * PurchaseCallback hears of a success before the caller does. Third-party payments first create an
 * order on the server, then pass its id and amount to ThirdPayStandIn.pay and report success the
 * same way. All requests share the fields built by params.
 */
package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.PayOrderResultEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.stubs.ThirdPayStandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种支付方式。每次支付成功都通知游戏的PurchaseCallback。
 */
public class PurchaseManager {
    /**
     * getInstance creates this on its first call and returns the same object afterwards.
     */
    private static PurchaseManager instance;

    /**
     * 支付宝、微信支付的结果
     */
    public interface ThirdPayCallback {
        void paySuccess(String orderId, Purchase purchase);

        void payFailed(String msg);
    }

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * 支付前后绑定手机的设置，回调BindPhoneInfoEntity
     */
    public void getBindPhoneInfo(HttpRequestCallback callback) {
        HttpProxy.post("/pay/bind_phone_info", null, BindPhoneInfoEntity.class, callback);
    }

    /**
     * 推广点支付，回调PromotePointPayResultEntity
     */
    public void promotePointPay(Purchase purchase, HttpRequestCallback callback) {
        // Promote point payment always sends coupon_id "0", so no coupon is applied.
        HttpProxy.post("/pay/promote_point", params(purchase, "0"), PromotePointPayResultEntity.class,
                reportingCallback("promote_point", purchase, callback));
    }

    /**
     * 猫币支付，couponId为"0"时不用优惠券；回调CoinPayResultEntity
     */
    public void coinPay(Purchase purchase, String couponId, HttpRequestCallback callback) {
        HttpProxy.post("/pay/coin", params(purchase, couponId), CoinPayResultEntity.class,
                reportingCallback("coin", purchase, callback));
    }

    public void startAlipay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        startThirdPay("alipay", purchase, couponId, callback);
    }

    public void startWeChatPay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        startThirdPay("wechat", purchase, couponId, callback);
    }

    /**
     * 服务器先下单，再交给第三方支付
     */
    private void startThirdPay(final String payType, final Purchase purchase, String couponId, final ThirdPayCallback callback) {
        Map<String, String> params = params(purchase, couponId);
        // pay_type is added on top of the shared fields so the order records which channel will
        // pay it.
        params.put("pay_type", payType);
        HttpProxy.post("/pay/create_order", params, PayOrderResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                final PayOrderResultEntity order = (PayOrderResultEntity) data;
                // Runs only after the server accepted the order, and uses the server's order id
                // and amount. If order creation fails, payFailed receives the server or network
                // message and no payment starts.
                ThirdPayStandIn.pay(payType, order.order_id, order.amount, new ThirdPayStandIn.PayListener() {
                    @Override
                    public void onResult(boolean paid) {
                        // Only a paid result is reported to the game; any other result gives the
                        // caller a fixed "not completed" message.
                        if (paid) {
                            reportSuccess(payType, purchase);
                            callback.paySuccess(order.order_id, purchase);
                        } else {
                            callback.payFailed("支付未完成");
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.payFailed(msg);
            }
        });
    }

    /**
     * Wraps the caller's callback. On success it reports to the game first, then forwards the data
     * unchanged; failures are forwarded without any report.
     */
    private HttpRequestCallback reportingCallback(final String payType, final Purchase purchase, final HttpRequestCallback callback) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                reportSuccess(payType, purchase);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        };
    }

    private void reportSuccess(String payType, Purchase purchase) {
        // Skipped without error when the game has set no PurchaseCallback.
        if (CallbackManager.getPurchaseCallback() != null) {
            CallbackManager.getPurchaseCallback().onSuccess(payType, purchase);
        }
    }

    /**
     * coins is sent as a decimal string, e.g. 600 becomes "600". Null strings from the Purchase
     * are sent as empty values by HttpProxy.
     */
    private Map<String, String> params(Purchase purchase, String couponId) {
        Map<String, String> params = new HashMap<>();
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("roleid", purchase.getRoleid());
        params.put("serverid", purchase.getServerid());
        params.put("developer_info", purchase.getDeveloperInfo());
        params.put("product_name", purchase.getProductName());
        params.put("coupon_id", couponId);
        return params;
    }
}

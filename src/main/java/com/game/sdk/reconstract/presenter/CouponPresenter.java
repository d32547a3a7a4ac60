/*
 * Loads the user-center coupon list through CouponManager and hands the result to the list view.
 * On failure it shows a short toast with the error message instead.
 */
package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.uiinterface.ICouponListView;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class CouponPresenter implements ICouponPresenter{

    private ICouponListView couponListView;
    private CouponManager couponManager;

    public CouponPresenter(ICouponListView iCouponListView){
        couponListView = iCouponListView;
        couponManager = new CouponManager();
    }

    @Override
    public void doLoadCouponList() {
        couponManager.getCouponListForUserCenter(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The view may be null, and a success is then dropped silently; the data is cast
                // straight to CouponListResultEntity.
                if(couponListView!=null){
                    couponListView.onLoadCouponListResult((CouponListResultEntity) data);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failure never reaches the view; only the toast reports it.
                GlobalUtil.shortToast(msg);
            }
        });
    }
}

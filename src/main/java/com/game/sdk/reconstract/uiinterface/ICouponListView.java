package com.game.sdk.reconstract.uiinterface;

import com.game.sdk.reconstract.model.CouponListResultEntity;

public interface ICouponListView {
    void onLoadCouponListResult(CouponListResultEntity entity);
}

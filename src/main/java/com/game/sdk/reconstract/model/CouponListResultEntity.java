/*
 * Result object carrying the coupon list that the presenters filter or pass straight to a view.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

import java.util.List;

public class CouponListResultEntity extends BaseResult {
    public List<CouponItemEntity> list;
}

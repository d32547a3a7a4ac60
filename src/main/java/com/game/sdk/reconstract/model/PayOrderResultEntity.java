/*
 * Order creation reply: the order id and the amount to pay after the coupon.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class PayOrderResultEntity extends BaseResult {
    public String order_id;
    /** 应付金额（已减去优惠券） */
    public int amount;
}

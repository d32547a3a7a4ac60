/*
 * One coupon: its id, the amount it deducts and the minimum amount needed to use it.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

public class CouponItemEntity implements Serializable {
    public String pay_coupon_id;
    /** 减免数量 */
    public int deduct_amount;
    /** 使用所需的最低金额 */
    public int need_amount;
}

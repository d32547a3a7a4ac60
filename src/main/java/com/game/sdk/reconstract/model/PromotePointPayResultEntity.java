/*
 * Promote point payment reply with the promote balance left and the order id.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class PromotePointPayResultEntity extends BaseResult {
    /** 支付后的推广点余额 */
    public String promote_coins;
    public String order_id;
}

/*
 * Coin payment reply with the coin balance left and the order id.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class CoinPayResultEntity extends BaseResult {
    /** 支付后的猫币余额 */
    public String coins;
    public String order_id;
}

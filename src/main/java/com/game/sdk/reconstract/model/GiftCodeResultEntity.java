/*
 * Gift code reply holding the code given to the user.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class GiftCodeResultEntity extends BaseResult {
    public String gift_code;
}

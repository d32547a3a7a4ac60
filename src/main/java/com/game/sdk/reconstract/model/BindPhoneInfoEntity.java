/*
 * Reply saying whether phone binding is on and when it happens.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class BindPhoneInfoEntity extends BaseResult {
    /** 是否开启绑定手机 */
    public boolean isOpenBind;
    /** 1 支付前绑定，2 支付后绑定 */
    public int bindType;
}

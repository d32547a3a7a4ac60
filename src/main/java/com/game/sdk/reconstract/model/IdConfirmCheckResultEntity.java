/*
 * Result object with a show type number and the flag for showing the identity confirmation screen.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class IdConfirmCheckResultEntity extends BaseResult {
    public int showType;
    /** 是否显示实名制确认界面 */
    public boolean shouldShow;
}

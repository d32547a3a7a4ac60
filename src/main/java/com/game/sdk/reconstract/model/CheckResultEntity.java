/*
 * Result object that adds a single registered flag to the BaseResult fields.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class CheckResultEntity extends BaseResult {
    /** 是否已注册操作标记 */
    public boolean hasRegistered;
}

/*
 * Result object that adds one boolean status to the BaseResult fields.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class OperationStatusEntity extends BaseResult {
    public boolean status;
}

/*
 * ID card binding reply carrying only BaseResult's status and errortext.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class BindIdCardResultEntity extends BaseResult {
}

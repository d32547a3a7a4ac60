/*
 * Activity list reply: BaseResult's status fields plus the ActivityItemEntity items.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

import java.util.List;

public class ActivityListResult extends BaseResult {
    public List<ActivityItemEntity> list;
}

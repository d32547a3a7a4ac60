/*
 * Result object typed on GiftItemEntity that holds the gift entries in its own list field.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

import java.util.List;

public class GiftListResult extends BaseResult<GiftItemEntity> {
    public List<GiftItemEntity> list;
}

/*
 * Message list reply: status fields plus the MessageItemEntity items.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

import java.util.List;

public class MessageListResult extends BaseResult {
    public List<MessageItemEntity> list;
}

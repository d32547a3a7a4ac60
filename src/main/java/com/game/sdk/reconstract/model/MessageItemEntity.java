/*
 * Plain holder for one message with its id, add time, read flag, content and title.
 */
package com.game.sdk.reconstract.model;

public class MessageItemEntity {
    /** 消息ID */
    public String msg_id;
    /** 添加时间 */
    public String add_time;
    /** 是否已读 */
    public boolean readed;
    /** 消息内容 */
    public String content;
    public String title;
}

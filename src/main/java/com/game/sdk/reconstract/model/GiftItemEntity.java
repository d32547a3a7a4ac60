/*
 * Serializable record for one gift entry: counts and end time arrive as strings, while the active
 * percentage and user point are ints.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

public class GiftItemEntity implements Serializable{
    public String gift_id;
    public String gift_content;
    public String gift_name;
    public String gift_code;//激活码
    public String gift_count;
    public String gift_sended_count;
    public String gift_end_time;
    public String gift_use_type;

    public String game_icon;
    public String game_name;//游戏名
    public int gift_active_per;
    public int user_point;

    public String coupon_sn;

    /**
     * Defaults to false when the object is built, so a gift counts as not yet received until this
     * is set.
     */
    public boolean geted;//标记是否领取过
}

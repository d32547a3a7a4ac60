/*
 * Holds one user's account data as returned by the server: session ids, profile, balances kept as
 * numeric strings, real-name fields and boolean flags. The fields are public, so other code both
 * reads them through the getters and writes them directly. UserModel writes the balances this way,
 * and RegisterPresenter sets phone and need_bind after a phone is bound.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

/**
 * 登录与用户信息接口返回的用户。余额类数据均为数字字符串。
 */
public class User extends BaseResult {
    public String sid;
    public String uid;
    public String token;
    public String phone;
    public String nick_name;
    public String avatar_url;
    public String coins;
    public String promote_coins;
    public String user_point;
    public String pay_coupon_count_all;
    public String real_name;
    public String id_card;
    public boolean need_bind;
    public boolean has_new_msg;
    public boolean has_new_giftbox;
    public boolean has_discount;

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public String getCoins() {
        return coins;
    }

    public String getUser_point() {
        return user_point;
    }

    public String getPay_coupon_count_all() {
        return pay_coupon_count_all;
    }

    public boolean hasNewGiftbox() {
        return has_new_giftbox;
    }
}

/*
 * Keeps the logged-in User in one lazily created singleton and answers login, balance and binding
 * questions from it, treating a missing user or an empty field as a default. The balance setters
 * create an empty User when none exists, so they work before login. isLogin stays false until a
 * User with a non-empty sid is set. logout drops the user and resets the real-name prompt state
 * together.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.model.UserData;

/**
 * 当前登录的用户及其余额，全局单例。余额都保存在User里，以数字字符串读写。
 */
public class UserModel {
    private static UserModel instance;

    private User user;
    private int lastIdBindType;//上次实名验证的显示方式
    private boolean hasPromptIdBindView;//是否已经弹出过实名验证

    private UserModel() {
    }

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    public boolean isLogin() {
        // Login means a non-empty sid, not just a User object: a User made by storedUser() has no
        // sid.
        return user != null && !TextUtils.isEmpty(user.sid);
    }

    public void logout() {
        user = null;
        // The real-name prompt state is reset too, so the next account starts as if it had never
        // been prompted.
        lastIdBindType = 0;
        hasPromptIdBindView = false;
    }

    public User getUser() {
        return user;
    }

    public void setUserInfo(User user) {
        this.user = user;
    }

    public String getSid() {
        return user == null ? "" : user.sid;
    }

    public String getCoin() {
        // A null or empty coins value reads as "0", so callers get "0" rather than null or an
        // empty string.
        return user == null || TextUtils.isEmpty(user.coins) ? "0" : user.coins;
    }

    public void saveUserCoins(String coins) {
        storedUser().coins = coins;
    }

    public String getUserPromotePoint() {
        return user == null || TextUtils.isEmpty(user.promote_coins) ? "0" : user.promote_coins;
    }

    public void saveUserPromoteCoin(String promoteCoins) {
        storedUser().promote_coins = promoteCoins;
    }

    /**
     * 没有实名信息时需要绑定身份证
     */
    public boolean isNeedBindIdCardInfo() {
        // Having no user at all also counts as needing to bind.
        return user == null || TextUtils.isEmpty(user.real_name);
    }

    /**
     * 用户是否需要绑定手机
     */
    public boolean userNeedBind() {
        return user != null && user.need_bind;
    }

    public int getLastIdBindType() {
        return lastIdBindType;
    }

    public void setLastIdBindType(int lastIdBindType) {
        this.lastIdBindType = lastIdBindType;
    }

    public boolean hasPromptIdBindView() {
        return hasPromptIdBindView;
    }

    public void setHasPromptIdBindView(boolean hasPromptIdBindView) {
        this.hasPromptIdBindView = hasPromptIdBindView;
    }

    /**
     * 缓存的手机号
     */
    public String getPhone(Context context) {
        UserData.getInstance();
        return UserData.phone;
    }

    /**
     * 缓存的密码
     */
    public String getPassword(Context context) {
        UserData.getInstance();
        return UserData.pwd;
    }

    /**
     * Lazily creates an empty User so that balance writes never hit null; that User has no sid, so
     * isLogin() stays false.
     */
    private User storedUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }
}

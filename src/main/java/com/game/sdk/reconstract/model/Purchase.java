/*
 * Payment description supplied by the game and read by PurchaseManager.params. coins becomes a
 * decimal "coins" field; role id, server id, developer info and product name are sent as they are.
 * Being Serializable, it can be put into a Bundle or an Intent.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * 一次充值的信息：金额、角色、区服、游戏订单号与商品名。
 */
public class Purchase implements Serializable {
    /**
     * Stays 0 until setCoins is called, and then "0" is what gets sent.
     */
    private int coins;
    private String roleid;
    private String serverid;
    private String developerInfo;
    private String productName;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getDeveloperInfo() {
        return developerInfo;
    }

    public void setDeveloperInfo(String developerInfo) {
        this.developerInfo = developerInfo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

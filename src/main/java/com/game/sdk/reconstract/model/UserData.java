/*
 * Loads the cached account fields from a file into static fields. The file holds five
 * space-separated tokens: phone, password, token, nickname and the first-entry flag, with a
 * literal null token read as an empty string. getInstance rereads the file on every call, so the
 * statics reflect the file as of the last call.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.utils.FileUtil;

public class UserData {

    public static String phone;
    public static String pwd;
    public static String tmpPwd;
    public static String token;
    public static String nickname;
    public static boolean isFirstIn;

    private UserData() {
     refreshData();
    }

    /**
     * 从缓存文件中更新数据
     */
    public void refreshData(){
        String initData = "null null null null true";
        String txt = FileUtil.readFileContent();
        String[] data = txt.split(" ");
        // Fewer than five tokens, such as a missing or partial cache, resets every field to these
        // defaults.
        if (data.length < 5) {
            data = initData.split(" ");
        }
        phone = "null".equals(data[0]) ? "" : data[0];
        pwd = "null".equals(data[1]) ? "" : data[1];
        token = "null".equals(data[2]) ? "" : data[2];
        nickname = "null".equals(data[3]) ? "" : data[3];

        isFirstIn = data.length >= 5 ? Boolean.valueOf(data[4]) : true;
    }

    private static UserData instance = null;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        instance.refreshData();
        return instance;
    }
}

/*
 * Stand-in for the JediData analytics SDK: logs what it is given under the tag "JediData".
 */
package com.almevia.jedidata;

import android.content.Context;
import android.util.Log;

public class JediData {
    private static final String TAG = "JediData";

    public static void init(Context context, String appTag, String channelTag, boolean debug) {
        Log.i(TAG, "init " + appTag + " " + channelTag + " " + debug);
    }

    public static void setPushId(String pushId) {
        Log.i(TAG, "pushId " + pushId);
    }

    public static void JediDataPlatformLogin(String uid) {
        Log.i(TAG, "login " + uid);
    }

    public static void JediDataCreateRole(String loginId, String serverId, String roleId, String level) {
        Log.i(TAG, "createRole " + loginId + " " + serverId + " " + roleId + " " + level);
    }

    public static void JediDataUpdateLevel(String loginId, String serverId, String roleId, String level) {
        Log.i(TAG, "updateLevel " + loginId + " " + serverId + " " + roleId + " " + level);
    }

    public static void JediDataEnterGame(String loginId, String serverId, String roleId, String level, String vip, String roleName) {
        Log.i(TAG, "enterGame " + loginId + " " + serverId + " " + roleId + " " + level + " " + vip + " " + roleName);
    }
}

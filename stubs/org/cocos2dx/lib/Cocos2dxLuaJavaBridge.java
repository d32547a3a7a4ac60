/*
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua engine here, so each call is logged
 * under the tag "Cocos2dxLuaJavaBridge" with the function id (or name) and the string Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Every call returns 0 here, while cocos2d-x returns what the Lua side gives back.
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + "|" + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + "|" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}

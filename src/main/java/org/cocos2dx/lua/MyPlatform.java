/*
 * Static bridge between Lua scripts and the platform SDK. Lua calls these methods to ask which
 * platform features apply (the PlatformIsNeed methods return 0 or 1) and to log in, log out, pay
 * and submit role info. The work itself is handed to the PlatformHelper singleton. Lua callback
 * handles are kept in sLuaFuncLogin and sLuaFuncPay so that SDK results can be passed back as
 * strings. PlatformInit must run first, because it stores the activity used by the preferences and
 * by BrowseAppsInfo, and it initializes PlatformHelper and JediData.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.almevia.jedidata.JediData;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.reyun.sdk.TrackingIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlatform
{
	/**
	 * Shuts down the TrackingIO SDK as a side effect, then returns 0.
	 */
	public static int PlatformIsNeedPlatformExit()
	{
		TrackingIO.exitSdk();
		
		return 0;
	}
	
	public static int PlatformIsNeedSubUinfoCreateRole()
	{
		return 1;
	}
	
	public static void PlatformNeedSubUinfoCreateRole(final String jsonInfos)
	{
		PlatformHelper.getInstance().onCreateRole();
	}
	
	public static void PlatformExitGame(final int luaFunc)
	{
	}	

	public static int PlatformIsNeedShowUserCenter()
	{
        return 0;
	}
	
	public static void PlatformShowUserCenter()
	{
	}
	
	public static int PlatformIsNeedSubmitUinfo()
	{		
		return 1;
	}
	
	/**
	 * The parsed object is forwarded to PlatformHelper before any field is read here, so the
	 * helper's task is already queued even if a later getInt throws. A malformed string is only
	 * logged.
	 */
	public static void PlatformSubmitUinfo(String jsonInfos)
	{
        try
		{
            JSONObject ob = new JSONObject(jsonInfos);
			PlatformHelper.getInstance().submitUserInfo(ob);
            int serverId = ob.getInt("server_id");
            int uid = ob.getInt("uid");
			int userUlv = ob.getInt("user_ulv");
			String userName =ob.getString("user_name");
            String userId = serverId + "_" + uid;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a per-account flag from the activity's private preferences, defaulting to false for
	 * accounts never seen.
	 */
	private static boolean getRegisted(String accountId)
	{
		SharedPreferences info = mAppActivity.getPreferences(Context.MODE_PRIVATE);
		return info.getBoolean(accountId, false);
	}
	
	/**
	 * Writes only when the flag is not already true, so repeated calls for the same account leave
	 * the preferences untouched.
	 */
	private static void setRegisted(String accountId)
	{
		SharedPreferences info = mAppActivity.getPreferences(Context.MODE_PRIVATE);
		boolean userRegisted = info.getBoolean(accountId, false);
		if(!userRegisted)
		{
			SharedPreferences.Editor editor = info.edit();
			editor.putBoolean(accountId, true);
			editor.commit();
		}
	}
	
	public static void onUserEnterGame(String account)
	{
	}
	
	public static int PlatformIsNeedExitReLogin()
	{
        return 1;
	}
	
	public static void LoginBtnClick(String channel)
	{		
	}
		
	public static void PlatformOnResume(Activity mActivity)
	{

	}
	
	public static void PlatformOnPause(Activity mActivity)
	{
	}

	public static AppActivity mAppActivity=null;
	public static int loginCallback = 0;
	public static String access_token="";
	public static String QhUid="";
	public static void PlatformInit(AppActivity app)
	{
		mAppActivity=app;
		TalkingData.APP_ID="YOUR_TALKINGDATA_APP_ID";
		PlatformHelper.getInstance().init(app);
		JediData.init(mAppActivity, "CN-p16", PlatformGetName()+"|"+PlatformGetChannel(), false);
	}

	private static int sLuaFuncLogin = 0;
	/**
	 * Frees any earlier Lua login handle before storing the new one, so only one is held at a
	 * time. PlatformHelper posts the SDK login itself to the UI thread.
	 */
	public static void PlatformLogin(int luaFunc)
	{
		if(sLuaFuncLogin > 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(sLuaFuncLogin);
			sLuaFuncLogin = 0;
		}
	    sLuaFuncLogin = luaFunc;
		PlatformHelper.getInstance().login();
	}

	/**
	 * The ret argument is not used: Lua always receives "success|uid|token|1", for example
	 * "success|42|abc|1" for uid 42 and token abc.
	 */
	public static void onLoginCallback(int ret,String userid,String accesstoken) {
		int istiyan = 1;
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sLuaFuncLogin,
				"success|" + userid + "|" + accesstoken + "|" + istiyan);
	}

	/**
	 * Answers Lua at once with an empty string and frees its handle before the SDK logout starts.
	 * A later logout success in the SDK triggers switchAccount.
	 */
	public static void PlatformLogout(int luaFunc)
	{
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
		PlatformHelper.getInstance().logout();
	}

	private static int sLuaFuncPay = 0;
	/**
	 * The stored pay callback is run through queueEvent, on the GL thread where the Lua engine
	 * runs.
	 */
	public static void PlatformOnPayEnd(final String result)
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	        @Override
	        public void run() {
	        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sLuaFuncPay, result);
	        }
	    });

	}

	public static void switchAccount()
	{
        // First tells Lua to reset through its global switchAccount function, then reopens the SDK
        // login, which PlatformHelper reposts to the UI thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("switchAccount", "");
                PlatformHelper.getInstance().login();
            }
        });
	}

	/**
	 * The callback is replaced before paramStr is parsed, so a malformed string still leaves
	 * luaFunc as the current pay callback. Any exception is only logged.
	 */
	public static void PlatformPay(String paramStr, int luaFunc)
	{
		try {
			if (sLuaFuncPay > 0) {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(sLuaFuncPay);
			}
			sLuaFuncPay = luaFunc;
			JSONObject payInfo = new JSONObject(paramStr);
			PlatformHelper.getInstance().pay(payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String PlatformGetName()
	{
		return PlatformHelper.getInstance().getPlatformName();
	}
	
	public static String PlatformGetChannel()
	{		
		return "default";
	}

	private static String deviceID = "";
	/**
	 * Keeps the push device id and passes it on to JediData. getNotificationDeviceId returns an
	 * empty string until this is called.
	 */
	public static void setDeviceID(String str) {
		deviceID = str;
		JediData.setPushId(deviceID);
	}

	public static String getNotificationDeviceId() {
		return deviceID;
	}

	public static String getDeviceUUID() {
		return DeviceUtil.getGuid();
	}

	public static String getDeviceAAID() {
		return "";
	}
}

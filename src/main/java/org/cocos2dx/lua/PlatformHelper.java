/*
 * Wraps the game SDK for MyPlatform. One shared instance is initialized with the activity and
 * registers login, logout and purchase listeners. It posts login, logout, pay and role-info work
 * to the UI thread. A successful login sends the uid and token back to Lua through MyPlatform and
 * reports the user to JediData and TrackingIO, while a successful logout makes MyPlatform start
 * login again. Role-info submissions send JediData create-role, enter-game and level-up events,
 * chosen from the isCreateRole, isEntergame and currentLevel state. init must run before the other
 * methods, since mActivity is null until then.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.almevia.jedidata.JediData;
import com.reyun.sdk.TrackingIO;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper 
{
	/**
	 * Created eagerly, so getInstance never returns null; the public constructor still allows
	 * other instances with their own state.
	 */
	private static PlatformHelper sInstance = new PlatformHelper();
	public static PlatformHelper getInstance() {
        return sInstance;
    }

    public PlatformHelper() {

    }
    /**
     * Becomes true only at the end of init, and login silently does nothing while it is false.
     */
    private boolean isInited = false;
    private Activity mActivity;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PurchaseCallback purchaseCallback;
    public void init(Activity app) {
        this.mActivity = app;
        Platform.getInstance().initPlatform(mActivity, "YOUR_PLATFORM_GAME_ID");
        initCallback();
        Platform.getInstance().setCallbacks(loginCallback, logoutCallback, purchaseCallback);
        Platform.getInstance().setLogoutCallback(logoutCallback);
        isInited = true;
    }

    public void initReyunSDK() {
        TrackingIO.initWithKeyAndChannelId(mActivity, "YOUR_REYUN_APP_KEY", "_default_");
    }

    /**
     * Must run before setCallbacks in init, which would otherwise receive null listener fields.
     */
    public void initCallback() {
        loginCallback = new LoginCallback() {
			@Override
			public void loginSuccess(User gameUser) {
				// A null user is ignored, so Lua's login callback is not called in that case.
				if (gameUser != null) {
					String sid = gameUser.getSid();//登录成功之后返回的服务器验证码
					String uid = gameUser.getUid();//登录成功之后返回的用户id
                    MyPlatform.onLoginCallback(1,uid,sid);
					JediData.JediDataPlatformLogin(uid);
                    PlatformHelper.this.trackIOUser(uid);
				}
			}

            @Override
            public void loginFail(String msg) {

            }
        };

        // A successful logout leads through MyPlatform.switchAccount to a Lua reset and a fresh
        // login.
        logoutCallback = new LogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                MyPlatform.switchAccount();
            }

            @Override
            public void onLogoutFail() {

            }
        };

        // Global purchase listener; pay also passes its own listener with each purchase.
        purchaseCallback = new PurchaseCallback() {

            @Override
            public void onSuccess(String paytype, Purchase purchase) {
                MyPlatform.PlatformOnPayEnd("success");
            }

            @Override
            public void onFail(String error) {

            }
        };
    }

    public void trackIOUser(final String uid) {
        TrackingIO.setLoginSuccessBusiness(uid);
    }

    /**
     * isInited is checked on the UI thread when the task runs, not at the time login is called.
     */
    public void login() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isInited) {
                    Platform.getInstance().login(loginCallback);
                }
            }
        });
    }

    public void logout() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Platform.getInstance().logout(mActivity, logoutCallback);
            }
        });
    }
    /**
     * Set through MyPlatform.PlatformNeedSubUinfoCreateRole and consumed by the next
     * submitUserInfo, which sends one create-role event and clears it.
     */
    private boolean isCreateRole = false;
    public void onCreateRole() {
        isCreateRole = true;
    }
    /**
     * isEntergame becomes true after the first enter-game event; currentLevel starts at 1 and then
     * holds the last submitted level.
     */
    private boolean isEntergame = false;
    public int currentLevel = 1;

    public String getPlatformName() {
        return "yimeng";
    }

    /**
     * Fields are read inside the UI-thread task, so a missing key is caught and logged there and
     * never reaches the caller despite the throws clause.
     */
    public void pay(final JSONObject ob) throws JSONException{
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String productName = ob.getString("product_name");
                    final String order_id = ob.getString("order_id");
                    String server_id = ob.getString("server_id");
                    final int order_money = ob.getInt("order_money");
                    int user_id = ob.getInt("user_id");
					Purchase purchase = new Purchase();
					// order_money is sent unchanged, as coins to the SDK and as the CNY amount to
					// TrackingIO.
					purchase.setCoins(order_money);
					purchase.setRoleid(String.valueOf(user_id));
					purchase.setServerid(server_id);
					purchase.setDeveloperInfo(order_id);
					purchase.setProductName(productName);
					// On success Lua is told "success" and the payment is reported to TrackingIO;
					// on failure nothing is reported and Lua's pay callback is not called. The
					// payment start is reported right after this call returns.
					Platform.getInstance().purchase(mActivity,
							purchase, new PurchaseCallback() {

						@Override
						public void onSuccess(String paytype, Purchase purchase) {
							MyPlatform.PlatformOnPayEnd("success");
                            //眼瞳上报支付信息
                            TrackingIO.setPayment(order_id, "yimeng", "CNY", order_money);
						}

						@Override
						public void onFail(String error) {

						}
					});
                    //眼瞳上报付款请求信息
                    TrackingIO.setPaymentStart(order_id, "yimeng", "CNY", order_money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void submitUserInfo(final JSONObject ob) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String loginId = ob.getString("login_id");
                    String serverId = ob.getString("server_id");
                    String roleId = ob.getString("user_id");
                    String user_vip = ob.getString("user_vip");
                    String rolelevel = ob.getString("ulevel");
                    String roleName = ob.getString("uname");
                    // Create-role is checked before the enter-game and level logic, so a new role
                    // produces both events in one submit.
                    if (isCreateRole) {
                        JediData.JediDataCreateRole(loginId, serverId, roleId, rolelevel);
                        isCreateRole = false;
                    }
                    // A level-up is sent only after an enter-game and when the level rises;
                    // otherwise enter-game is sent again. Example: the first submit at level 5
                    // sends enter-game, a submit at 6 sends a level-up, and another at 6 (not
                    // above 6) sends enter-game again.
                    if (isEntergame && Integer.valueOf(rolelevel) > currentLevel) {
                        JediData.JediDataUpdateLevel(loginId, serverId, roleId, rolelevel);
                    }else{
                        JediData.JediDataEnterGame(loginId, serverId, roleId, rolelevel, user_vip, roleName);
                        isEntergame = true;
                    }
                    // Updated after every successful read, so the next comparison uses this level.
                    currentLevel = Integer.valueOf(rolelevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}

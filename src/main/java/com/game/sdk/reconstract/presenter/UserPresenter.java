/*
 * Static helpers around the login state held in UserModel: opening the login screen, querying and
 * clearing the session, and refreshing the user from the server. Logging out clears the model,
 * then records a preference flag, then calls the registered logout callback, in that order.
 */
package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * 登录界面、登录状态与注销。
 */
public class UserPresenter {

    public static void showLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, UserActivity.class);
        // The view-type extra tells UserActivity to show its login view.
        intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, UserActivity.LOGIN);
        activity.startActivity(intent);
    }

    public static boolean isLogin() {
        return UserModel.getInstance().isLogin();
    }

    public static void logoutAccount(Context context) {
        logoutAccount();
    }

    public static void logoutAccount() {
        // The model is cleared before the callback runs, so code in onLogoutSuccess already sees
        // isLogin() as false.
        UserModel.getInstance().logout();
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", true);
        if (CallbackManager.getLogoutCallback() != null) {
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }
    }

    /**
     * 从服务器获取用户信息并保存到UserModel
     */
    public static void getUser() {
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // 请求发出后已注销或换了账号时，这份信息已过时
                if (UserModel.getInstance().getSid().equals(((User) data).sid)) {
                    UserModel.getInstance().setUserInfo((User) data);
                }
            }
        });
    }
}

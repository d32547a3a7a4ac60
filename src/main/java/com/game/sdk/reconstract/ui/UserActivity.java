/*
 * Full-screen host activity that picks its first fragment from an intent extra. The default is the
 * login flow; otherwise it shows the user center, but only when a user is logged in. The login
 * flow refreshes saved user data and then chooses among a first-launch path, a quick-login screen
 * and the login entrance. The first-launch path waits on a server check of whether the device is
 * registered. Only an unregistered first launch with a usable phone number or carrier name gets
 * the one-key registration screen; every other outcome, including a failed request, goes to
 * FirstLoginFragment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.model.CheckResultEntity;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class UserActivity extends BaseActivity {

    public static final int LOGIN = 1;
    public static final int USER_CENTER = 2;
    public static final int USER_CENTER_MESSAGE_LIST = 3;
    private int cur_type = -1;
    /**
     * Read from the intent only on the user-center path and passed to UserCenterFragment as an
     * argument.
     */
    private boolean isShowMsgList = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cur_type = getIntent().getIntExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, LOGIN);
        if (cur_type == LOGIN) {
            showLoginView();
        } else {
            // When no user is logged in, a non-login type leaves the activity without a fragment.
            if (UserModel.getInstance().isLogin()) {
                isShowMsgList = getIntent().getBooleanExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST, false);
                showUserCenterView();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showLoginView() {
        // Refreshed before isFirstIn and token are read, so the choice below uses current saved
        // data.
        UserData.getInstance().refreshData();
        boolean isFirstLogin = UserData.isFirstIn;
        if (isFirstLogin) {
            showFirstLoginView();
        } else {
            if (!TextUtils.isEmpty(UserData.token)) {
                // The flag defaults to true when never saved, so quick login appears only after
                // false was explicitly stored. SpecialLoginFragment stores true when the user
                // switches account.
                if (!SharedPreferencesUtil.getBoolean("gm_is_logout_by_user", true)) {
                    showSelectAccountView();
                } else {
                    showLoginEntranceView();
                }
            } else {
                showLoginEntranceView();
            }
        }
    }

    /**
     * 显示快捷登录界面
     */
    private void showSelectAccountView() {
        SpecialLoginFragment specialLoginFragment = SpecialLoginFragment.getFragmentByName(this, SpecialLoginFragment.class);
        initFragment(specialLoginFragment);
    }

    /**
     * 显示登录入口 view
     */
    private void showLoginEntranceView() {
        LoginEntranceFragment loginEntranceFragment = LoginEntranceFragment.getFragmentByName(this, LoginEntranceFragment.class);
        initFragment(loginEntranceFragment);
    }

    /**
     * 显示第一次登录界面
     */
    private void showFirstLoginView() {
        Log.e("GMSDK", "开始请求服务器端请求是guid是否已注册过");
        LoginManager.checkRegisterByGuid(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CheckResultEntity checkResultEntity = (CheckResultEntity) data;
                if (!checkResultEntity.hasRegistered) {
                    Log.e("GMSDK", "查询到服务端返回该设备没有注册过");
                    Log.e("GMSDK", "当前是否为第一次登录？" + UserData.isFirstIn);
                    //没有注册过
                    if ((!TextUtils.isEmpty(DeviceUtil.getPhoneNumber()) && !"null".equals(DeviceUtil.getPhoneNumber())) || !TextUtils.isEmpty(DeviceUtil.getProvidersName())) {
                        // isFirstIn is read again when the response arrives rather than reusing
                        // the value checked in showLoginView.
                        if (UserData.isFirstIn) {
                            Log.e("GMSDK", "获取到的手机号为：" + DeviceUtil.getPhoneNumber() + "获取运营商为" + DeviceUtil.getProvidersName());
                            FirstLoginWithOneKeyRegisterFragment firstLoginFragment = FirstLoginWithOneKeyRegisterFragment.getFragmentByName(UserActivity.this, FirstLoginWithOneKeyRegisterFragment.class);
                            initFragment(firstLoginFragment);
                        } else {
                            Log.e("GMSDK", "手机号没有获取且获取不到运营商信息 或 不是第一次登录");
                            //说明不是第一次登录
                            goToNoOneKeyView();
                        }
                    } else {
                        Log.e("GMSDK", "手机号没有获取且获取不到运营商信息 或 不是第一次登录");
                        goToNoOneKeyView();
                    }
                } else {
                    Log.e("GMSDK", "查询到服务端返回该设备已经注册过");
                    goToNoOneKeyView();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Log.e("GMSDK", "查询服务端失败，跳转到已有账号登录");
                goToNoOneKeyView();
            }
        });
    }

    private void goToNoOneKeyView() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.getFragmentByName(this, FirstLoginFragment.class);
        initFragment(firstLoginFragment);
    }

    private void showUserCenterView() {
        UserCenterFragment userCenterFragment = UserCenterFragment.getFragmentByName(this, UserCenterFragment.class);
        Bundle bundle = new Bundle();
        // A new Bundle replaces any arguments the fragment already had.
        bundle.putBoolean(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST, isShowMsgList);
        userCenterFragment.setArguments(bundle);
        initFragment(userCenterFragment);
    }
}

/*
 * Fetches account info for the user center. It shows a loading view and requests the info through
 * UserCenterManager. On success it stores the info in UserModel and hands it to the view, but only
 * while its sid still matches the current one. Loading is dismissed on every outcome, and failures
 * show a short toast.
 */
package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class UserCenterPresenter {

    private IUserCenterView userCenterView;

    public UserCenterPresenter(IUserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    public void getUserAccountInfo() {
        userCenterView.showLoading("获取中~");
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                userCenterView.dismissLoading();
                User userInfoEntity = (User) data;
                // 请求发出后已注销或换了账号时，这份信息已过时
                if (!UserModel.getInstance().getSid().equals(userInfoEntity.sid)) {
                    // A stale response leaves the model untouched and gives the view no callback;
                    // loading was already dismissed above.
                    return;
                }
                // The model is updated first, so UserModel already holds this info when the view
                // is called.
                UserModel.getInstance().setUserInfo(userInfoEntity);
                // The first argument is always true here, because the failure path never calls
                // this method.
                userCenterView.onLoadAccountInfoResult(true, userInfoEntity);
            }

            @Override
            public void onFail(String msg) {
                userCenterView.dismissLoading();
                GlobalUtil.shortToast(msg);
            }
        });
    }
}

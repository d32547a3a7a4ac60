package com.game.sdk.reconstract.uiinterface;

import com.game.sdk.reconstract.model.User;

public interface IUserCenterView {
    void showLoading(String msg);

    void dismissLoading();

    void onLoadAccountInfoResult(boolean isSuccess, User user);
}

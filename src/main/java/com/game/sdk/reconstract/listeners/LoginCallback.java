/*
 * Lets the game learn the outcome of a login: the User, or a message.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.User;

public interface LoginCallback {
    void loginSuccess(User gameUser);

    void loginFail(String msg);
}

package org.cocos2dx.lua;

import com.game.sdk.reconstract.presenter.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginTest extends GameTest {

    @Test
    public void passwordLoginReachesLua() {
        server.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        String uid = UserModel.getInstance().getUser().getUid();
        assertTrue(lua().contains("1|success|" + uid + "||1"));
    }
}

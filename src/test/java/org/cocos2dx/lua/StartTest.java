/*
 * Starts the game and checks its start-up effects. The SDK platform holds the game activity as its
 * context, the JediData log carries the expected init line, and the server eventually receives an
 * app list naming the game's package.
 */
package org.cocos2dx.lua;

import com.game.sdk.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest {

    @Test
    public void startingTheGameInitialisesTheSdkAndSendsTheAppList() {
        startGame();
        assertSame(game, Platform.getInstance().getContext());
        boolean tagged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JediData")) {
            tagged |= item.msg.equals("init CN-p16 yimeng|default false");
        }
        assertTrue(tagged);
        waitFor(() -> server.lastAppList().contains(game.getPackageName()));
    }
}

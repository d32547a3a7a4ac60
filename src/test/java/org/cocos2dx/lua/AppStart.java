/*
 * Starts the game, asks for login from Lua as a fresh install would, and prints the SDK activity,
 * its visible fragment and every non-empty visible text in that fragment's view tree.
 */
package org.cocos2dx.lua;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the game against the server
 * stand-in, logs in from Lua and prints the SDK's first screen.
 */
public class AppStart extends GameTest {

    @Test
    public void start() {
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        // The fragment is added asynchronously, so the test waits until one is visible before
        // printing.
        waitFor(() -> shown(screen) != null);
        System.out.println(screen.getClass().getSimpleName() + " / " + shown(screen).getClass().getSimpleName());
        print(shown(screen).getView());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so returning here also skips its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so the texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Robolectric tests of the SDK's screens: back from the login entrance, a local broadcast
 * switching fragments in the user centre, the three looks of a user-centre tab, and the
 * verify-code countdown. userCentre logs in and taps the floating button to reach the centre. look
 * joins a tab's text colour and background colour into one string so that looks can be compared.
 */
package com.game.sdk.reconstract.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.views.UserCenterTabView;
import com.game.sdk.reconstract.widget.CountDownButton;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.MyPlatform;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UiBaseTest extends GameTest {

    @Test
    public void backWithAnEmptyBackStackClosesTheLoginScreen() {
        server.addAccount("13800000004", "secret4");
        login("13800000004", "secret4");
        // Logging out from Lua opens a login activity on the entrance fragment with nothing on the
        // back stack, so pressing back has to finish the activity.
        MyPlatform.PlatformLogout(2);
        FragmentActivity screen = follow();
        waitForFragment(screen, LoginEntranceFragment.class);
        click(screen, "rl_login_entrance_back_gm");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void broadcastReachesTheFragmentThatListedIt() {
        FragmentActivity centre = userCentre("13800000008");
        // The broadcast names no target; the coupon-list fragment appearing in the centre shows
        // that a fragment there received it.
        LocalBroadcasts.sendLocalBroadcast(BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST);
        waitForFragment(centre, CouponListFragment.class);
    }

    @Test
    public void userCentreTabShowsItsThreeStatusesDifferently() {
        FragmentActivity centre = userCentre("13800000009");
        UserCenterTabView mine = view(centre, "uctv_user_center_mine");
        // The looks are captured in turn: at first, after opening customer service, and after
        // switching to the message tab; three distinct strings show three different looks.
        String selected = look(mine);
        click(centre, "ll_user_center_main_function_customer_service");
        String inSubPage = look(mine);
        click(centre, "uctv_user_center_message");
        assertEquals(3, new HashSet<>(Arrays.asList(selected, inSubPage, look(mine))).size());
    }

    private static String look(UserCenterTabView tab) {
        TextView name = tab.findViewById(Config.getIdByName("tv_user_center_tab_name"));
        // The cast depends on setBackgroundColor having given the tab a ColorDrawable, which it
        // does even for a transparent colour.
        return name.getCurrentTextColor() + "/" + ((ColorDrawable) tab.getBackground()).getColor();
    }

    private FragmentActivity userCentre(String phone) {
        server.addAccount(phone, "secret");
        login(phone, "secret");
        ViewGroup content = game.findViewById(android.R.id.content);
        // The floating button is the last child added to the game's content view, so clicking it
        // opens the user centre.
        content.getChildAt(content.getChildCount() - 1).performClick();
        FragmentActivity centre = follow();
        waitForFragment(centre, UserCenterFragment.class);
        return centre;
    }

    @Test
    public void verifyCodeButtonCountsDownOnlyOnceTheCodeWasSent() {
        server.addAccount("13800000006", "secret6");
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        waitForFragment(screen, FirstLoginFragment.class);
        click(screen, "tv_login_create_account_gm");
        waitForFragment(screen, RegisterOrBindFragment.class);
        // The first phone is already registered, so the server refuses to send a code, and the
        // button must keep its label and stay enabled.
        CountDownButton button = view(screen, "cdb_register_verify_code_send_button");
        String label = button.getText().toString();
        type(screen, "et_register_new_user_name_gm", "13800000006");
        button.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled() && label.equals(button.getText().toString()));
        type(screen, "et_register_new_user_name_gm", "13800000007");
        button.performClick();
        // 60s is the text of the first tick, so this shows the countdown began only after a
        // successful send.
        waitFor(() -> "60s".equals(button.getText().toString()) && !button.isEnabled());
        // Advancing the main looper's clock by a full minute runs the timer through to onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled() && label.equals(button.getText().toString()));
    }
}

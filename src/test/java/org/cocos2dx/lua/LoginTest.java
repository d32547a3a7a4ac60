package org.cocos2dx.lua;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.DownloadTipsFragment;
import com.game.sdk.reconstract.ui.FirstBannerFragment;
import com.game.sdk.reconstract.ui.FirstLoginFragment;
import com.game.sdk.reconstract.ui.FirstLoginWithOneKeyRegisterFragment;
import com.game.sdk.reconstract.ui.LoginByVerifyCodeFragment;
import com.game.sdk.reconstract.ui.LoginEntranceFragment;
import com.game.sdk.reconstract.ui.RegisterOrBindFragment;
import com.game.sdk.reconstract.ui.SpecialLoginFragment;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.stubs.ServerStandIn;
import com.game.stubs.ThirdSignInStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends GameTest {

    @Test
    public void passwordLoginReachesLua() {
        server.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        String uid = UserModel.getInstance().getUser().getUid();
        // The message Lua gets is "1|success|" followed by the uid and sid the SDK holds after the
        // login, joined by "|". Reading both from UserModel ties the message to the session that
        // was actually created.
        assertTrue(lua().contains("1|success|" + uid + "|" + UserModel.getInstance().getSid() + "|1"));
    }

    @Test
    public void updateLaterThenAnnouncementThenLogin() {
        // A non-forced update offer and a banner are set before the game starts, so PlatformLogin
        // must pass the update prompt and then the banner before it reaches the login screen.
        server.offerVersion(false, "http://apk.example/new.apk");
        server.setBanner("公告", "今晚维护");
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity update = follow();
        waitForFragment(update, DownloadTipsFragment.class);
        click(update, "tv_download_tips_download_gm");
        // Tapping download must start an activity whose data is the offered APK URL, and the
        // prompt stays open until "later" is tapped.
        assertEquals("http://apk.example/new.apk", shadowOf(update).getNextStartedActivity().getDataString());
        click(update, "tv_download_tips_later_gm");
        // Closing the prompt finishes its activity; follow() then returns the next activity
        // started, here the banner screen.
        assertTrue(update.isFinishing());
        FragmentActivity banner = follow();
        waitForFragment(banner, FirstBannerFragment.class);
        assertEquals("今晚维护", text(banner, "tv_first_banner_content_gm"));
        click(banner, "tv_first_banner_close_gm");
        assertTrue(banner.isFinishing());
        FragmentActivity screen = follow();
        waitForFragment(screen, FirstLoginFragment.class);
        // The login screen has been reached but nobody has logged in, so Lua must not have
        // received any success message yet.
        assertEquals(0, logins());
    }

    @Test
    public void oneKeySmsRegistrationThenGuidLogin() {
        // oneKeyLogin already asserts Lua's first login; this adds that the user is stored under
        // the SIM's phone number.
        oneKeyLogin("13900000009");
        assertEquals("13900000009", UserModel.getInstance().getUser().phone);
    }

    @Test
    public void firstLoginWithoutOneKeyOnARegisteredDevice() {
        simNumber("13900000009");
        startGame();
        // This SMS reaches the server before login and ends with this device's guid. The device
        // therefore counts as registered, and the first-login screen must hide its one-key row
        // even though the SIM has a number.
        server.deliverSms("13900000009", "1#pass123#0#0#1#imei#mac#" + DeviceUtil.getGuid());
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        waitForFragment(screen, FirstLoginFragment.class);
        assertEquals(View.GONE, view(screen, "ll_first_login_one_key_register").getVisibility());
        click(screen, "tv_login_create_account_gm");
        waitForFragment(screen, RegisterOrBindFragment.class);
        // With one-key hidden, creating an account opens the register/bind form in its register
        // mode, as its title shows.
        assertEquals("注册账号", text(screen, "tv_register_new_title_gm"));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        type(screen, "et_login_entrance_user_name_gm", "13800000001");
        // The dialog count is taken before the tap. An unchanged count afterwards shows that no
        // progress dialog opened, which together with zero logins shows the empty password was
        // refused locally.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen, "tv_login_entrance_login_btn_gm");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, logins());
    }

    @Test
    public void wrongPasswordKeepsTheScreen() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        type(screen, "et_login_entrance_user_name_gm", "13800000001");
        type(screen, "et_login_entrance_password_gm", "secret2");
        click(screen, "tv_login_entrance_login_btn_gm");
        // The wrong-password toast depends on the server's answer, so it is awaited. Afterwards
        // the entrance fragment must still be shown in an activity that is not finishing.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen) instanceof LoginEntranceFragment);
        assertFalse(screen.isFinishing());
        assertEquals(0, logins());
    }

    @Test
    public void fastLoginByDeviceAfterLogout() {
        server.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        String uid = UserModel.getInstance().getUser().getUid();
        // The banner is set only after the first login; the path that follows shows that logout
        // leads straight to the entrance and never to this banner.
        server.setBanner("公告", "注销后不再显示");
        MyPlatform.PlatformLogout(2);
        FragmentActivity screen = follow();
        waitForFragment(screen, LoginEntranceFragment.class);
        // Logout sends Lua a "switchAccount|" message before any new login happens.
        assertTrue(lua().contains("switchAccount|"));
        // The fast-login button becomes visible only after some delay, so it is awaited. Tapping
        // it must give Lua its second login with the same uid as before.
        waitFor(() -> view(screen, "tv_login_entrance_fast_login_gm").getVisibility() == View.VISIBLE);
        click(screen, "tv_login_entrance_fast_login_gm");
        assertLuaLogin(2);
        assertEquals(uid, UserModel.getInstance().getUser().getUid());
    }

    @Test
    public void quickLoginWithTheSavedAccount() {
        server.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        // restart keeps the saved account, so the quick-login screen appears in place of the
        // entrance and shows that account's phone.
        FragmentActivity screen = restart();
        waitForFragment(screen, SpecialLoginFragment.class);
        assertEquals("13800000001", text(screen, "tv_special_login_by_already_count"));
        // Leaving within the 3 s and coming back: the count starts again.
        later(1000);
        leaveAndComeBack(screen);
        later(3000);
        assertLuaLogin(2);
    }

    @Test
    public void changeAccountStopsTheQuickLogin() {
        server.addAccount("13800000001", "secret1");
        server.addAccount("13800000002", "secret2");
        login("13800000001", "secret1");
        FragmentActivity screen = restart();
        waitForFragment(screen, SpecialLoginFragment.class);
        // Changing account must cancel the pending quick login. Three seconds later Lua still has
        // only the first login, and the entrance comes prefilled with the saved phone.
        click(screen, "tv_special_login_change_account");
        waitForFragment(screen, LoginEntranceFragment.class);
        later(3000);
        assertEquals(1, logins());
        assertEquals("13800000001", text(screen, "et_login_entrance_user_name_gm"));
        type(screen, "et_login_entrance_user_name_gm", "13800000002");
        type(screen, "et_login_entrance_password_gm", "secret2");
        click(screen, "tv_login_entrance_login_btn_gm");
        // A password login to the second account then gives Lua its second login, for that
        // account's phone.
        assertLuaLogin(2);
        assertEquals("13800000002", UserModel.getInstance().getUser().phone);
    }

    @Test
    public void verifyCodeLogin() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        openOtherWays(screen);
        click(screen, "tv_login_entrance_verify_code_login_gm");
        waitForFragment(screen, LoginByVerifyCodeFragment.class);
        type(screen, "et_login_verify_code_phone_gm", "13800000001");
        click(screen, "cdb_login_verify_code_send_button");
        // Waiting for both the recorded code and the disabled send button makes sure the code was
        // issued and the countdown started before the code is typed.
        waitFor(() -> server.lastVerifyCode("13800000001") != null && !view(screen, "cdb_login_verify_code_send_button").isEnabled());
        type(screen, "et_login_verify_code_code_gm", server.lastVerifyCode("13800000001"));
        click(screen, "tv_login_verify_code_login_btn_gm");
        assertLuaLogin(1);
        assertEquals("13800000001", UserModel.getInstance().getUser().phone);
    }

    @Test
    public void qqLoginAndCancelledWeiboLogin() {
        FragmentActivity screen = entrance();
        openOtherWays(screen);
        // No account has been given to ThirdSignInStandIn before the Weibo tap, and the test
        // expects a cancelled-login toast back on the entrance.
        click(screen, "iv_login_entrance_weibo_login_gm");
        waitForFragment(screen, LoginEntranceFragment.class);
        assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());
        // Once an account is given, the QQ tap must log in and also close the entrance activity.
        ThirdSignInStandIn.giveAccount(1, "qq-open-1");
        click(screen, "iv_login_entrance_qq_login_gm");
        assertLuaLogin(1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerLogsIn() {
        FragmentActivity screen = entrance();
        // This link opens the register form, and fillCodeForm then registers the new phone. That
        // registration must log in directly, as Lua's first login.
        click(screen, "tv_login_entrance_forget_register_gm");
        waitForFragment(screen, RegisterOrBindFragment.class);
        fillCodeForm(screen, "13800000003", "secret3");
        assertLuaLogin(1);
        assertEquals("13800000003", UserModel.getInstance().getUser().phone);
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        click(screen, "tv_login_entrance_forget_password_gm");
        waitForFragment(screen, RegisterOrBindFragment.class);
        // The forget-password link opens the same form, titled for a reset. After the reset the
        // SDK returns to the entrance with a toast and logs nobody in, so the new password must be
        // typed by hand to get the first login.
        assertEquals("重置密码", text(screen, "tv_register_new_title_gm"));
        fillCodeForm(screen, "13800000001", "secret9");
        waitForFragment(screen, LoginEntranceFragment.class);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        type(screen, "et_login_entrance_user_name_gm", "13800000001");
        type(screen, "et_login_entrance_password_gm", "secret9");
        click(screen, "tv_login_entrance_login_btn_gm");
        assertLuaLogin(1);
    }

    @Test
    public void tokenLoginAfterAThirdPartyLogin() {
        FragmentActivity first = entrance();
        // A QQ account has no phone, so after restart the quick-login screen names it by a prefix
        // plus its uid. Three seconds later the second login must bring back that same uid.
        ThirdSignInStandIn.giveAccount(1, "qq-open-2");
        click(first, "iv_login_entrance_qq_login_gm");
        assertLuaLogin(1);
        String uid = UserModel.getInstance().getUser().getUid();
        FragmentActivity screen = restart();
        waitForFragment(screen, SpecialLoginFragment.class);
        assertEquals("玩家" + uid, text(screen, "tv_special_login_by_already_count"));
        later(3000);
        assertLuaLogin(2);
        assertEquals(uid, UserModel.getInstance().getUser().getUid());
    }

    // ---- the rules and branches the jobs rest on ----

    @Test
    public void forcedUpdateCannotBeSkipped() {
        // A forced offer must show the must-update text and hide the later button, which leaves no
        // way past the prompt.
        server.offerVersion(true, "http://apk.example/new.apk");
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity update = follow();
        waitForFragment(update, DownloadTipsFragment.class);
        assertEquals("发现新版本，请更新后进入游戏", text(update, "tv_download_tips_content_gm"));
        assertEquals(View.GONE, view(update, "tv_download_tips_later_gm").getVisibility());
    }

    @Test
    public void unreachableServerStillShowsLoginButLogsNobodyIn() {
        ServerStandIn down = ServerStandIn.start();
        Config.setServerUrl(down.url());
        down.stop();
        FragmentActivity screen = entrance();
        type(screen, "et_login_entrance_user_name_gm", "13800000001");
        type(screen, "et_login_entrance_password_gm", "secret1");
        click(screen, "tv_login_entrance_login_btn_gm");
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen) instanceof LoginEntranceFragment);
        assertEquals(0, logins());
    }

    @Test
    public void oneKeyRegistrationFailures() {
        // oneKey taps one-key, and three failures follow: the SMS send reported as failed, an SMS
        // sent but never reaching the server, and an SMS never reported at all.
        FragmentActivity screen = oneKey("13900000009");
        // A failed send must close the progress dialog within 600 ms and fall back to the
        // entrance. Back then returns to the one-key screen for the next attempt.
        smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        later(600);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForFragment(screen, LoginEntranceFragment.class);
        click(screen, "rl_login_entrance_back_gm");
        waitForFragment(screen, FirstLoginWithOneKeyRegisterFragment.class);
        click(screen, "ll_first_login_one_key_register");
        // The send is reported OK but deliverSms is never called, so the server has no such
        // account. After the dialog is confirmed, the entrance shows the account-not-found toast
        // and is prefilled with the SIM's number.
        smsSent(Activity.RESULT_OK);
        later(600);
        click(screen, "tv_dialog_general_tips_confirm_gm");
        later(500);
        waitForFragment(screen, LoginEntranceFragment.class);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", text(screen, "et_login_entrance_user_name_gm"));
        click(screen, "rl_login_entrance_back_gm");
        waitForFragment(screen, FirstLoginWithOneKeyRegisterFragment.class);
        click(screen, "ll_first_login_one_key_register");
        // No sent report is fired this time. Only after 21 s of looper time does the
        // registration-failed toast appear, and Lua gets no login across all three attempts.
        later(21000);
        assertEquals("注册失败~请创建账号或已有账号登录~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logins());
    }

    @Test
    public void registerFormRefusesBadInput() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        click(screen, "tv_login_entrance_forget_register_gm");
        waitForFragment(screen, RegisterOrBindFragment.class);
        type(screen, "et_register_new_user_name_gm", "13800000001");
        // A phone that already has an account must be refused when asking for a code, and the send
        // button stays enabled, meaning no countdown started.
        click(screen, "cdb_register_verify_code_send_button");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(screen, "cdb_register_verify_code_send_button").isEnabled());
        // Each row holds phone, password, confirmation and expected toast. The rows are a 7-digit
        // phone, a 5-character password below the 6–16 range, mismatched passwords, and finally
        // valid fields with the code "000000", which was never sent to that phone.
        String[][] cases = {{"1380000", "secret3", "secret3", "手机号格式不正确"},
                {"13800000003", "12345", "12345", "密码长度为6~16位"},
                {"13800000003", "secret3", "secret4", "两次输入的密码不一致"},
                {"13800000003", "secret3", "secret3", "验证码错误"}};
        for (String[] c : cases) {
            type(screen, "et_register_new_user_name_gm", c[0]);
            type(screen, "et_register_password_new_gm", c[1]);
            type(screen, "et_register_password_confirm_gm", c[2]);
            type(screen, "et_register_verify_code_gm", "000000");
            click(screen, "tv_register_confirm_button");
            // The lambda captures the current row, so each wait checks that row's toast. Every row
            // must leave the form shown and log nobody in.
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(shown(screen) instanceof RegisterOrBindFragment);
        assertEquals(0, logins());
    }

    @Test
    public void verifyCodeLoginRefusesUnknownPhoneAndWrongCode() {
        server.addAccount("13800000001", "secret1");
        FragmentActivity screen = entrance();
        openOtherWays(screen);
        click(screen, "tv_login_entrance_verify_code_login_gm");
        waitForFragment(screen, LoginByVerifyCodeFragment.class);
        // An unknown phone gets the not-found toast and the send button stays enabled. A known
        // phone disables the button, and a code with an extra "x" in front is refused while the
        // form stays.
        type(screen, "et_login_verify_code_phone_gm", "13800000005");
        click(screen, "cdb_login_verify_code_send_button");
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(screen, "cdb_login_verify_code_send_button").isEnabled());
        type(screen, "et_login_verify_code_phone_gm", "13800000001");
        click(screen, "cdb_login_verify_code_send_button");
        waitFor(() -> !view(screen, "cdb_login_verify_code_send_button").isEnabled());
        type(screen, "et_login_verify_code_code_gm", "x" + server.lastVerifyCode("13800000001"));
        click(screen, "tv_login_verify_code_login_btn_gm");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen) instanceof LoginByVerifyCodeFragment);
        assertEquals(0, logins());
    }

    @Test
    public void entranceOffersTheLastAccountNotTheOneKeyPassword() {
        server.addAccount("13800000002", "secret2");
        // After a one-key login and a logout, a password login to a second account becomes the
        // second login. After another logout the entrance must be prefilled with that account and
        // its password, not the one-key account.
        oneKeyLogin("13900000009");
        MyPlatform.PlatformLogout(2);
        FragmentActivity screen = follow();
        waitForFragment(screen, LoginEntranceFragment.class);
        type(screen, "et_login_entrance_user_name_gm", "13800000002");
        type(screen, "et_login_entrance_password_gm", "secret2");
        click(screen, "tv_login_entrance_login_btn_gm");
        assertLuaLogin(2);
        MyPlatform.PlatformLogout(2);
        FragmentActivity again = follow();
        waitForFragment(again, LoginEntranceFragment.class);
        assertEquals("13800000002", text(again, "et_login_entrance_user_name_gm"));
        assertEquals("secret2", text(again, "et_login_entrance_password_gm"));
    }

    @Test
    public void quickLoginWithAStalePasswordFallsBackToTheEntrance() {
        server.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        // This SMS sets a new password for the saved phone from another device, so the password
        // saved here is stale. The quick login after 3 s must fail with the wrong-password toast,
        // drop to the entrance and leave Lua at one login.
        server.deliverSms("13800000001", "1#newpass#0#0#1#imei#mac#another-device");
        FragmentActivity screen = restart();
        waitForFragment(screen, SpecialLoginFragment.class);
        later(3000);
        waitForFragment(screen, LoginEntranceFragment.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logins());
    }

    /** The game starts again after a login: the SDK's state is gone, the saved account stays. */
    private FragmentActivity restart() {
        // Platform.exit() drops the SDK's session, then the game starts and asks for login again;
        // follow() returns the activity that this call starts.
        Platform.getInstance().exit();
        startGame();
        MyPlatform.PlatformLogin(1);
        return follow();
    }

    private static void simNumber(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the line-1 number on the shadow TelephonyManager gives the SDK a SIM phone
        // number to read. Callers set it before startGame.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
    }

    /** A fresh device with that SIM number: the one-key screen, one-key tapped. */
    private FragmentActivity oneKey(String devicePhone) {
        simNumber(devicePhone);
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        // Comparing getClass() with == instead of using instanceof accepts only that exact
        // fragment class before the one-key row is tapped.
        waitFor(() -> shown(screen) != null && shown(screen).getClass() == FirstLoginWithOneKeyRegisterFragment.class);
        click(screen, "ll_first_login_one_key_register");
        return screen;
    }

    /** One-key registration, the gateway gets the SMS, the success dialog confirmed: Lua gets the login. */
    private void oneKeyLogin(String devicePhone) {
        FragmentActivity screen = oneKey(devicePhone);
        // The server is handed the exact text the SDK sent, read from the shadow SmsManager.
        // Because it is delivered before the send is reported, the account exists by then; the
        // failure test shows that reporting without delivery ends in account-not-found.
        server.deliverSms(devicePhone, sms().getText());
        smsSent(Activity.RESULT_OK);
        // 600 ms brings up the success dialog. Confirming it and letting 500 ms more pass lead to
        // Lua's first login.
        later(600);
        click(screen, "tv_dialog_general_tips_confirm_gm");
        later(500);
        assertLuaLogin(1);
    }

    private static ShadowSmsManager.TextSmsParams sms() {
        // Returns the last message sent through the default SmsManager, as recorded by its shadow;
        // smsSent fires that message's sent intent.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The radio reports the SMS sent (or not). */
    private static void smsSent(int result) {
        try {
            // Sending the PendingIntent with a result code stands in for the radio's sent report.
            // A cancelled intent fails the test, and idling the main looper runs the receiver
            // before the caller goes on.
            sms().getSentIntent().send(result);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openOtherWays(FragmentActivity screen) {
        click(screen, "ll_login_entrance_third_ways_container");
        // The other-ways panel is checked only after 1 s of looper time has passed since the tap.
        later(1000);
        assertEquals(View.VISIBLE, view(screen, "ll_login_entrance_other_login_way_gm").getVisibility());
    }

    private void fillCodeForm(FragmentActivity screen, String phone, String password) {
        type(screen, "et_register_new_user_name_gm", phone);
        click(screen, "cdb_register_verify_code_send_button");
        // A disabled send button shows the code was accepted and its countdown begun. Only then is
        // the server's last code for the phone typed, followed by the password twice.
        waitFor(() -> !view(screen, "cdb_register_verify_code_send_button").isEnabled());
        type(screen, "et_register_verify_code_gm", server.lastVerifyCode(phone));
        type(screen, "et_register_password_new_gm", password);
        type(screen, "et_register_password_confirm_gm", password);
        click(screen, "tv_register_confirm_button");
    }

    /** Waits until Lua has got its n-th login, for the user now logged in. */
    private static void assertLuaLogin(int n) {
        // Waiting for exactly n success messages and then comparing the last Lua call checks both
        // the count and that the newest message carries the current uid and sid.
        waitFor(() -> logins() == n);
        assertEquals("1|success|" + UserModel.getInstance().getUser().getUid() + "|" + UserModel.getInstance().getSid() + "|1",
                lua().get(lua().size() - 1));
    }

    private static long logins() {
        // Counts every Lua call that starts with "1|success|", whatever uid follows; other calls
        // such as "switchAccount|" are not counted.
        return lua().stream().filter(call -> call.startsWith("1|success|")).count();
    }

    private static void later(long millis) {
        // Advances the main looper clock and runs whatever was posted for that span; the quick
        // login, dialogs and timeouts all wait on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.BindIdCardInfoWithoutPhoneFragment;
import com.game.sdk.reconstract.ui.IdCardInfoTipsFragment;
import com.game.sdk.reconstract.ui.LoginEntranceFragment;
import com.game.sdk.reconstract.ui.PayInfoFragment;
import com.game.sdk.reconstract.ui.PromotePointPayFragment;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.game.sdk.reconstract.ui.PurchaseBindPhoneFragment;
import com.game.sdk.reconstract.ui.PurchaseCouponListFragment;
import com.game.stubs.ThirdPayStandIn;
import com.game.stubs.ThirdSignInStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends GameTest {
    private static final String PHONE = "13800000007";
    /**
     * This is the order every payment uses. Its order_money of 100 is the full price shown before
     * any coupon, and with 5 passed to PlatformPay, Lua's result is expected back as "5|success".
     */
    private static final String ORDER = "{\"product_name\":\"60钻石\",\"order_id\":\"o1\",\"server_id\":\"3\",\"order_money\":100,\"user_id\":7}";
    private static final String COIN = "piv_pay_info_channel_item_coin_guaimao";
    private static final String PRICE = "tv_pay_info_product_price_guaimao";
    private static final String CONFIRM = "tv_dialog_general_tips_confirm_gm";
    private static final String CONTENT = "tv_dialog_general_tips_content_gm";

    @Before
    public void addAccount() {
        server.addAccount(PHONE, "secret7");
    }

    /** Lua's PlatformPay after a password login; the pay screen once it shows. */
    private PurchaseActivity pay() {
        login(PHONE, "secret7");
        return startPay();
    }

    private PurchaseActivity startPay() {
        MyPlatform.PlatformPay(ORDER, 5);
        PurchaseActivity screen = follow();
        // The first fragment depends on the server's rules (pay info, bind phone or promotion
        // points), so the helper waits only until some fragment is shown.
        waitFor(() -> shown(screen) != null);
        return screen;
    }

    /** A QQ account, which has no phone yet. */
    private PurchaseActivity payAsQqUser() {
        ThirdSignInStandIn.giveAccount(1, "qq7");
        FragmentActivity screen = entrance();
        click(screen, "iv_login_entrance_qq_login_gm");
        // Any success message is enough, since the QQ account's uid is not known beforehand.
        waitFor(() -> lua().stream().anyMatch(call -> call.startsWith("1|success|")));
        return startPay();
    }

    private static void waitForDialog(FragmentActivity screen, String content) {
        // The dialog view may not exist yet, so its presence is checked before its text is read.
        waitFor(() -> view(screen, CONTENT) != null && text(screen, CONTENT).contains(content));
    }

    /** The success dialog comes 800 ms after the payment; returns its text once confirmed. */
    private static String confirmSuccess(FragmentActivity screen) {
        waitFor(() -> {
            // Each poll advances the clock 100 ms so the success dialog, which is posted with a
            // delay, gets to run. Without this step the wait could not end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view(screen, CONTENT) != null && text(screen, CONTENT).contains("成功");
        });
        String content = text(screen, CONTENT);
        click(screen, CONFIRM);
        return content;
    }

    private void bindPhone(FragmentActivity screen, String phone) {
        waitForFragment(screen, PurchaseBindPhoneFragment.class);
        type(screen, "et_purchase_bind_phone_number_gm", phone);
        click(screen, "cdb_purchase_bind_phone_send_code_gm");
        // A disabled send button means the code went out; only then is the server's code read and
        // typed.
        waitFor(() -> !view(screen, "cdb_purchase_bind_phone_send_code_gm").isEnabled());
        type(screen, "et_purchase_bind_phone_verify_code_gm", server.lastVerifyCode(phone));
        click(screen, "tv_purchase_bind_phone_confirm_gm");
    }

    private static void chooseCoupon(PurchaseActivity screen, int position) {
        click(screen, "ll_pay_info_save_cost_guaimao");
        waitForFragment(screen, PurchaseCouponListFragment.class);
        ListView list = view(screen, "lv_purchase_coupon_list_gm");
        // performItemClick with a null view simulates tapping the row at that position, after
        // which the screen must return to pay info.
        list.performItemClick(null, position, position);
        waitForFragment(screen, PayInfoFragment.class);
    }

    @Test
    public void coinPayWithTheBestCouponReachesLua() {
        // The coupon arguments are threshold then deduction: c5 needs 100 and takes 5, and c10
        // needs 50 and takes 10. At a price of 100 both apply and the larger deduction is picked,
        // so 100 − 10 = 90, and paying from 150 leaves 60.
        server.setCoins(PHONE, 150);
        server.addCoupon(PHONE, "c5", 100, 5);
        server.addCoupon(PHONE, "c10", 50, 10);
        PurchaseActivity screen = pay();
        waitFor(() -> text(screen, PRICE).equals("90"));
        click(screen, COIN);
        waitForDialog(screen, "实付：90猫币");
        click(screen, CONFIRM);
        waitFor(() -> lua().contains("5|success"));
        assertEquals("支付成功，当前余额：60", confirmSuccess(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void choosingAnotherCouponOrNoneChangesThePrice() {
        server.setCoins(PHONE, 150);
        server.addCoupon(PHONE, "c5", 100, 5);
        server.addCoupon(PHONE, "c10", 50, 10);
        PurchaseActivity screen = pay();
        waitFor(() -> text(screen, PRICE).equals("90"));
        // The first choice must bring the price back to 100, with no deduction. The second must
        // give 95, which is c5's 5 off. Paying 95 from 150 then leaves 55.
        chooseCoupon(screen, 0);
        waitFor(() -> text(screen, PRICE).equals("100"));
        chooseCoupon(screen, 1);
        waitFor(() -> text(screen, PRICE).equals("95"));
        click(screen, COIN);
        waitForDialog(screen, "实付：95猫币");
        click(screen, CONFIRM);
        assertEquals("支付成功，当前余额：55", confirmSuccess(screen));
    }

    @Test
    public void notEnoughCoinsShowsTheTipThatOpensRecharge() {
        // 80 coins is below the price of 100, so coin pay brings up the insufficient-balance tip.
        // Confirming it must open the server's /paybill page for the current sid.
        server.setCoins(PHONE, 80);
        PurchaseActivity screen = pay();
        click(screen, COIN);
        waitForDialog(screen, "猫币余额不足");
        // Clearing the earlier started activities means the next one read is the activity opened
        // by the confirm.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(screen, CONFIRM);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.url() + "/paybill?sid=" + UserModel.getInstance().getSid(), web.getDataString());
        assertFalse(lua().contains("5|success"));
    }

    @Test
    public void alipayAndWechatPayOnlyWhenTheUserPaid() {
        server.addCoupon(PHONE, "c10", 50, 10);
        PurchaseActivity screen = pay();
        waitFor(() -> text(screen, PRICE).equals("90"));
        click(screen, "piv_pay_info_channel_item_alipay_guaimao");
        waitFor(() -> ShadowLog.getLogsForTag("ThirdPayStandIn").stream().anyMatch(log -> log.msg.endsWith("amount 90 not paid")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lua().contains("5|success"));
        // After setPaid(true) a WeChat payment succeeds, and its dialog shows no balance.
        ThirdPayStandIn.setPaid(true);
        click(screen, "piv_pay_info_channel_item_wechat_guaimao");
        waitFor(() -> lua().contains("5|success"));
        assertEquals("支付成功", confirmSuccess(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void promotePointPay() {
        // With 120 promotion points the first screen is the promotion-point one; paying 100 leaves
        // 20.
        server.setPromoteCoins(PHONE, 120);
        PurchaseActivity screen = pay();
        waitForFragment(screen, PromotePointPayFragment.class);
        assertEquals("推广点余额：120", text(screen, "tv_promote_point_pay_balance_gm"));
        click(screen, "tv_promote_point_pay_confirm_gm");
        waitFor(() -> lua().contains("5|success"));
        assertEquals("支付成功，当前余额：20", confirmSuccess(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindPhoneBeforePaying() {
        // With 1 as setBindPhoneInfo's second argument, the QQ user meets the bind-phone form
        // before the pay info screen. With 2 (next test) the form comes after the confirmed
        // success, and the activity finishes only once the phone is bound.
        server.setBindPhoneInfo(true, 1);
        PurchaseActivity screen = payAsQqUser();
        bindPhone(screen, "13900000007");
        waitForFragment(screen, PayInfoFragment.class);
        ThirdPayStandIn.setPaid(true);
        click(screen, "piv_pay_info_channel_item_wechat_guaimao");
        waitFor(() -> lua().contains("5|success"));
    }

    @Test
    public void bindPhoneAfterPaying() {
        server.setBindPhoneInfo(true, 2);
        ThirdPayStandIn.setPaid(true);
        PurchaseActivity screen = payAsQqUser();
        waitForFragment(screen, PayInfoFragment.class);
        click(screen, "piv_pay_info_channel_item_alipay_guaimao");
        waitFor(() -> lua().contains("5|success"));
        confirmSuccess(screen);
        bindPhone(screen, "13900000008");
        waitFor(() -> screen.isFinishing());
        assertEquals("13900000008", UserModel.getInstance().getUser().phone);
    }

    @Test
    public void realNameCheckBeforePayingThenPaymentResumes() {
        // With the real-name check on, the coin tap opens BindIdCardActivity first. After the
        // tips, name and ID number, confirming the success dialog closes that activity. 800 ms
        // later the coin-pay dialog for the full 100 appears on the pay screen, so the payment
        // goes on.
        server.setIdCheck(true, 0);
        server.setCoins(PHONE, 100);
        PurchaseActivity screen = pay();
        click(screen, COIN);
        BindIdCardActivity bind = follow();
        waitForFragment(bind, IdCardInfoTipsFragment.class);
        click(bind, "tv_id_card_info_tips_confirm_gm");
        waitForFragment(bind, BindIdCardInfoWithoutPhoneFragment.class);
        type(bind, "et_bind_id_card_name", "张三");
        type(bind, "et_bind_id_card_number_gm", "11010519491231002X");
        click(bind, "tv_bind_id_card_confirm_gm");
        waitForDialog(bind, "实名认证成功");
        click(bind, CONFIRM);
        assertTrue(bind.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitForDialog(screen, "价格：100猫币");
        click(screen, CONFIRM);
        waitFor(() -> lua().contains("5|success"));
    }

    @Test
    public void backOnTheFirstScreenCancels() {
        PurchaseActivity screen = pay();
        // The callback is read after the pay screen is up and then wrapped, so failures are
        // recorded while the game's callback still receives every result.
        PurchaseCallback game = CallbackManager.getPurchaseCallback();
        List<String> failures = new ArrayList<>();
        CallbackManager.setPurchaseCallback(new PurchaseCallback() {
            @Override
            public void onSuccess(String paytype, Purchase purchase) {
                game.onSuccess(paytype, purchase);
            }

            @Override
            public void onFail(String error) {
                failures.add(error);
                game.onFail(error);
            }
        });
        // Pressing back on the first pay screen must fail with exactly one cancel message and
        // finish the activity.
        screen.onBackPressed();
        assertEquals("[支付已取消]", failures.toString());
        assertTrue(screen.isFinishing());
    }

    // The rules and branches the jobs rest on.

    @Test
    public void theBestCouponIsTheLargestDeductionWithinThePriceAndTheListMarksIt() {
        // c needs 101, so it cannot be used at a price of 100. a and b both take 10, and the list,
        // which still shows all three, marks b, the one that needs 100. The price is 100 − 10 =
        // 90, and backing out of the list keeps 90 and the activity open.
        server.setCoins(PHONE, 150);
        server.addCoupon(PHONE, "a", 50, 10);
        server.addCoupon(PHONE, "b", 100, 10);
        server.addCoupon(PHONE, "c", 101, 30);
        PurchaseActivity screen = pay();
        waitFor(() -> text(screen, PRICE).equals("90"));
        click(screen, "ll_pay_info_save_cost_guaimao");
        waitForFragment(screen, PurchaseCouponListFragment.class);
        ListView list = view(screen, "lv_purchase_coupon_list_gm");
        assertEquals(3, list.getCount());
        assertEquals("优惠10元（满100可用）", list.getItemAtPosition(list.getCheckedItemPosition()));
        screen.onBackPressed();
        waitForFragment(screen, PayInfoFragment.class);
        assertEquals("90", text(screen, PRICE));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void coinPayPaysOnlyOnConfirmAndUpToTheWholeBalance() {
        // The balance equals the price of 90. Cancelling the confirm pays nothing even after a
        // second, and confirming pays the whole balance, leaving 0 with exactly one "5|success".
        server.setCoins(PHONE, 90);
        server.addCoupon(PHONE, "a", 50, 10);
        PurchaseActivity screen = pay();
        waitFor(() -> text(screen, PRICE).equals("90"));
        click(screen, COIN);
        waitForDialog(screen, "实付：90猫币");
        click(screen, "tv_dialog_general_tips_cancel_gm");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lua().contains("5|success"));
        click(screen, COIN);
        waitForDialog(screen, "实付：90猫币");
        click(screen, CONFIRM);
        assertEquals("支付成功，当前余额：0", confirmSuccess(screen));
        assertEquals(1, lua().stream().filter("5|success"::equals).count());
    }

    @Test
    public void showType1AsksForTheRealNameOncePerAccount() {
        // No coins are set, so after the real-name tips are cancelled the insufficient-balance tip
        // appears 800 ms later. A second coin tap goes straight to that tip without starting any
        // activity, so this account is asked only once.
        server.setIdCheck(true, 1);
        server.addAccount("13800000008", "secret8");
        PurchaseActivity screen = pay();
        click(screen, COIN);
        BindIdCardActivity bind = follow();
        waitForFragment(bind, IdCardInfoTipsFragment.class);
        click(bind, "tv_id_card_info_tips_cancel_gm");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitForDialog(screen, "猫币余额不足");
        click(screen, "tv_dialog_general_tips_cancel_gm");
        click(screen, COIN);
        waitForDialog(screen, "猫币余额不足");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        screen.onBackPressed();
        // A second account then logs in and is awaited by its success message. Its first coin tap
        // must open BindIdCardActivity again, which shows the question is asked once per account.
        MyPlatform.PlatformLogout(2);
        FragmentActivity entry = follow();
        waitForFragment(entry, LoginEntranceFragment.class);
        type(entry, "et_login_entrance_user_name_gm", "13800000008");
        type(entry, "et_login_entrance_password_gm", "secret8");
        click(entry, "tv_login_entrance_login_btn_gm");
        waitFor(() -> lua().contains("1|success|10002|" + UserModel.getInstance().getSid() + "|1"));
        click(startPay(), COIN);
        assertTrue(follow() instanceof BindIdCardActivity);
    }

    @Test
    public void bindPhoneCountsDownOnlyForASentCodeAndKeepsTheFormOnAWrongOne() {
        server.setBindPhoneInfo(true, 1);
        PurchaseActivity screen = payAsQqUser();
        waitForFragment(screen, PurchaseBindPhoneFragment.class);
        // PHONE already has an account, so a code for it is refused and the button stays enabled.
        // A new phone starts the countdown, and a code with an extra "x" is refused while the bind
        // form stays.
        type(screen, "et_purchase_bind_phone_number_gm", PHONE);
        click(screen, "cdb_purchase_bind_phone_send_code_gm");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(screen, "cdb_purchase_bind_phone_send_code_gm").isEnabled());
        type(screen, "et_purchase_bind_phone_number_gm", "13900000009");
        click(screen, "cdb_purchase_bind_phone_send_code_gm");
        waitFor(() -> !view(screen, "cdb_purchase_bind_phone_send_code_gm").isEnabled());
        type(screen, "et_purchase_bind_phone_verify_code_gm", "x" + server.lastVerifyCode("13900000009"));
        click(screen, "tv_purchase_bind_phone_confirm_gm");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen) instanceof PurchaseBindPhoneFragment);
    }
}

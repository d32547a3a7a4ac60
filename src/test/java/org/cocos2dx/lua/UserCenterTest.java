/*
 * Drives the SDK's user centre under Robolectric against the server object that GameTest provides,
 * and checks what each screen shows and what it sends to the server or to lua(). Each test first
 * seeds that server with the account's data (coins, coupons, messages, gifts, activities), then
 * logs in and taps the float window, so the data are already there when the centre loads. Views
 * and ids are looked up by resource name through id, so the tests depend on the SDK's layout
 * names. The waitFor calls cover screens that are filled by asynchronous server replies, and each
 * follow call picks up the activity the last tap started.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.ActivityDetailFragment;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.BindIdCardInfoFragment;
import com.game.sdk.reconstract.ui.BindIdCardInfoWithoutPhoneFragment;
import com.game.sdk.reconstract.ui.CouponListFragment;
import com.game.sdk.reconstract.ui.CouponUseRuleInfoFragment;
import com.game.sdk.reconstract.ui.IdCardInfoTipsFragment;
import com.game.sdk.reconstract.ui.LoginEntranceFragment;
import com.game.sdk.reconstract.ui.RegisterOrBindFragment;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.ui.UserCenterActivityListFragment;
import com.game.sdk.reconstract.ui.UserCenterFragment;
import com.game.stubs.ThirdSignInStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends GameTest {
    /**
     * Every test's account logs in with this phone and PWD; the server's seeding methods also take
     * this phone to find the account.
     */
    private static final String PHONE = "13800000001";
    private static final String PWD = "secret1";
    /**
     * The real-name form accepts this number; the validation test also uses a copy that differs
     * only in its last digit, which the form must refuse.
     */
    private static final String ID_NO = "110101199003071233";

    /**
     * Runs before each test, so every test starts with this phone-and-password account on the
     * server; adding it does not log anyone in.
     */
    @Before
    public void addUser() {
        server.addAccount(PHONE, PWD);
    }

    /** Taps the float window on the game's screen, as a logged-in player does. */
    private UserActivity tapFloatWindow() {
        // The float window is taken to be the last child added to the activity's content view, on
        // top of the game's own views.
        ViewGroup content = game.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The wait makes sure the home fragment is attached before any test looks up its views.
        UserActivity centre = follow();
        waitForFragment(centre, UserCenterFragment.class);
        return centre;
    }

    private UserActivity open() {
        login(PHONE, PWD);
        return tapFloatWindow();
    }

    /** A QQ account has no phone, so the server asks it to bind one. */
    private UserActivity openAsQqUser() {
        // The third-party sign-in is given an account before its button is tapped. The server's
        // login_third then creates a new account with no phone for that open id, so its user info
        // carries need_bind true.
        ThirdSignInStandIn.giveAccount(1, "qq-openid-1");
        FragmentActivity screen = entrance();
        click(screen, "iv_login_entrance_qq_login_gm");
        // This login finishes asynchronously, so the float window is tapped only after a lua()
        // entry starting with "1|success|" appears.
        waitFor(() -> lua().stream().anyMatch(call -> call.startsWith("1|success|")));
        return tapFloatWindow();
    }

    /** The ID row opens BindIdCardActivity; its tips page's confirm opens the form. */
    private static BindIdCardActivity realNameForm(UserActivity centre, Class<? extends Fragment> form) {
        // Precondition: the centre's home fragment is showing. form is the fragment expected after
        // the tips page, and it differs by whether the account has a phone; the fields are filled
        // but nothing is submitted.
        click(centre, "ll_user_center_main_function_id_info");
        BindIdCardActivity bind = follow();
        waitForFragment(bind, IdCardInfoTipsFragment.class);
        click(bind, "tv_id_card_info_tips_confirm_gm");
        waitForFragment(bind, form);
        type(bind, "et_bind_id_card_name", "张三");
        type(bind, "et_bind_id_card_number_gm", ID_NO);
        return bind;
    }

    /** Each row of the list (a ListView or a LinearLayout) as the texts of those views, space-joined. */
    private static List<String> rows(Activity activity, String listId, String... textIds) {
        // Only children that are currently laid out are counted, so a ListView yields just its
        // visible rows.
        ViewGroup list = view(activity, listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (String textId : textIds) {
                // Each text view is looked up inside its own row, so an id repeated in every row
                // resolves to that row's view. A missing id gives null and then a
                // NullPointerException at getText.
                TextView text = list.getChildAt(i).findViewById(id(activity, textId));
                // The separator goes in only after the first text. For example, name "猫币" and
                // number "30" give "猫币 30".
                row.append(row.length() > 0 ? " " : "").append(text.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * A tab is a compound view, and its label is the tv_user_center_tab_name view inside it; "我的"
     * is read this way from uctv_user_center_mine.
     */
    private static String tab(Activity activity, String tabId) {
        return ((TextView) view(activity, tabId).findViewById(id(activity, "tv_user_center_tab_name"))).getText().toString();
    }

    /**
     * Resolves a view id from its resource name in the app's package at run time; getIdentifier
     * returns 0 when no such id exists.
     */
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Takes the next intent from Robolectric's record of started activities and removes it, so
     * each call sees a different start; it returns null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the showing dialog with that text and taps its confirm button. */
    private static void confirm(String text) {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand back the dialog it found, because a lambda
        // cannot assign a local variable.
        Dialog[] shown = new Dialog[1];
        // Dialogs stay in ShadowDialog's list after they close, so only showing ones count. The
        // content view must exist, which limits the match to the general tips dialog, and its text
        // must equal the argument exactly.
        waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && dialog.findViewById(id(app, "tv_dialog_general_tips_content_gm")) != null
                && text.equals(((TextView) dialog.findViewById(id(app, "tv_dialog_general_tips_content_gm"))).getText().toString()))
                .findFirst().orElse(null)) != null);
        // The flow goes on only after confirm is tapped; for example, BindIdCardActivity finishes
        // after "实名认证成功" is confirmed.
        shown[0].findViewById(id(app, "tv_dialog_general_tips_confirm_gm")).performClick();
    }

    /**
     * The server holds 30 coins and one coupon and always sends user_point as "0", so the account
     * list reads 猫币 30, 积分 0, 优惠券 1. The name and ID lines are built from the uid that the model
     * received.
     */
    @Test
    public void homeShowsUserTabsAccountRowsSeeMoreAndHides() {
        server.setCoins(PHONE, 30);
        server.addCoupon(PHONE, "c1", 10, 2);
        UserActivity centre = open();
        String uid = UserModel.getInstance().getUser().getUid();
        assertEquals("玩家" + uid, text(centre, "tv_user_info_name_gm"));
        assertEquals("ID: " + uid, text(centre, "tv_user_info_id_gm"));
        assertEquals("我的 消息", tab(centre, "uctv_user_center_mine") + " " + tab(centre, "uctv_user_center_message"));
        assertEquals(0xfffff3e0, ((ColorDrawable) view(centre, "uctv_user_center_mine").getBackground()).getColor());
        // The account list appears only after this row is clicked, and its rows come in the order
        // coins, points, coupons.
        click(centre, "ll_user_center_main_function_account");
        assertEquals(Arrays.asList("猫币 30", "积分 0", "优惠券 1"),
                rows(centre, "lv_user_center_account_list", "tv_user_center_account_item_name", "tv_user_center_account_item_num"));
        // See-more leaves the app by starting an ACTION_VIEW intent instead of a fragment, and
        // that intent is read back through nextStarted.
        click(centre, "rl_user_center_account_see_more");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://img02.example/0/0122pingtai/", browser.getDataString());
        click(centre, "tv_user_info_hide_gm");
        assertTrue(centre.isFinishing());
    }

    /**
     * Two unused coupons make the count 2. The list fragment loads the coupons itself, so the test
     * waits for both rows before reading them.
     */
    @Test
    public void couponRowCountsTwoAndListShowsBothWithRules() {
        server.addCoupon(PHONE, "c1", 10, 2);
        server.addCoupon(PHONE, "c2", 50, 8);
        UserActivity centre = open();
        click(centre, "ll_user_center_main_function_account");
        // Index 2 is the coupon row, after the coins and points rows.
        assertEquals("优惠券 2", rows(centre, "lv_user_center_account_list",
                "tv_user_center_account_item_name", "tv_user_center_account_item_num").get(2));
        ViewGroup accounts = view(centre, "lv_user_center_account_list");
        // The click goes to the row's rl_user_center_account_coin view, not to the row itself.
        accounts.getChildAt(2).findViewById(id(centre, "rl_user_center_account_coin")).performClick();
        waitForFragment(centre, CouponListFragment.class);
        waitFor(() -> rows(centre, "lv_coupon_list_guaimao", "tv_coupon_list_item_deduct").size() == 2);
        // Each row pairs the deduct and need amounts given to addCoupon; c1, with need 10 and
        // deduct 2, reads "减2 满10可用".
        assertEquals(Arrays.asList("减2 满10可用", "减8 满50可用"),
                rows(centre, "lv_coupon_list_guaimao", "tv_coupon_list_item_deduct", "tv_coupon_list_item_need"));
        // Help opens the rules page, and its return button goes back to the coupon list, not to
        // the home fragment.
        click(centre, "rl_coupon_list_help_guaimao");
        waitForFragment(centre, CouponUseRuleInfoFragment.class);
        click(centre, "rl_coupon_use_rule_return_gm");
        waitForFragment(centre, CouponListFragment.class);
    }

    /**
     * One activity on the server gives exactly one row, and its end date is wrapped as "至
     * 2030-02-01 日前".
     */
    @Test
    public void activityListOpensDetailAndItsLink() {
        server.addActivity("春节活动", "2030-02-01", "http://example.com/spring");
        UserActivity centre = open();
        click(centre, "ll_user_center_main_function_activity");
        waitForFragment(centre, UserCenterActivityListFragment.class);
        waitFor(() -> rows(centre, "lv_user_center_activity_list", "tv_user_center_activity_list_item_name").size() == 1);
        assertEquals("春节活动 至 2030-02-01 日前", rows(centre, "lv_user_center_activity_list",
                "tv_user_center_activity_list_item_name", "tv_user_center_activity_list_item_end_time").get(0));
        ListView list = view(centre, "lv_user_center_activity_list");
        // performItemClick goes through the ListView's item-click listener, which a performClick
        // on the row view would not reach.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForFragment(centre, ActivityDetailFragment.class);
        assertEquals("春节活动", text(centre, "tv_activity_detail_title_gm"));
        // The detail's more link starts an intent whose data is the activity's more_url.
        click(centre, "tv_activity_detail_more_gm");
        assertEquals("http://example.com/spring", nextStarted().getDataString());
    }

    /**
     * The gift has two codes. The server hands out codes from the head of its queue, so the first
     * take yields CODE-1, and a second take by the same user returns the same code.
     */
    @Test
    public void giftCodeIsShownAndLongPressCopiesIt() {
        server.addGift("g1", "新手礼包", "金币x100", "CODE-1", "CODE-2");
        UserActivity centre = open();
        click(centre, "ll_user_center_main_function_gift");
        waitFor(() -> rows(centre, "ll_user_center_gift_list_gm", "tv_user_center_gift_item_name_gm").size() == 1);
        assertEquals("新手礼包 金币x100", rows(centre, "ll_user_center_gift_list_gm",
                "tv_user_center_gift_item_name_gm", "tv_user_center_gift_item_content_gm").get(0));
        click(centre, "tv_user_center_gift_item_take_gm");
        // view returns null until the detail page is inflated, so the test waits for the view to
        // exist.
        waitFor(() -> view(centre, "tv_user_center_gift_detail_gift_code") != null);
        assertEquals("CODE-1", text(centre, "tv_user_center_gift_detail_gift_code"));
        Spanned tips = (Spanned) ((TextView) view(centre, "tv_user_center_gift_detail_tips")).getText();
        // Part of the tips text is coloured: the first ForegroundColorSpan over characters 2 to 29
        // must carry this colour.
        assertEquals(0xffff8a00, tips.getSpans(2, 29, ForegroundColorSpan.class)[0].getForegroundColor());
        // A long press must both copy the code to the clipboard and show a toast; the next lines
        // check both.
        view(centre, "tv_user_center_gift_detail_gift_code").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板中~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server numbers messages in the order they are added, and the list shows them in that
     * order.
     */
    @Test
    public void messageListOpensEachDetail() {
        server.addMessage(PHONE, "维护公告", "今晚停服维护");
        server.addMessage(PHONE, "新服开启", "新服明日开启");
        UserActivity centre = open();
        for (int i = 0; i < 2; i++) {
            // Clicking the message tab at the start of each round brings the list back from the
            // detail opened before.
            click(centre, "uctv_user_center_message");
            waitFor(() -> rows(centre, "ll_user_center_message_list_gm", "tv_user_center_message_item_name").size() == 2);
            assertEquals(Arrays.asList("维护公告", "新服开启"),
                    rows(centre, "ll_user_center_message_list_gm", "tv_user_center_message_item_name"));
            ViewGroup list = view(centre, "ll_user_center_message_list_gm");
            // Round 0 opens row 1 (新服开启, content 新服明日开启) and round 1 opens row 0 (维护公告, content
            // 今晚停服维护), so each row is shown to open its own detail.
            list.getChildAt(1 - i).findViewById(id(centre, "rl_user_center_message_item_whole")).performClick();
            assertEquals(i == 0 ? "新服明日开启" : "今晚停服维护", text(centre, "tv_user_center_message_detail_content_gm"));
        }
        // After the loop the detail on screen belongs to row 0, hence this title.
        assertEquals("维护公告", text(centre, "tv_user_center_message_detail_title_gm"));
    }

    @Test
    public void customerServiceShowsHowToReachIt() {
        UserActivity centre = open();
        click(centre, "ll_user_center_main_function_customer_service");
        assertTrue(text(centre, "tv_user_center_cs_tips_gm").contains("客服"));
    }

    @Test
    public void realNameBindingWithoutPhoneThenIdInfoMasked() {
        UserActivity centre = open();
        BindIdCardActivity bind = realNameForm(centre, BindIdCardInfoWithoutPhoneFragment.class);
        click(bind, "tv_bind_id_card_confirm_gm");
        // The success dialog must be confirmed before BindIdCardActivity finishes.
        confirm("实名认证成功");
        assertTrue(bind.isFinishing());
        // After binding, the ID row shows the stored name and number on the centre itself.
        click(centre, "ll_user_center_main_function_id_info");
        assertEquals("姓名：张*", text(centre, "tv_user_center_id_info_name_gm"));
        // Masking keeps the first character of the name, and the first 3 and last 4 characters of
        // the 18-character number, so 11 stars replace the middle: 110, then 11 stars, then 1233.
        assertEquals("身份证号：110***********1233", text(centre, "tv_user_center_id_info_number_gm"));
    }

    /**
     * A phone-less account gets the form with phone and code fields; one bind_id_card request then
     * sets both the phone and the real-name data.
     */
    @Test
    public void realNameBindingWithPhoneBindsBoth() {
        UserActivity centre = openAsQqUser();
        BindIdCardActivity bind = realNameForm(centre, BindIdCardInfoFragment.class);
        type(bind, "et_bind_id_card_phone_gm", "13900000002");
        click(bind, "cdb_bind_id_card_verify_code_gm");
        // The send button is disabled once the code request is made, and only then is the server's
        // stored code read back.
        waitFor(() -> !view(bind, "cdb_bind_id_card_verify_code_gm").isEnabled());
        // The server's code is six random digits and is good only once, so it must be read after
        // sending and must not be reused.
        type(bind, "et_bind_id_card_verify_code_gm", server.lastVerifyCode("13900000002"));
        click(bind, "tv_bind_id_card_confirm_gm");
        confirm("实名认证成功");
        assertTrue(bind.isFinishing());
        click(centre, "ll_user_center_main_function_id_info");
        assertEquals("姓名：张*", text(centre, "tv_user_center_id_info_name_gm"));
        // The model's user now carries the phone the form bound.
        assertEquals("13900000002", UserModel.getInstance().getUser().phone);
    }

    /**
     * A phone-less account shows the bind button, and its attention loop runs only while the mine
     * tab is showing.
     */
    @Test
    public void bindPhoneFromUserCentre() {
        UserActivity centre = openAsQqUser();
        waitFor(() -> view(centre, "tv_user_center_main_function_bind").getVisibility() == View.VISIBLE);
        TextView bind = view(centre, "tv_user_center_main_function_bind");
        assertTrue(flips(bind));
        // Switching to the message tab stops the loop, and going back to mine starts it again.
        click(centre, "uctv_user_center_message");
        assertFalse(flips(bind));
        click(centre, "uctv_user_center_mine");
        assertTrue(flips(bind));
        click(centre, "tv_user_center_main_function_bind");
        waitForFragment(centre, RegisterOrBindFragment.class);
        assertEquals("绑定手机", text(centre, "tv_register_new_title_gm"));
        type(centre, "et_register_new_user_name_gm", "13900000003");
        click(centre, "cdb_register_verify_code_send_button");
        waitFor(() -> !view(centre, "cdb_register_verify_code_send_button").isEnabled());
        type(centre, "et_register_verify_code_gm", server.lastVerifyCode("13900000003"));
        // The server sets the password on bind_phone only when the password field is not empty;
        // both fields must match here.
        type(centre, "et_register_password_new_gm", "newpass1");
        type(centre, "et_register_password_confirm_gm", "newpass1");
        click(centre, "tv_register_confirm_button");
        confirm("绑定手机成功");
        waitForFragment(centre, UserCenterFragment.class);
        // Once the phone is bound the button is hidden and its loop no longer runs.
        waitFor(() -> view(centre, "tv_user_center_main_function_bind").getVisibility() == View.GONE);
        assertFalse(flips(bind));
    }

    /** Whether the bind button's attention loop runs: its flip starts more than once in the next 4 s. */
    private static boolean flips(TextView bind) {
        int[] flips = new int[1];
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // contentEquals compares the characters of s, whatever CharSequence type it is.
                flips[0] += "绑定手机".contentEquals(s) ? 1 : 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        bind.addTextChangedListener(watcher);
        // idleFor runs the main looper's tasks due within the next 4 seconds of looper time; it
        // does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        bind.removeTextChangedListener(watcher);
        return flips[0] > 1;
    }

    /**
     * Logout and change account both add a switchAccount entry to lua(), finish the centre and
     * start a login UserActivity.
     */
    @Test
    public void logoutAndChangeAccountCallLuaAndBringLoginBack() {
        UserActivity centre = open();
        String[] buttons = {"tv_user_center_main_function_logout", "tv_user_center_main_function_change"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button adds one switchAccount entry, so the count expected after button i is i
            // + 1. This separate local is effectively final, so the lambda may read it.
            long calls = i + 1;
            click(centre, buttons[i]);
            assertTrue(centre.isFinishing());
            waitFor(() -> lua().stream().filter("switchAccount|"::equals).count() == calls);
            UserActivity login = follow();
            // The login activity must have been started with view type LOGIN; 0 is the default
            // when the extra is missing.
            assertEquals(UserActivity.LOGIN, login.getIntent().getIntExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, 0));
            waitForFragment(login, LoginEntranceFragment.class);
            // After logout the test logs in again and reopens the centre so the change-account
            // button can be tried; after that button the loop ends.
            if (i == 0) {
                type(login, "et_login_entrance_user_name_gm", PHONE);
                type(login, "et_login_entrance_password_gm", PWD);
                click(login, "tv_login_entrance_login_btn_gm");
                waitFor(() -> UserModel.getInstance().isLogin());
                // centre is reassigned, so the second round clicks in the new centre and not in
                // the finished one.
                centre = tapFloatWindow();
            }
        }
    }

    // ---- the rules and branches the jobs rest on ----

    @Test
    public void realNameFormRefusesEmptyOrMalformedNameOrIdBeforeAnyRequest() {
        // Every case is refused on the device: the error tip shows and no bind request succeeds.
        // The ID cases are an empty number, a 17-character number, and one that differs from ID_NO
        // only in its last digit.
        BindIdCardActivity bind = realNameForm(open(), BindIdCardInfoWithoutPhoneFragment.class);
        String[][] cases = {{"", ID_NO, "请输入姓名"}, {"Tom", ID_NO, "姓名格式不正确，请输入2~10位中文字符"},
                {"张三", "", "请输入正确的身份证号"}, {"张三", "11010119900307123", "请输入正确的身份证号"},
                {"张三", "110101199003071234", "请输入正确的身份证号"}};
        // Both fields are retyped each round, so every case stands on its own inputs.
        for (String[] input : cases) {
            type(bind, "et_bind_id_card_name", input[0]);
            type(bind, "et_bind_id_card_number_gm", input[1]);
            click(bind, "tv_bind_id_card_confirm_gm");
            assertEquals(input[2], text(bind, "tv_bind_id_card_error_tips_gm"));
        }
        // This wait uses real time, not looper time: it gives any request the form might have sent
        // 300 ms to come back. The flag still being set and the activity still being open then
        // show that none succeeded.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(UserModel.getInstance().isNeedBindIdCardInfo());
        assertFalse(bind.isFinishing());
    }

    /**
     * A phone one digit short is refused with a toast, a missing code shows the inline tip, and
     * only a wrong code reaches the server.
     */
    @Test
    public void realNameWithPhoneRefusesBadPhoneOrCodeAndToastsServerRefusal() {
        BindIdCardActivity bind = realNameForm(openAsQqUser(), BindIdCardInfoFragment.class);
        type(bind, "et_bind_id_card_phone_gm", "1390000000");
        click(bind, "tv_bind_id_card_confirm_gm");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(bind, "et_bind_id_card_phone_gm", "13900000002");
        click(bind, "tv_bind_id_card_confirm_gm");
        assertEquals("请输入验证码", text(bind, "tv_bind_id_card_error_tips_gm"));
        // No code was ever sent to this phone, so the server has none stored and answers 验证码错误,
        // which the form shows as a toast.
        type(bind, "et_bind_id_card_verify_code_gm", "000000");
        click(bind, "tv_bind_id_card_confirm_gm");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the account still needs both the ID binding and a phone.
        assertTrue(UserModel.getInstance().isNeedBindIdCardInfo() && UserModel.getInstance().userNeedBind());
        assertFalse(bind.isFinishing());
    }

    /**
     * A logout made while the centre's user-info request is still pending must leave no one logged
     * in once the late reply arrives.
     */
    @Test
    public void logoutBeforeUserInfoArrivesLeavesNoOneLoggedIn() {
        login(PHONE, PWD);
        // the stand-in answers nothing while its lock is held, like a slow network
        synchronized (server) {
            // ServerStandIn.answer is synchronized, so holding the server's monitor here stalls
            // every request until the block ends; the logout click therefore comes before any
            // reply.
            view(tapFloatWindow(), "tv_user_center_main_function_logout").performClick();
        }
        UserActivity login = follow();
        waitForFragment(login, LoginEntranceFragment.class);
        // No user is logged in on the login screen, even after the held replies have been
        // answered.
        assertFalse(UserModel.getInstance().isLogin());
        type(login, "et_login_entrance_user_name_gm", PHONE);
        type(login, "et_login_entrance_password_gm", PWD);
        click(login, "tv_login_entrance_login_btn_gm");
        // There are two success entries: the first from the login before the logout, and the
        // second from this one, which shows that logging in again still works.
        waitFor(() -> lua().stream().filter(call -> call.startsWith("1|success|")).count() == 2);
    }
}

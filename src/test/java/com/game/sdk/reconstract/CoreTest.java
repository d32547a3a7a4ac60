/*
 * Robolectric tests of the SDK's core rules, each run against the local test server that GameTest
 * starts. They cover coupon choice for a purchase, the registration checks and their toasts,
 * real-name validation, the cached quick-login account, and how a server refusal and a closed port
 * both reach onFail. Asynchronous answers are awaited with waitFor, which idles the main looper
 * until a captured result appears.
 */
package com.game.sdk.reconstract;

import android.support.v4.app.FragmentActivity;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.presenter.IPurchaseView;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.SpecialLoginFragment;
import com.game.sdk.reconstract.utils.FileUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.MyPlatform;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CoreTest extends GameTest {

    @Test
    public void purchasePicksLargestDeductionWithinThePriceThenLargerNeed() {
        server.addAccount("13800000003", "secret3");
        // With the price at 100, "over" needs 101 and is left out. "small" and "best" both deduct
        // 20, so the larger need of 100 decides the choice, as the test name states.
        server.addCoupon("13800000003", "over", 101, 50);
        server.addCoupon("13800000003", "small", 60, 20);
        server.addCoupon("13800000003", "best", 100, 20);
        server.addCoupon("13800000003", "less", 50, 10);
        login("13800000003", "secret3");
        Purchase purchase = new Purchase();
        purchase.setCoins(100);
        Object[][] result = new Object[1][];
        // The view is a dynamic proxy that answers only the calls the presenter makes here and
        // returns null for everything else. onLoadCouponListResult records its arguments, the
        // matching list and the chosen coupon, and falls through to that return.
        IPurchaseView view = (IPurchaseView) Proxy.newProxyInstance(IPurchaseView.class.getClassLoader(),
                new Class<?>[]{IPurchaseView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext": return game;
                        case "getPurchase": return purchase;
                        case "getCoins": return 100.0;
                        case "onLoadCouponListResult": result[0] = args;
                    }
                    return null;
                });
        new NewPurchasePresenter(view).doLoadCouponList();
        waitFor(() -> result[0] != null);
        List<String> matching = ((List<CouponItemEntity>) result[0][0]).stream().map(c -> c.pay_coupon_id).collect(Collectors.toList());
        // The matching list keeps the order in which the coupons were added, with only "over"
        // removed.
        assertEquals(Arrays.asList("small", "best", "less"), matching);
        // The second argument of the result callback is the chosen coupon.
        assertEquals("best", ((CouponItemEntity) result[0][1]).pay_coupon_id);
    }

    @Test
    public void registerChecksRefuseWithTheirToasts() {
        startGame();
        refused(RegisterPresenter.checkPhone(""), "请输入手机号");
        refused(RegisterPresenter.checkPhone("1380000000"), "手机号格式不正确");
        refused(RegisterPresenter.checkPassword("12345"), "密码长度为6~16位");
        refused(RegisterPresenter.checkResetPwdValid("123456", "123457"), "两次输入的密码不一致");
        assertTrue(RegisterPresenter.checkPhone("13800000001") && RegisterPresenter.checkPassword("123456")
                && RegisterPresenter.checkResetPwdValid("123456", "123456"));
    }

    /**
     * A refused check must both return false and leave its own text as the latest toast.
     */
    private static void refused(boolean passed, String toast) {
        assertFalse(passed);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameNeedsTwoToTenChineseCharactersAndAnIdWithItsCheckDigit() {
        // Two and ten Chinese characters pass; one or eleven characters, a digit or Latin letters
        // all fail.
        assertTrue(GlobalUtil.isChineseName("张三") && GlobalUtil.isChineseName("一二三四五六七八九十"));
        assertFalse(GlobalUtil.isChineseName("张") || GlobalUtil.isChineseName("一二三四五六七八九十一")
                || GlobalUtil.isChineseName("张3") || GlobalUtil.isChineseName("Zhang"));
        // The last character is a check digit: changing it from 7 to 8 fails, 17 digits fail, and
        // X is accepted in that place.
        assertTrue(GlobalUtil.isIdNum("11010519491231002X") && GlobalUtil.isIdNum("320102198808081237"));
        assertFalse(GlobalUtil.isIdNum("320102198808081238") || GlobalUtil.isIdNum("32010219880808123"));
    }

    @Test
    public void loginCachesTheAccountForQuickLogin() {
        server.addAccount("13800000002", "secret2");
        login("13800000002", "secret2");
        User user = UserModel.getInstance().getUser();
        // The cache file holds the phone, password, token, nick name and the first-in flag,
        // separated by single spaces.
        assertEquals("13800000002 secret2 " + user.token + " " + user.nick_name + " false", FileUtil.readFileContent());
        // The static fields are wiped and isFirstIn is reset, so refreshData has to restore every
        // value from the file alone.
        UserData.phone = UserData.pwd = UserData.token = null;
        UserData.isFirstIn = true;
        UserData.getInstance().refreshData();
        assertEquals(Arrays.asList("13800000002", "secret2", user.token, false),
                Arrays.asList(UserData.phone, UserData.pwd, UserData.token, UserData.isFirstIn));
        // A second login from Lua now opens the quick-login fragment, which shows the cached
        // phone.
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        waitForFragment(screen, SpecialLoginFragment.class);
        assertEquals("13800000002", text(screen, "tv_special_login_by_already_count"));
    }

    @Test
    public void refusedAndUnreachableServerReachOnFail() throws Exception {
        startGame();
        // Without a login the server refuses the coupon list, and its message is what reaches
        // onFail.
        assertEquals("请先登录", couponListFailure());
        // Binding port 0 and then closing the socket yields a port with no listener, so the
        // request cannot connect and the SDK's network-error message is passed instead.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Config.setServerUrl("http://127.0.0.1:" + closed.getLocalPort());
        assertEquals("网络异常，请稍后重试", couponListFailure());
    }

    private static String couponListFailure() {
        String[] failure = new String[1];
        // Only onFail is overridden; if success arrived instead, waitFor would fail the test after
        // ten seconds.
        new CouponManager().getCouponList(new HttpRequestCallback() {
            @Override
            public void onFail(String msg) {
                failure[0] = msg;
            }
        });
        waitFor(() -> failure[0] != null);
        return failure[0];
    }
}

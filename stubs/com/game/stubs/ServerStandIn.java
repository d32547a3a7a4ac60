/*
 * Stands in for the SDK's server (accounts, user centre, payments): a JDK HTTP server on
 * 127.0.0.1 that keeps everything in memory and computes each answer from the form fields it is
 * sent and what it holds. Answers are flat JSON: {"status":..,"errorno":..,"errortext":..,fields}.
 * What only the outside world creates (accounts made elsewhere, SMS, coupons, balances, gifts,
 * messages, activities, settings) is set through the public methods below, which only tests and
 * runs call; they take the user by phone.
 */
package com.game.stubs;

import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerStandIn {
    /** Paths served without a logged-in sid (besides /system/ and /user/login*). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("/user/check_guid",
            "/user/check_device", "/user/send_code", "/user/register", "/user/reset_password"));

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();//phone -> last verify code
    private final Map<String, Account> sids = new HashMap<>();
    private final Map<String, Account> lastByDevice = new HashMap<>();
    private final List<ActivityItemEntity> activities = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private String appList = "";
    private String downloadUrl;
    private boolean forceUpdate;
    private String bannerTitle;
    private String bannerContent;
    private boolean idCheckShow;
    private int idCheckType;
    private boolean bindOpen;
    private int bindType;

    private static class Account {
        String uid, phone, password, guid, third, token, realName, idCard;
        int coins, promoteCoins;
        final List<CouponItemEntity> coupons = new ArrayList<>();
        final Set<String> usedCoupons = new HashSet<>();
        final List<MessageItemEntity> messages = new ArrayList<>();
        final Map<String, String> giftCodes = new HashMap<>();//gift id -> code handed out
    }

    private static class Gift {
        String id, name, content;
        int count;
        final Deque<String> codes = new ArrayDeque<>();
    }

    private ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> fields = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
                byte[] out = gson.toJson(answer(exchange.getRequestURI().getPath(), fields)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
                OutputStream stream = exchange.getResponseBody();
                stream.write(out);
                stream.close();
            }
        });
        server.start();
    }

    public static ServerStandIn start() {
        try {
            return new ServerStandIn();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- world side: only tests and runs call these ----

    /** An account registered elsewhere (e.g. on the web site). */
    public synchronized void addAccount(String phone, String password) {
        Account account = newAccount();
        account.phone = phone;
        account.password = password;
    }

    /** The verify code the phone got last by SMS, or null. */
    public synchronized String lastVerifyCode(String phone) {
        return codes.get(phone);
    }

    /** The SMS gateway receives the one-key registration SMS "1#pwd#ip#promote#gameid#imei#mac#guid". */
    public synchronized void deliverSms(String fromPhone, String content) {
        String[] parts = content.split("#");
        if (parts.length < 8) {
            return;
        }
        Account account = byPhone(fromPhone);
        if (account == null) {
            account = newAccount();
            account.phone = fromPhone;
        }
        account.password = parts[1];
        account.guid = parts[7];
    }

    public synchronized void setCoins(String phone, int coins) {
        byPhone(phone).coins = coins;
    }

    public synchronized void setPromoteCoins(String phone, int promoteCoins) {
        byPhone(phone).promoteCoins = promoteCoins;
    }

    public synchronized void addCoupon(String phone, String couponId, int needAmount, int deductAmount) {
        CouponItemEntity coupon = new CouponItemEntity();
        coupon.pay_coupon_id = couponId;
        coupon.need_amount = needAmount;
        coupon.deduct_amount = deductAmount;
        byPhone(phone).coupons.add(coupon);
    }

    public synchronized void addMessage(String phone, String title, String content) {
        Account account = byPhone(phone);
        MessageItemEntity message = new MessageItemEntity();
        message.msg_id = String.valueOf(account.messages.size() + 1);
        message.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        message.title = title;
        message.content = content;
        account.messages.add(message);
    }

    public synchronized void addActivity(String title, String endTime, String moreUrl) {
        ActivityItemEntity activity = new ActivityItemEntity();
        activity.id = activities.size() + 1;
        activity.title = title;
        activity.end_time = endTime;
        activity.more_url = moreUrl;
        activities.add(activity);
    }

    /** A gift pack with its codes; each user gets at most one code of it. */
    public synchronized void addGift(String giftId, String name, String content, String... giftCodes) {
        Gift gift = new Gift();
        gift.id = giftId;
        gift.name = name;
        gift.content = content;
        gift.count = giftCodes.length;
        gift.codes.addAll(Arrays.asList(giftCodes));
        gifts.add(gift);
    }

    public synchronized void offerVersion(boolean force, String url) {
        forceUpdate = force;
        downloadUrl = url;
    }

    public synchronized void setBanner(String title, String content) {
        bannerTitle = title;
        bannerContent = content;
    }

    public synchronized void setIdCheck(boolean shouldShow, int showType) {
        idCheckShow = shouldShow;
        idCheckType = showType;
    }

    public synchronized void setBindPhoneInfo(boolean isOpenBind, int type) {
        bindOpen = isOpenBind;
        bindType = type;
    }

    /** The installed packages the device sent last, comma-separated. */
    public synchronized String lastAppList() {
        return appList;
    }

    // ---- the server ----

    private synchronized Map<String, Object> answer(String path, Map<String, String> p) {
        Account me = sids.get(p.get("sid"));
        if (me == null && !path.startsWith("/system/") && !path.startsWith("/user/login") && !PUBLIC.contains(path)) {
            return fail("请先登录");
        }
        String phone = p.get("phone");
        Account account;
        Map<String, Object> answer = ok();
        switch (path) {
            case "/system/activate":
                return answer;
            case "/system/app_list":
                appList = p.get("app_list");
                return answer;
            case "/system/check_version":
                answer.put("hasNewVersion", downloadUrl != null);
                answer.put("forceUpdate", forceUpdate);
                answer.put("downloadUrl", downloadUrl);
                return answer;
            case "/system/banner":
                answer.put("hasBanner", bannerContent != null);
                answer.put("title", bannerTitle);
                answer.put("content", bannerContent);
                return answer;
            case "/user/check_guid":
                answer.put("hasRegistered", byGuid(p.get("guid")) != null);
                return answer;
            case "/user/check_device":
                answer.put("hasRegistered", lastByDevice.containsKey(p.get("device_no")));
                return answer;
            case "/user/send_code":
                account = byPhone(phone);
                if ("1".equals(p.get("type")) && account != null) {
                    return fail("该手机号已注册");
                }
                if (!"1".equals(p.get("type")) && account == null) {
                    return fail("账号不存在");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return answer;
            case "/user/register":
                if (byPhone(phone) != null) {
                    return fail("该手机号已注册");
                }
                if (!useCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                account = newAccount();
                account.phone = phone;
                account.password = p.get("password");
                return login(account, p);
            case "/user/reset_password":
                account = byPhone(phone);
                if (account == null) {
                    return fail("账号不存在");
                }
                if (!useCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                account.password = p.get("password");
                return answer;
            case "/user/login":
                account = byPhone(phone);
                if (account == null) {
                    return fail("账号不存在");
                }
                if (account.password == null || !account.password.equals(p.get("password"))) {
                    return fail("密码错误");
                }
                return login(account, p);
            case "/user/login_token":
                for (Account a : accounts) {
                    if (a.token.equals(p.get("token"))) {
                        return login(a, p);
                    }
                }
                return fail("登录已失效，请重新登录");
            case "/user/login_fast":
                account = lastByDevice.get(p.get("device_no"));
                return account == null ? fail("此设备没有登录过的账号") : login(account, p);
            case "/user/login_guid":
                account = byGuid(p.get("guid"));
                return account == null ? fail("账号不存在") : login(account, p);
            case "/user/login_code":
                account = byPhone(phone);
                if (account == null) {
                    return fail("账号不存在");
                }
                return useCode(phone, p.get("code")) ? login(account, p) : fail("验证码错误");
            case "/user/login_third":
                String third = p.get("type") + ":" + p.get("open_id");
                for (Account a : accounts) {
                    if (third.equals(a.third)) {
                        return login(a, p);
                    }
                }
                account = newAccount();
                account.third = third;
                return login(account, p);
            case "/user/info":
                return user(me, p.get("sid"));
            case "/user/bind_phone":
            case "/user/bind_id_card":
                if (phone != null && !phone.isEmpty()) {
                    if (byPhone(phone) != null) {
                        return fail("该手机号已注册");
                    }
                    if (!useCode(phone, p.get("code"))) {
                        return fail("验证码错误");
                    }
                    me.phone = phone;
                }
                if (path.equals("/user/bind_id_card")) {
                    me.realName = p.get("real_name");
                    me.idCard = p.get("id_card");
                } else if (!p.get("password").isEmpty()) {
                    me.password = p.get("password");
                }
                return answer;
            case "/user/check_id_card":
                answer.put("shouldShow", idCheckShow);
                answer.put("showType", idCheckType);
                return answer;
            case "/user/activities":
                answer.put("list", activities);
                return answer;
            case "/user/messages":
                answer.put("list", me.messages);
                return answer;
            case "/user/gifts":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Gift gift : gifts) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("gift_id", gift.id);
                    item.put("gift_name", gift.name);
                    item.put("gift_content", gift.content);
                    item.put("gift_count", String.valueOf(gift.count));
                    item.put("gift_sended_count", String.valueOf(gift.count - gift.codes.size()));
                    item.put("gift_code", me.giftCodes.get(gift.id));
                    item.put("geted", me.giftCodes.containsKey(gift.id));
                    list.add(item);
                }
                answer.put("list", list);
                return answer;
            case "/user/gift_code":
                for (Gift gift : gifts) {
                    if (gift.id.equals(p.get("gift_id"))) {
                        if (!me.giftCodes.containsKey(gift.id)) {
                            if (gift.codes.isEmpty()) {
                                return fail("礼包已领完");
                            }
                            me.giftCodes.put(gift.id, gift.codes.poll());
                        }
                        answer.put("gift_code", me.giftCodes.get(gift.id));
                        return answer;
                    }
                }
                return fail("礼包不存在");
            case "/coupon/list":
                answer.put("list", unusedCoupons(me));
                return answer;
            case "/pay/bind_phone_info":
                answer.put("isOpenBind", bindOpen);
                answer.put("bindType", bindType);
                return answer;
            case "/pay/promote_point":
            case "/pay/coin":
            case "/pay/create_order":
                return pay(path, me, p, answer);
            default:
                return fail("接口不存在");
        }
    }

    private Map<String, Object> pay(String path, Account me, Map<String, String> p, Map<String, Object> answer) {
        int price = Integer.parseInt(p.get("coins"));
        CouponItemEntity coupon = null;
        if (!"0".equals(p.get("coupon_id"))) {
            for (CouponItemEntity c : unusedCoupons(me)) {
                if (c.pay_coupon_id.equals(p.get("coupon_id")) && c.need_amount <= price) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return fail("优惠券不可用");
            }
        }
        int amount = price - (coupon == null ? 0 : coupon.deduct_amount);
        String payType = "/pay/create_order".equals(path) ? p.get("pay_type") : path.substring("/pay/".length());
        if ("coin".equals(payType) && me.coins < amount || "promote_point".equals(payType) && me.promoteCoins < amount) {
            return fail("余额不足");
        }
        if ("coin".equals(payType)) {
            me.coins -= amount;
            if (coupon != null) {
                me.usedCoupons.add(coupon.pay_coupon_id);
            }
            answer.put("coins", String.valueOf(me.coins));
        } else if ("promote_point".equals(payType)) {
            me.promoteCoins -= amount;
            answer.put("promote_coins", String.valueOf(me.promoteCoins));
        }
        Map<String, Object> order = new LinkedHashMap<>(p);
        order.put("order_id", "GM" + (10000 + orders.size()));
        order.put("uid", me.uid);
        order.put("amount", amount);
        //猫币、推广点当场付清；支付宝、微信的订单由第三方支付
        order.put("paid", !"/pay/create_order".equals(path));
        orders.add(order);
        answer.put("order_id", order.get("order_id"));
        answer.put("amount", amount);
        return answer;
    }

    private Map<String, Object> login(Account account, Map<String, String> p) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sids.put(sid, account);
        lastByDevice.put(p.get("device_no"), account);
        return user(account, sid);
    }

    private Map<String, Object> user(Account a, String sid) {
        boolean newMessage = false;
        for (MessageItemEntity message : a.messages) {
            newMessage |= !message.readed;
        }
        Map<String, Object> user = ok();
        user.put("sid", sid);
        user.put("uid", a.uid);
        user.put("token", a.token);
        user.put("phone", a.phone == null ? "" : a.phone);
        user.put("nick_name", "玩家" + a.uid);
        user.put("avatar_url", "");
        user.put("coins", String.valueOf(a.coins));
        user.put("promote_coins", String.valueOf(a.promoteCoins));
        user.put("user_point", "0");
        user.put("pay_coupon_count_all", String.valueOf(unusedCoupons(a).size()));
        user.put("real_name", a.realName);
        user.put("id_card", a.idCard);
        user.put("need_bind", a.phone == null);
        user.put("has_new_msg", newMessage);
        user.put("has_new_giftbox", a.giftCodes.size() < gifts.size());
        user.put("has_discount", !activities.isEmpty());
        return user;
    }

    private List<CouponItemEntity> unusedCoupons(Account a) {
        List<CouponItemEntity> list = new ArrayList<>();
        for (CouponItemEntity coupon : a.coupons) {
            if (!a.usedCoupons.contains(coupon.pay_coupon_id)) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** A verify code is good once. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = String.valueOf(10001 + accounts.size());
        account.token = UUID.randomUUID().toString().replace("-", "");
        accounts.add(account);
        return account;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byGuid(String guid) {
        for (Account a : accounts) {
            if (a.guid != null && a.guid.equals(guid)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("errorno", 0);
        answer.put("errortext", "");
        return answer;
    }

    private static Map<String, Object> fail(String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("errorno", 1);
        answer.put("errortext", text);
        return answer;
    }
}

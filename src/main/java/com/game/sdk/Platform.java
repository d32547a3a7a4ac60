package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.manager.SystemManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;
import com.game.sdk.reconstract.presenter.PurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

/**
 * SDK的主逻辑类，全局单例。
 */
public class Platform {
    /**
     * Lazily created by getInstance() and dropped by exit(), so the next getInstance() after
     * exit() returns a fresh object with no context or dialog factory until initPlatform runs
     * again.
     */
    private static Platform ourInstance;
    private Activity mContext;
    private DialogFactory dialogFactory; //显示加载框
    private BannerResultEntity bannerResultEntity; //公告数据
    private VersionCheckResultEntity versionCheckResultEntity; //版本数据
    private boolean shouldShowLoginView = false;//退出登录后是否显示登录界面
    private boolean hideLogout = false;//是否隐藏注销按钮

    private Platform() {
    }

    public boolean isHideLogout() {
        return hideLogout;
    }

    /**
     * 获取实例。
     */
    public static Platform getInstance() {
        if (ourInstance == null) {
            ourInstance = new Platform();
        }
        return ourInstance;
    }

    /**
     * 初始化SDK。
     */
    public Platform initPlatform(Activity activity, String gameId) {
        // Activity used for dialogs, login screens and the float window; floatResume and
        // setContext later replace it.
        mContext = activity;
        Config.setGameId(gameId);

        //初始化now支付
        PurchasePresenter.initNowPay(activity);
        // Resets the stored "gm_is_logout_by_user" flag, so announcements can be shown again after
        // a fresh init; requestBannerInfo reads this flag.
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", false);
        // Must be built before login(), because requestCheckVersion and requestBannerInfo use it
        // without a null check.
        dialogFactory = new DialogFactory(mContext);

        //初始化用户数据
        UserData.getInstance();
        DeviceUtil.getGuid();

        //获取app列表进行数据收集
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so this method needs a thread that
        // has one, normally the main thread. The scan runs after initPlatform returns and reads
        // getContext() at that time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AppInfoUtils().scanLocalInstallAppList(getContext().getPackageManager());
            }
        });
        //激活游戏
        UserCenterManager.activateGamge();
        return this;
    }

    /**
     * 请求服务器获取版本信息。
     */
    private void requestCheckVersion() {
        // Login flow: version check, then announcements, then the login view. Each step dismisses
        // its own loading dialog before the next one shows.
        dialogFactory.showLoadingDialog("获取中~");
        SystemManager.getCheckVersion(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dialogFactory.dismissLoading();
                VersionCheckResultEntity entity = (VersionCheckResultEntity) data;
                if (entity != null) {
                    versionCheckResultEntity = entity;
                    //检查是否需要更新
                    if (entity.hasNewVersion) {
                        // An available update takes precedence, so announcements are not requested
                        // on this path. The cached entity is what getVersionEntity() returns.
                        showSDKInitActivity(SDKInitActivity.VIEW_TYPE_INIT_DOWNLOAD);
                    } else {
                        //请求公告信息
                        requestBannerInfo();
                    }
                } else {
                    // A null result or a failure still goes on to announcements, so the login view
                    // stays reachable.
                    requestBannerInfo();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dialogFactory.dismissLoading();
                //请求公告信息
                requestBannerInfo();

            }
        });
    }

    /**
     * 请求服务器获取公告信息，有公告时显示SDKInitActivity，否则显示登录界面
     */
    public void requestBannerInfo() {
        dialogFactory.showLoadingDialog("获取中~");
        SystemManager.getBannerInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dialogFactory.dismissLoading();
                BannerResultEntity entity = (BannerResultEntity) data;
                if (entity != null) {
                    //有公告要显示且退出登录的时候没有选择不显示公告，才显示公告，否则显示登录界面
                    if (entity.hasBanner && !SharedPreferencesUtil.getBoolean("gm_is_logout_by_user", false)) {
                        // Cached only when it is shown, so an earlier entity stays in place on the
                        // other paths.
                        bannerResultEntity = entity;
                        showSDKInitActivity(SDKInitActivity.VIEW_TYPE_INIT_BANNER);
                    } else {
                        UserPresenter.showLoginActivity(mContext);
                    }
                } else {
                    UserPresenter.showLoginActivity(mContext);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dialogFactory.dismissLoading();
                UserPresenter.showLoginActivity(mContext);
            }
        });
    }

    /**
     * 显示SDKInitActivity
     *
     * @param type 1为版本更新，2为公告
     */
    private void showSDKInitActivity(int type) {
        // Type 1 is the update view and 2 is the announcement view. The screen reads this extra
        // under the key "data_for_init_view_type".
        Intent intent = new Intent();
        intent.putExtra(BundleConstants.DATA_FOR_INIT_VIEW_TYPE, type);
        intent.setClass(mContext, SDKInitActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 隐藏注销按钮。
     */
    public void hideLogoutButton(boolean hide) {
        hideLogout = hide;
    }

    public boolean shouldHideLogout() {
        return hideLogout;
    }

    /**
     * 判断是否已经登录。
     */
    public boolean isLogin() {
        return UserPresenter.isLogin();
    }

    /**
     * 登录
     *
     * @param callback 设置好登录回调。
     */
    public void login(LoginCallback callback) {
        // Unlike login(), this stores the given callback without checking it for null.
        DeviceUtil.getGuid();
        CallbackManager.setLoginCallback(callback);
        requestCheckVersion();
    }

    /**
     * 注销
     *
     * @param activity 传入activity
     */
    public void logout(Activity activity, LogoutCallback callback) {
        CallbackManager.setLogoutCallback(callback);
        UserPresenter.logoutAccount(activity);
        // The float window is looked up through mContext, not through the activity passed in.
        FloatWindow.getInstance(mContext).hide();
        if (shouldShowLoginView) {
            UserPresenter.showLoginActivity(activity);
        }
    }

    /**
     * 注销
     */
    public void logout() {
        UserPresenter.logoutAccount();
        FloatWindow.getInstance(mContext).hide();
        if (shouldShowLoginView) {
            UserPresenter.showLoginActivity(Platform.getInstance().getContext());
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Requires a login callback set earlier through setLoginCallback or setCallbacks.
        if (CallbackManager.getLoginCallback() == null) {
            GlobalUtil.shortToast("请先设置登录回调");
        } else {
            requestCheckVersion();
        }
    }

    public void showLoginView(Activity activity) {
        UserPresenter.showLoginActivity(activity);
    }

    /**
     * 充值请求，设置充值回调后显示支付渠道
     *
     * @param purchase 充值信息
     * @param callback 充值回调（充值结果）
     */
    public void purchase(Activity activity, Purchase purchase, PurchaseCallback callback) {
        CallbackManager.setPurchaseCallback(callback);
        PurchasePresenter.showPurchaseChannel(activity, purchase);
    }

    public void purchase(Purchase purchase) {
        // Checks the callback first, then the product name. The overload that takes a callback
        // does no name check.
        if (CallbackManager.getPurchaseCallback() == null) {
            GlobalUtil.shortToast("请先设置PurchaseCallback");
        } else if (TextUtils.isEmpty(purchase.getProductName())) {
            GlobalUtil.shortToast("请调用purchase.setProductName()方法设置商品名称");
        } else {
            PurchasePresenter.showPurchaseChannel(mContext, purchase);
        }
    }

    /**
     * @param loginCallback    登录回调。
     * @param logoutCallback   注销回调。
     * @param purchaseCallback 充值回调。
     */
    public void setCallbacks(LoginCallback loginCallback, LogoutCallback logoutCallback, PurchaseCallback purchaseCallback) {
        CallbackManager.setLoginCallback(loginCallback);
        CallbackManager.setLogoutCallback(logoutCallback);
        CallbackManager.setPurchaseCallback(purchaseCallback);
    }

    /**
     * 设置注销回调。
     */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        CallbackManager.setLogoutCallback(logoutCallback);
    }

    /**
     * 设置登录回调。
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        CallbackManager.setLoginCallback(loginCallback);
    }

    /**
     * 设置充值回调。
     */
    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        CallbackManager.setPurchaseCallback(purchaseCallback);
    }

    /**
     * 登出后是否显示登录框
     */
    public void setShouldShowLoginViewAuto(boolean shouldShowLoginView) {
        this.shouldShowLoginView = shouldShowLoginView;
    }

    public void startFloatView(Context context) {
        // Shows the float window only if it is not already showing, the context is an Activity and
        // the user is logged in.
        if (!FloatWindow.getInstance(mContext).isShowing()) {
            if (context instanceof Activity && UserPresenter.isLogin()) {
                FloatWindow.getInstance(mContext).show();
            }
        }
    }

    /**
     * 处理在第一个activity外的activity中的悬浮按钮
     */
    public void floatResume(Activity activity) {
        // Later dialogs' owner, login screens and float window lookups use this activity from now
        // on.
        mContext = activity;
        if (UserModel.getInstance().isLogin()) {
            startFloatView(activity);
        }
    }

    /**
     * 退出清除所有数据。
     */
    public void exit() {
        FloatWindow.destroy();
        UserModel.getInstance().logout();
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", false);
        ourInstance = null;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public BannerResultEntity getBannerEntity() {
        // Never returns null. Callers get an empty entity when nothing is cached.
        return bannerResultEntity == null ? new BannerResultEntity() : bannerResultEntity;
    }

    public VersionCheckResultEntity getVersionEntity() {
        return versionCheckResultEntity == null ? new VersionCheckResultEntity() : versionCheckResultEntity;
    }

    public boolean isShouldShowLoginView() {
        return shouldShowLoginView;
    }

    /**
     * 客户退出游戏。
     */
    public void exitApp() {
        // exit() leaves mContext set on this object, so finish() can still run. System.exit(0)
        // then ends the process.
        exit();
        mContext.finish();
        System.exit(0);
    }

    /**
     * 设置调试。
     */
    public void isDebug(boolean isDebug) {
        Config.setIsDebug(isDebug);
    }
}

/*
 * Hosts the user center's main page: a user-info header plus a content view whose message-list
 * mode comes from the fragment arguments. onCreate builds the presenter and reads that flag.
 * onCreateView finds the views, and onViewCreated fills them from the user cached in UserModel and
 * registers this fragment as the listener for both views. Account details are reloaded through the
 * presenter on every resume, on message-tab clicks and after a phone-bound broadcast, and
 * onLoadAccountInfoResult pushes successful results into the content view. Navigation methods
 * build the next fragment with getFragmentByName and hand it to redirectFragment.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserCenterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.UserCenterMainContentView;
import com.game.sdk.reconstract.views.UserInfoView;

/**
 * User Center Main Fragment
 */

public class UserCenterFragment extends UserBaseFragment implements FragmentChangeListener, IUserCenterView, View.OnClickListener, QuickLoginTipsDialogFragment.QuickLoginDialogButtonClickListener {
    private RelativeLayout whole_RL;
    private LinearLayout mainContent_LL;
    private UserInfoView userInfoView;
    private UserCenterMainContentView content_UCMCV;
    private UserCenterPresenter presenter;
    /**
     * Read once in onCreate and passed to the content view in onViewCreated; it stays false when
     * the argument is absent, since getBoolean defaults to false.
     */
    private boolean isShowMsgList = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserCenterPresenter(this);
        // getArguments() must be non-null here, so whoever opens this fragment has to set a Bundle
        // first.
        isShowMsgList = getArguments().getBoolean(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_guaimao"), null, false);
        userInfoView = (UserInfoView) view.findViewById(getIdByName("uiv_user_center_user_info"));
        content_UCMCV = (UserCenterMainContentView) view.findViewById(getIdByName("ucmcv_user_center_main_container"));
        whole_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_whole"));
        mainContent_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_main_content"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the user already held in UserModel straight away. initData then asks UserPresenter
        // for the user, and onResume separately refreshes account info for the content view.
        userInfoView.setData(UserModel.getInstance().getUser());
        content_UCMCV.setFragmentJumper(this);
        content_UCMCV.setMsgList(isShowMsgList);
        userInfoView.setFragmentChangeListener(this);
        whole_RL.setOnClickListener(this);
        mainContent_LL.setOnClickListener(this);
        initData();
    }

    private void initData(){
        UserPresenter.getUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again after being hidden; a logged-out user is
        // told so and sent to login.
        if (!hidden && !UserPresenter.isLogin()){
            GlobalUtil.shortToast("亲，您还没登录呢~");
            goToLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account info is refreshed on each resume, so returning to this page reloads it for the
        // content view.
        if (presenter != null) {
            presenter.getUserAccountInfo();
        }
    }

    @Override
    public void goToActivityListFragment() {
        goToActivityList();
    }

    /**
     * Does nothing; detail pages are opened from UserCenterActivityListFragment instead.
     */
    @Override
    public void goToActivityDetailFragment() {

    }

    @Override
    public void closeUserCenter() {
        baseActivity.finish();
    }

    @Override
    public void goToLogin() {
        // When the platform says the login view should not be shown, the whole activity closes
        // instead of opening login.
        if (Platform.getInstance().isShouldShowLoginView()) {
            LoginEntranceFragment loginFragment = getFragmentByName(baseActivity, LoginEntranceFragment.class);
            redirectFragment(loginFragment);
        } else {
            finishActivity();
        }
    }

    @Override
    public void goToBindPhone() {
        RegisterOrBindFragment bindFragment = getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, RegisterOrBindFragment.VIEW_TYPE_BIND);
        bindFragment.setArguments(bundle);
        redirectFragment(bindFragment);
    }

    @Override
    public void goToChooseBindTypeFragment() {
        // Builds the same screen as goToBindPhone: RegisterOrBindFragment in VIEW_TYPE_BIND mode,
        // set through the register-type key.
        RegisterOrBindFragment bindFragment = getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, RegisterOrBindFragment.VIEW_TYPE_BIND);
        bindFragment.setArguments(bundle);
        redirectFragment(bindFragment);
    }

    @Override
    public void goToCouponListFragment() {
        CouponListFragment couponListFragment = getFragmentByName(baseActivity, CouponListFragment.class);
        redirectFragment(couponListFragment);
    }

    @Override
    public void onMessageTabClick() {
        // Switching to the message tab triggers the same account refresh as onResume.
        if (presenter != null) {
            presenter.getUserAccountInfo();
        }
    }

    private void goToActivityList(){
        UserCenterActivityListFragment activityFragment = getFragmentByName(baseActivity, UserCenterActivityListFragment.class);
        redirectFragment(activityFragment);
    }

    @Override
    public void onClick(View v) {
        // Taps on the outer background close the activity; mainContent_LL has its own listener so
        // taps inside the content stop there instead.
        if (v.getId() == whole_RL.getId()){
            finishActivity();
        } else if(v.getId() == mainContent_LL.getId()){

        }
    }

    @Override
    public void onLoadAccountInfoResult(boolean isSuccess, User user) {
        // A failed load leaves the content view showing whatever account data it already had.
        if (isSuccess) {
            content_UCMCV.setUserInfo(user);
        }
    }

    /**
     * Registers this fragment as the dialog listener, so confirming leads to onConfirm and phone
     * binding.
     */
    private void showQuickLoginDialog() {
        QuickLoginTipsDialogFragment tipsDialogFragment = new QuickLoginTipsDialogFragment();
        tipsDialogFragment.setListener(this);
        tipsDialogFragment.show(baseActivity.getFragmentManager(), "quick_tips");
    }

    @Override
    public String[] listReceiveActions() {
        // The broadcast actions this fragment asks to receive; onMessageReceive dispatches on the
        // same constants, so a new action needs an entry in both places.
        return new String[]{BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST, BroadcastConstants.BC_HAS_BOUND_A_PHONE};
    }

    @Override
    protected void onMessageReceive(String action, Intent data) {
        super.onMessageReceive(action, data);
        // A coupon-list broadcast opens the coupon page; a phone-bound broadcast reloads account
        // info so the content view reflects the binding.
        if (BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST.equals(action)) {
            goToCouponListFragment();
        }else if (BroadcastConstants.BC_HAS_BOUND_A_PHONE.equals(action)){
            presenter.getUserAccountInfo();
        }
    }

    @Override
    public void onConfirm() {
        goToBindPhone();
    }

    @Override
    public void onCancel() {

    }
}

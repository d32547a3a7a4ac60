/*
 * Hosts the user center's main area: a message tab, a mine tab, and a FrameLayout that holds one
 * content view at a time, swapped by showCertainView. As the MainContentItemListener of its child
 * views, it either opens gift, customer-service, ID, message-detail or account views in place, or
 * asks the FragmentChangeListener for a fragment change such as login, binding, or the activity
 * and coupon lists. Most content views are created on first use and then reused. The tab states
 * are reset with showCertainStatus after each switch.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 用户中心主页面的实例
 */
public class UserCenterMainContentView extends GMLinearLayout implements MainContentItemListener,View.OnClickListener{


    private UserCenterTabView message_MCTV;
    private UserCenterTabView mine_MCTV;

    private UserCenterMainFunctionView mineDefaultView;
    private UserCenterMessageListView messageListView;
    private UserCenterAccountListView accountListView;
    private UserCenterMessageDetailView msgDetailView;
    private UserCenterGiftListView giftListView;
    private UserCenterIdInfoView idInfoView;
    private UserCenterCsView csView;

    /**
     * 是否展示消息
     */
    private boolean isMsgList = false;


    private FrameLayout container_FL;

    private FragmentChangeListener fragmentJumper;

    private User userInfo;

    public UserCenterMainContentView(Context context) {
        super(context);
    }

    public UserCenterMainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_main_content"),this);

        message_MCTV = (UserCenterTabView) contentView.findViewById(getIdByName("uctv_user_center_message"));
        mine_MCTV = (UserCenterTabView) contentView.findViewById(getIdByName("uctv_user_center_mine"));
        container_FL = (FrameLayout) contentView.findViewById(getIdByName("fl_user_center_main_content_container"));

        message_MCTV.setOnClickListener(this);
        mine_MCTV.setOnClickListener(this);

        mineDefaultView = new UserCenterMainFunctionView(mContext);
        mineDefaultView.setJumper(this);
        // performClick runs onClick for the mine tab, which shows the default function view and
        // sets the initial tab states. It works only because the click listeners were registered
        // just above.
        mine_MCTV.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // accountListView is rebuilt on each attach, so its balances are read from UserModel
        // again.
        accountListView = new UserCenterAccountListView(mContext);
        accountListView.setJumper(this);
    }

    /**
     * 显示默认的View
     */
    private void showDefaultView() {
        // mineDefaultView is normally created in initViews, so this only guards the case where it
        // is still null.
        if (mineDefaultView == null) {
            mineDefaultView = new UserCenterMainFunctionView(mContext);
            mineDefaultView.setJumper(this);
        }
        showCertainView(mineDefaultView);
        // 11 is the value showUnSelectedTabs uses. 13 marks the tab whose own main view is shown,
        // here and in showMessageView. 12 is used when a secondary view is shown under a tab.
        message_MCTV.showCertainStatus(11);
        mine_MCTV.showCertainStatus(13);
    }

    /**
     * 根据参数动态添加内容View
     * @param v
     */
    public void showCertainView(View v) {
        // Removing all children first keeps a single child in the container, which the new view
        // fills with MATCH_PARENT in both directions. Reused views can be added again because they
        // were detached here.
        container_FL.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container_FL.addView(v,lp);
    }

    @Override
    public void accountListItemViewClick(int itemType) {
        // Only the coupon type, 1, leads anywhere. Any other type is ignored.
        switch (itemType) {
            case AccountItemView.ACCOUNT_VIEW_TYPE_COUPON:
                fragmentJumper.goToCouponListFragment();
            break;
            default:
            break;
        }
    }

    @Override
    public void messageListItemViewClick(int messageId) {

    }

    @Override
    public void onGiftItemClick() {
        showGiftListView();
    }

    private void showGiftListView() {
        if (giftListView == null) {
            giftListView = new UserCenterGiftListView(mContext);
        }
        showUnSelectedTabs();
        mine_MCTV.showCertainStatus(12);
        showCertainView(giftListView);
    }

    @Override
    public void onActivityItemClick() {
        if (fragmentJumper != null) {
            fragmentJumper.goToActivityListFragment();
        }
    }

    @Override
    public void onAccountItemClick() {
        // A new instance is created on each call, so the balances shown are read from UserModel
        // again.
        accountListView = new UserCenterAccountListView(mContext);
        showCertainView(accountListView);
        mine_MCTV.showCertainStatus(12);
    }

    @Override
    public void onLogoutClick() {
        // Logout goes through Platform before navigating. The toast appears only when the platform
        // reports that the login view should be shown.
        Platform.getInstance().logout();
        if (Platform.getInstance().isShouldShowLoginView()) {
            GlobalUtil.shortToast("注销成功");
        }
        if (fragmentJumper != null) {
            fragmentJumper.goToLogin();
        }
    }

    @Override
    public void onChangeAccount() {
        // Switching accounts clears the session through UserPresenter instead of Platform and
        // shows no toast. It then goes to login the same way onLogoutClick does.
        UserPresenter.logoutAccount(mContext);
        if (fragmentJumper != null) {
            fragmentJumper.goToLogin();
        }
    }

    @Override
    public void onBindAccountClick() {
        if (fragmentJumper != null) {
            fragmentJumper.goToChooseBindTypeFragment();
        }
    }

    @Override
    public void onMessageItemClick(MessageItemEntity messageItemEntity) {
        showMessageDetailView(messageItemEntity);
    }

    @Override
    public void onBindPhoneClick() {
        if (fragmentJumper != null) {
            fragmentJumper.goToBindPhone();
        }
    }

    @Override
    public void onCSItemClick() {
        if (csView == null) {
            csView = new UserCenterCsView(mContext);
        }
        showUnSelectedTabs();
        mine_MCTV.showCertainStatus(12);
        showCertainView(csView);
    }

    /**
     * 需要绑定身份证信息时打开绑定界面，否则显示身份信息
     */
    @Override
    public void onIdItemClick() {
        // idInfoView is created even when the bind screen is opened instead, so a later call can
        // reuse it.
        if (idInfoView == null) {
            idInfoView = new UserCenterIdInfoView(mContext);
        }
        // While ID card data is still needed, BindIdCardActivity is started from mContext, and the
        // tabs and content stay as they were.
        if (UserModel.getInstance().isNeedBindIdCardInfo()) {
            Intent intent = new Intent(mContext, BindIdCardActivity.class);
            mContext.startActivity(intent);
        } else {
            showUnSelectedTabs();
            mine_MCTV.showCertainStatus(12);
            showCertainView(idInfoView);
        }
    }


    /**
     * The single detail view is reused. setData replaces the previous message before the view is
     * shown, and the message tab gets 12 while the mine tab gets 11.
     */
    private void showMessageDetailView(MessageItemEntity msg) {
        if(msgDetailView == null)
            msgDetailView = new UserCenterMessageDetailView(mContext);
        msgDetailView.setData(msg);
        showUnSelectedTabs();
        mine_MCTV.showCertainStatus(11);
        message_MCTV.showCertainStatus(12);
        showCertainView(msgDetailView);
    }

    /**
     * 把所有的底部的Tabs都切换成未选中的状态
     */
    private void showUnSelectedTabs() {
        message_MCTV.showCertainStatus(11);
        mine_MCTV.showCertainStatus(11);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mine_MCTV.getId()) {
            showDefaultView();
        } else if (v.getId() == message_MCTV.getId()) {
            showMessageView();
        }
    }

    private void showMessageView() {
        if (messageListView == null) {
            messageListView = new UserCenterMessageListView(mContext);
        }
        // The jumper is set on every call, including for a reused list view.
        messageListView.setJumper(this);
        showUnSelectedTabs();
        message_MCTV.showCertainStatus(13);
        mine_MCTV.showCertainStatus(11);
        showCertainView(messageListView);
        // Runs after the list is showing. It tells the FragmentChangeListener through
        // onMessageTabClick, and is skipped when no listener is set.
        refreshMessageTips();
    }

    private void refreshMessageTips() {
        if (fragmentJumper != null) {
            fragmentJumper.onMessageTabClick();
        }
    }

    public void setFragmentJumper(FragmentChangeListener fragmentJumper) {
        this.fragmentJumper = fragmentJumper;
    }

    /**
     * 为true时切换到消息列表,由外部调用
     */
    public void setMsgList(boolean msgList) {
        // false leaves the current tab unchanged. true goes through the same onClick path as a
        // user tap.
        if (msgList) message_MCTV.performClick();
    }

    /**
     * 设置用户信息
     * @param user
     */
    public void setUserInfo(User user) {
        // user must be non-null, since its flags are read directly. The mine tab shows a tip when
        // either the gift box flag or the discount flag is set, so has_new_giftbox false with
        // has_discount true still shows it.
        this.userInfo = user;

        message_MCTV.showNewTips(userInfo.has_new_msg);
        mine_MCTV.showNewTips(userInfo.has_new_giftbox || userInfo.has_discount);
        mineDefaultView.showTips();
        mineDefaultView.setData();

    }
}

/*
 * Builds the user center's list of account balances. Three fixed entries are filled from the
 * current user held by UserModel and handed to an AccountListAdapter shown in a ListView, and a
 * see-more row opens a web page. The list is filled once, from initViews, so the numbers are a
 * snapshot taken when the view is built. Showing changed balances needs a new instance of this
 * view.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.AccountListAdapter;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心我的记录的列表
 */
public class UserCenterAccountListView extends GMLinearLayout implements View.OnClickListener{

    private ListView accountList_LV;
    private RelativeLayout seeMore_RL;
    /**
     * 条目内的适配器
     */
    private AccountListAdapter adapter;
    private MainContentItemListener jumper;

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    public UserCenterAccountListView(Context context) {
        super(context);
    }

    public UserCenterAccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_account_list_view"),this);
        accountList_LV = (ListView) contentView.findViewById(getIdByName("lv_user_center_account_list"));
        seeMore_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_account_see_more"));
        seeMore_RL.setOnClickListener(this);
        // initListView needs accountList_LV, so it must run after the lookups above.
        initListView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initListView() {
        adapter = new AccountListAdapter(mContext);
        accountList_LV.setAdapter(adapter);
        initDefaultList();
    }

    /**
     * The order of insertion sets the row order: coins, then points, then coupons. The third name
     * must stay exactly "优惠券", because AccountItemView compares against that string to show its
     * arrow and send the coupon broadcast.
     */
    private void initDefaultList() {
        List<AccountItemEntity> accountItems = new ArrayList<>();
        AccountItemEntity maobiItem = new AccountItemEntity();
        maobiItem.name = "猫币";
        // The user returned by UserModel.getInstance().getUser() is dereferenced for each entry,
        // so a current user must exist when this view is built.
        maobiItem.num = UserModel.getInstance().getUser().getCoins();
        accountItems.add(maobiItem);
        AccountItemEntity pointItem = new AccountItemEntity();
        pointItem.name = "积分";
        pointItem.num = UserModel.getInstance().getUser().getUser_point();
        accountItems.add(pointItem);
        AccountItemEntity promoteItem = new AccountItemEntity();
        promoteItem.name = "优惠券";
        promoteItem.num = UserModel.getInstance().getUser().getPay_coupon_count_all();
        accountItems.add(promoteItem);
        adapter.setDataItems(accountItems);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == seeMore_RL.getId()) {
            // Opens a fixed web address through GlobalUtil.openUrl, using this view's context.
            GlobalUtil.openUrl(mContext,"http://img02.example/0/0122pingtai/");
        }

    }

}

/*
 * Shows one account entry as a name and a number and, only when the entry's name is exactly "优惠券",
 * shows a forward arrow and turns taps on the row into a local broadcast that asks for the coupon
 * list. initViews looks up the child views and registers the row click. setData fills those views
 * and stores the entity that onClick checks later.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 账户列表的条目，优惠券条目可点击进入优惠券列表
 */
public class AccountItemView extends GMLinearLayout implements View.OnClickListener{

    public static final int ACCOUNT_VIEW_TYPE_COUPON = 1;

    private TextView name_TV;
    private TextView num_TV;
    private ImageView forward_IV;
    private RelativeLayout item_RL;
    private MainContentItemListener jumper;

    private AccountItemEntity entity;

    public AccountItemView(Context context) {
        super(context);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Layout and ids are looked up by name through getLayoutByName and getIdByName, so these
        // strings must match the resource names exactly.
        contentView = inflate(mContext,getLayoutByName("adapter_item_account_list_item_view") , this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_name"));
        num_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_num"));
        forward_IV = (ImageView) contentView.findViewById(getIdByName("iv_user_center_account_coin_forward"));
        item_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_account_coin"));
        item_RL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap before setData has stored an entity does nothing. Only the "优惠券" row sends the
        // broadcast, so the other rows are clickable but have no effect.
        if (v.getId() == item_RL.getId() && entity != null) {
            if ("优惠券".equals(entity.name))
                LocalBroadcasts.sendLocalBroadcast(BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST);
        }
    }

    public void setData (AccountItemEntity entity) {
        // A null entity keeps the previous text and the stored entity unchanged.
        if (entity != null) {
            this.entity = entity;
            name_TV.setText(TextUtils.isEmpty(entity.name)?"":entity.name);
            num_TV.setText(String.valueOf(entity.num));
            // This uses the same label test as onClick, so the arrow appears on exactly the rows
            // that react to taps. An empty or missing name hides it.
            boolean isCoupon = !TextUtils.isEmpty(entity.name) && entity.name.equals("优惠券");
            forward_IV.setVisibility(isCoupon?VISIBLE:GONE);
        }
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }
}

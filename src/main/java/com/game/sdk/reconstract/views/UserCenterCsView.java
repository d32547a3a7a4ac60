/*
 * Customer-service contact panel of the user centre: a fixed layout inflated into this view once,
 * when the base constructor calls initViews, with no data, requests or listeners.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;

import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 联系客服说明
 */
public class UserCenterCsView extends GMLinearLayout {

    public UserCenterCsView(Context context) {
        super(context);
    }

    public UserCenterCsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_cs_guaimao"), this);
    }
}

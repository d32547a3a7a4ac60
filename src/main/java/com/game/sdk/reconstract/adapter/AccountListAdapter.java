/*
 * Binds each AccountItemEntity to an AccountItemView for the user center's account list;
 * GMBaseAdapter holds the data.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.views.AccountItemView;

/**
 * 用户中心账户列表的适配器
 */
public class AccountListAdapter extends GMBaseAdapter<AccountItemEntity> {

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one in; the cast relies on every row coming
        // from this adapter.
        AccountItemView itemView = convertView == null ? new AccountItemView(mContext) : (AccountItemView) convertView;
        itemView.setData(getItem(position));
        return itemView;
    }
}

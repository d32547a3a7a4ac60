package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.views.AccountItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心账户列表的适配器
 */
public class AccountListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountItemEntity> dataItems = new ArrayList<>();

    public AccountListAdapter(Context context) {
        mContext = context;
    }

    public void setDataItems(List<AccountItemEntity> dataItems) {
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public AccountItemEntity getItem(int position) {
        return dataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemView itemView = convertView == null ? new AccountItemView(mContext) : (AccountItemView) convertView;
        itemView.setData(getItem(position));
        return itemView;
    }
}

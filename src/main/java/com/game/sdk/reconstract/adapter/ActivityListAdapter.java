package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.views.ActivityListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的适配器
 */
public class ActivityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActivityItemEntity> dataItems = new ArrayList<>();

    public ActivityListAdapter(Context context) {
        mContext = context;
    }

    public void setDataItems(List<ActivityItemEntity> dataItems) {
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public ActivityItemEntity getItem(int position) {
        return dataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityListItemView itemView = convertView == null ? new ActivityListItemView(mContext) : (ActivityListItemView) convertView;
        itemView.setData(getItem(position));
        return itemView;
    }
}

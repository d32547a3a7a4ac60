/*
 * Binds each ActivityItemEntity to an ActivityListItemView for the activity list, relying on
 * GMBaseAdapter for the data.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.views.ActivityListItemView;

/**
 * 活动列表的适配器
 */
public class ActivityListAdapter extends GMBaseAdapter<ActivityItemEntity> {

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one; the cast relies on rows always being made by
        // this adapter.
        ActivityListItemView itemView = convertView == null ? new ActivityListItemView(mContext) : (ActivityListItemView) convertView;
        itemView.setData(getItem(position));
        return itemView;
    }
}

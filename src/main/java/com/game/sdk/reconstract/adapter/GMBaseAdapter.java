/*
 * Base list adapter that stores the items and answers count, item and id by position, so
 * subclasses only build views.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共部分：保存数据并按位置取出，子类只负责getView。
 */
public abstract class GMBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 before any data is set.
     */
    private List<T> dataItems = new ArrayList<>();

    public GMBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list object itself, so changes made to it later show up after the next
     * refresh.
     */
    public void setDataItems(List<T> dataItems) {
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public T getItem(int position) {
        return dataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }
}

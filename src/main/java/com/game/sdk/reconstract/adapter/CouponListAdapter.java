/*
 * Shows each coupon as a row with a deduction text and a minimum-amount text, inflating a layout
 * found by name through Config.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.CouponItemEntity;

/**
 * 优惠券列表的适配器，每行显示"减Y"和"满X可用"
 */
public class CouponListAdapter extends GMBaseAdapter<CouponItemEntity> {

    public CouponListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; recycled rows skip inflation but still look up both
        // TextViews on every call.
        View view = convertView != null ? convertView
                : View.inflate(mContext, Config.getLayoutByName("adapter_item_coupon_list_item_guaimao"), null);
        TextView deduct_TV = (TextView) view.findViewById(Config.getIdByName("tv_coupon_list_item_deduct"));
        TextView need_TV = (TextView) view.findViewById(Config.getIdByName("tv_coupon_list_item_need"));
        CouponItemEntity entity = getItem(position);
        // For example, deduct_amount 5 and need_amount 50 give "减5" and "满50可用".
        deduct_TV.setText("减" + entity.deduct_amount);
        need_TV.setText("满" + entity.need_amount + "可用");
        return view;
    }
}

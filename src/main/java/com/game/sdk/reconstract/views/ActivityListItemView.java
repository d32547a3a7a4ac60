/*
 * Binds one activity entry to a list row. The icon is loaded from the entity's main_img through
 * HttpProxy.displayImage, and the title falls back to an empty string. The end time is placed
 * inside a fixed format. initViews must run before setData, because setData writes into the views
 * it finds.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 活动列表单项
 */
public class ActivityListItemView extends GMLinearLayout{

    private ImageView icon_IV;
    private TextView title_TV;
    private TextView endTime_TV;
    private DotView newTips_DV;


    public ActivityListItemView(Context context) {
        super(context);
    }

    public ActivityListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_activity_list_item"),this);
        title_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_activity_list_item_name"));
        endTime_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_activity_list_item_end_time"));
        icon_IV = (ImageView) contentView.findViewById(getIdByName("iv_user_center_activity_list_item_icon"));
        newTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_activity_list_item_new_message_tips"));
    }

    public void setData(ActivityItemEntity entity) {
        // A null entity leaves the row showing whatever it was last bound to.
        if (entity != null) {
            HttpProxy.displayImage(entity.main_img,icon_IV);
            title_TV.setText(TextUtils.isEmpty(entity.title)?"":entity.title);
            // String.format puts the converted end time where %s is, so an end_time of 15 produces
            // "至 15 日前".
            endTime_TV.setText(String.format("至 %s 日前",
                    TextUtils.isEmpty(String.valueOf(entity.end_time))?"":String.valueOf(entity.end_time)));
            newTips_DV.setVisibility(VISIBLE);
        }
    }
}

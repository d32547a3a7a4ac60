/*
 * Detail panel for one message. initViews finds the title, time and content views, and setData
 * fills them from a MessageItemEntity. The views always exist before setData can be called,
 * because the base constructor runs initViews. Null or empty fields show as blank text.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 消息详情
 */
public class UserCenterMessageDetailView extends GMLinearLayout {

    private TextView title_TV, time_TV, content_TV;

    public UserCenterMessageDetailView(Context context) {
        super(context);
    }

    public UserCenterMessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_detail_guaimao"), this);
        title_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_detail_title_gm"));
        time_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_detail_time_gm"));
        content_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_detail_content_gm"));
    }

    /**
     * The same views are reused, so a later call replaces the previous message's text instead of
     * adding to it; a null entity throws on the first field access.
     */
    public void setData(MessageItemEntity entity) {
        title_TV.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
        time_TV.setText(TextUtils.isEmpty(entity.add_time) ? "" : entity.add_time);
        content_TV.setText(TextUtils.isEmpty(entity.content) ? "" : entity.content);
    }
}

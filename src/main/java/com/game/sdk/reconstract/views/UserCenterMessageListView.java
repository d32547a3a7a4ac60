/*
 * Loads the user's messages when it is built and lists one MessageItemView per entry. Each item
 * reports clicks back to this view, which passes them on to a jumper set from outside, so the host
 * decides what opening a message does. A failed request shows the returned message as a short
 * toast.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.MessageListResult;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 用户中心消息列表
 */
public class UserCenterMessageListView extends GMLinearLayout implements MessageItemView.MessageItemClickListener {

    /**
     * Holds the item views and is rebuilt from scratch on each successful answer.
     */
    private LinearLayout list_LL;
    /**
     * Null until setJumper is called; clicks that arrive before then are dropped.
     */
    private MainContentItemListener jumper;

    public UserCenterMessageListView(Context context) {
        super(context);
    }

    public UserCenterMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_list_guaimao"), this);
        list_LL = (LinearLayout) contentView.findViewById(getIdByName("ll_user_center_message_list_gm"));
        // The request starts during construction, since the base constructor calls initViews.
        loadMessages();
    }

    private void loadMessages() {
        UserCenterManager.requestMessageList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                MessageListResult result = (MessageListResult) data;
                if (result != null && result.list != null) {
                    // Cleared before adding so rows are never duplicated; a null result or null
                    // list keeps the current rows.
                    list_LL.removeAllViews();
                    for (MessageItemEntity entity : result.list) {
                        MessageItemView itemView = new MessageItemView(mContext);
                        itemView.setData(entity);
                        // The outer view, not the anonymous callback, receives the item clicks.
                        itemView.setListener(UserCenterMessageListView.this);
                        list_LL.addView(itemView);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void onMessageItemClick(MessageItemEntity messageItem) {
        if (jumper != null) {
            jumper.onMessageItemClick(messageItem);
        }
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }
}
